// Stand-in for LitePal's org.litepal.crud.LitePalSupport (not served here): the base of a model
// class whose objects save() and updateAll(...) write to its table through org.litepal.LitePal.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;

import org.litepal.LitePal;

public class LitePalSupport {
    /** The id of this object's row; 0 until it is saved or read from the table. */
    public long baseObjId;

    /** Inserts this object as a new row, or updates its row when it has one. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.db(getClass());
            String table = LitePal.table(getClass());
            if (baseObjId > 0 && db.update(table, LitePal.values(this, null), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, LitePal.values(this, null));
            if (id != -1) baseObjId = id;
            return id != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the fields that differ from a new object's values into every row that matches. */
    public int updateAll(String... conditions) {
        try {
            Constructor<? extends LitePalSupport> make = getClass().getDeclaredConstructor();
            make.setAccessible(true);
            android.content.ContentValues values = LitePal.values(this, make.newInstance());
            if (values.size() == 0) return 0;
            return LitePal.db(getClass()).update(LitePal.table(getClass()), values,
                    LitePal.clause(conditions), LitePal.args(conditions));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
