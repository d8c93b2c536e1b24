package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport (not served here), over Android's SQLite: a table per entity
 * class, a column per field typed from the field, values always bound as parameters.
 */
public class DataSupport {

    /**
     * Returns nothing and gives the saved object no id. LitePal's save returns whether the save
     * worked and records the new row's id on the model.
     */
    public void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        database(getClass()).insert(getClass().getSimpleName(), null, values);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(modelClass.getSimpleName(), clause(conditions), arguments(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), arguments(conditions));
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            try (Cursor cursor = query(modelClass, "*")) {
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : columns(modelClass)) {
                        int i = cursor.getColumnIndexOrThrow(field.getName());
                        Class<?> type = field.getType();
                        if (type == int.class) field.setInt(model, cursor.getInt(i));
                        else if (type == long.class) field.setLong(model, cursor.getLong(i));
                        else if (type == float.class) field.setFloat(model, cursor.getFloat(i));
                        else if (type == double.class) field.setDouble(model, cursor.getDouble(i));
                        else field.set(model, cursor.getString(i));
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return list;
        }

        public int count(Class<?> modelClass) {
            try (Cursor cursor = query(modelClass, "count(*)")) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }

        private Cursor query(Class<?> modelClass, String columns) {
            String where = clause(conditions);
            return database(modelClass).rawQuery("select " + columns + " from " + modelClass.getSimpleName()
                    + (where == null ? "" : " where " + where), arguments(conditions));
        }
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The database, with the entity's table created on first use.
     */
    private static SQLiteDatabase database(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists " + modelClass.getSimpleName()
                + " (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == float.class || type == double.class ? " real"
                    : type.isPrimitive() ? " integer" : " text");
        }
        SQLiteDatabase database = LitePalApplication.getDatabase();
        database.execSQL(sql.append(")").toString());
        return database;
    }
}
