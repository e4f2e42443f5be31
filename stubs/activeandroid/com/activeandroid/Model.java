// Stand-in for ActiveAndroid's Model (no registry here serves ActiveAndroid).
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/** A stored row. The @Column fields of the subclass are its columns. */
public abstract class Model {

    /** The primary key, null until the row is first saved. */
    Long rowId;

    /** Inserts the row when it is new, else updates it by its primary key. */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Database.columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = Database.table(getClass()).name();
        if (rowId == null) {
            rowId = Database.of(getClass()).insertOrThrow(table, null, values);
        } else {
            Database.of(getClass()).update(table, values, Database.table(getClass()).id() + " = ?",
                    new String[]{rowId.toString()});
        }
    }
}
