// Stand-in for LitePal's org.litepal.FluentQuery: the where(...).find(Class) query, over SQLite.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * Fields named id are not among these, so the model's own id field stays unset and only baseObjId
 * gets the row id, whereas LitePal fills that field.
 */
public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows that match, as new objects of {@code model} that remember their row id. */
    public <T> List<T> find(Class<T> model) {
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.db(model).query(LitePal.table(model), null,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, null)) {
            Constructor<T> make = model.getDeclaredConstructor();
            make.setAccessible(true);
            while (c.moveToNext()) {
                T o = make.newInstance();
                for (Field f : LitePal.fields(model)) {
                    int i = c.getColumnIndex(LitePal.column(f));
                    Class<?> t = f.getType();
                    if (i < 0 || c.isNull(i)) {
                        if (i >= 0 && !t.isPrimitive()) f.set(o, null);
                    } else if (t == String.class) f.set(o, c.getString(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0);
                    else if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(o, c.getShort(i));
                    else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
                    else f.set(o, c.getDouble(i));
                }
                ((LitePalSupport) o).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
