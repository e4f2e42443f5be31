// Stand-in for ActiveAndroid's Select query (no registry here serves ActiveAndroid).
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Database;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/** Builds a SELECT on one model's table; the values of where go in as SQL parameters. */
public class Select {

    private Class<? extends Model> type;
    private String where;
    private String[] args = {};
    private String orderBy;
    private Integer limit;
    private Integer offset;

    /**
     * Returns this same builder, so where, orderBy, limit and the execute methods all sit on
     * Select in this stub, unlike ActiveAndroid, where from returns a separate From object that
     * carries them.
     */
    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Select orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Select limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Select offset(int offset) {
        this.offset = offset;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = query("*")) {
            while (cursor.moveToNext()) {
                rows.add((T) Database.read(type, cursor));
            }
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        limit = 1;
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        try (Cursor cursor = query("COUNT(*)")) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private Cursor query(String what) {
        StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ")
                .append(type.getAnnotation(Table.class).name());
        if (where != null) sql.append(" WHERE ").append(where);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        if (offset != null) sql.append(" OFFSET ").append(offset);
        return Database.of(type).rawQuery(sql.toString(), args);
    }
}
