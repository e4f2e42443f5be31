// Stand-in for ActiveAndroid (no registry here serves it): the one SQLite database of the models.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Database {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private Database() {}

    public static synchronized void open(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        created.clear();
    }

    /** The database, with the table of the given model created when it does not exist yet. */
    public static synchronized SQLiteDatabase of(Class<? extends Model> type) {
        // Tables are created lazily, one model at a time on first use, whereas ActiveAndroid
        // creates them when it initializes.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type).name())
                    .append(" (").append(table(type).id()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> kind = field.getType();
                // Only int and boolean fields get INTEGER columns here and every other type gets
                // TEXT, unlike ActiveAndroid, which also maps types such as long and double to
                // numeric columns.
                boolean number = kind == int.class || kind == Integer.class || kind == boolean.class || kind == Boolean.class;
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(number ? " INTEGER" : " TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    static Table table(Class<?> type) {
        return type.getAnnotation(Table.class);
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** Makes a model of the cursor's current row. */
    public static <T extends Model> T read(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            model.rowId = cursor.getLong(cursor.getColumnIndexOrThrow(table(type).id()));
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> kind = field.getType();
                if (cursor.isNull(index)) {
                    if (!kind.isPrimitive()) field.set(model, null);
                } else if (kind == int.class || kind == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (kind == boolean.class || kind == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
