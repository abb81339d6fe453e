// Stand-in for LitePal (org.litepal, not served here): the ORM calls that the app makes, over
// Android's own SQLite. The database and its model classes are named in assets/litepal.xml; a table
// per model class (its simple name) with an "id" key and a lower-case column per non-static field.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.LitePalSupport;

public class LitePal {
    private static final Set<Class<?>> TYPES = new HashSet<>(Arrays.asList(String.class,
            boolean.class, Boolean.class, int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, float.class, Float.class, double.class, Double.class));
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        if (helper != null) helper.close();
        helper = null;
        tables.clear();
    }

    /** The database (opened on first use), with the table of {@code model}, when given, created if new. */
    public static synchronized SQLiteDatabase db(Class<?> model) {
        if (helper == null) {
            String config;
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml is needed", e);
            }
            Matcher name = Pattern.compile("<dbname\\s+value=\"([^\"]+)\"").matcher(config);
            // With no dbname in the config this stub falls back to litepal.db, whereas LitePal
            // rejects a litepal.xml that lacks a dbname.
            helper = new SQLiteOpenHelper(context, (name.find() ? name.group(1) : "litepal") + ".db", null, 1) {
                @Override public void onCreate(SQLiteDatabase db) { }
                @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { }
            };
            Matcher mapping = Pattern.compile("<mapping\\s+class=\"([^\"]+)\"").matcher(config);
            while (mapping.find()) {
                try {
                    db(Class.forName(mapping.group(1)));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Tables are only created when missing and never altered, and the version is fixed at 1
        // with an empty onUpgrade, so a field added later gets no column here, unlike LitePal,
        // which upgrades tables when the version rises.
        if (model != null && tables.add(model)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + table(model)
                    + " (id integer primary key autoincrement");
            for (Field f : fields(model)) {
                Class<?> t = f.getType();
                sql.append(", ").append(column(f)).append(t == String.class ? " text"
                        : t == float.class || t == Float.class || t == double.class || t == Double.class ? " real" : " integer");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static String table(Class<?> model) {
        return model.getSimpleName();
    }

    public static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    /** The persisted fields: non-static fields of a supported type, up to LitePalSupport. */
    public static List<Field> fields(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && TYPES.contains(f.getType()) && !column(f).equals("id")) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** The column values of {@code o}; with {@code defaults}, only those that differ from it. */
    public static ContentValues values(Object o, Object defaults) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : fields(o.getClass())) {
            Object v = f.get(o);
            if (defaults != null && (v == null ? f.get(defaults) == null : v.equals(f.get(defaults)))) {
                continue;
            }
            String col = column(f);
            if (v == null) cv.putNull(col);
            else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) cv.put(col, ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(col, ((Number) v).longValue());
            else cv.put(col, (String) v);
        }
        return cv;
    }

    public static Cursor findBySQL(String... sql) {
        return db(null).rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    public static int deleteAll(Class<?> model, String... conditions) {
        return db(model).delete(table(model), clause(conditions), args(conditions));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions.length == 0 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
