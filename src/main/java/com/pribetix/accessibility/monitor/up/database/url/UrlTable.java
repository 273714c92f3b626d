/*
 * Describes the "url" table in url_risk.db: a TEXT url primary key plus INTEGER type and time
 * columns, turned into one CREATE statement by the base class builder.
 */
package com.pribetix.accessibility.monitor.up.database.url;

import android.database.sqlite.SQLiteDatabase;

import com.pribetix.accessibility.monitor.up.store.sqlite.ColumnDef;
import com.pribetix.accessibility.monitor.up.store.sqlite.TableSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Url风险信息表.
 */
public final class UrlTable extends TableSchema {

    /**
     * 表名.
     * @return
     */
    @Override
    public String getTableName() {
        return "url";
    }

    /**
     * 创建表.
     * @param db
     */
    @Override
    public void createTable(final SQLiteDatabase db) {
        List<ColumnDef> columns = new ArrayList<ColumnDef>();

        // 枚举列
        ColumnDef col = null;

        // URL地址.
        col = new ColumnDef();
        col.name = "url";
        col.type = "TEXT";
        // With url as the primary key the table holds at most one row per URL.
        col.primaryKey = true;
        columns.add(col);

        // 风险类型.
        col = new ColumnDef();
        col.name = "type";
        col.type = "INTEGER";
        columns.add(col);

        // 检测时间.
        col = new ColumnDef();
        col.name = "time";
        col.type = "INTEGER";
        columns.add(col);

        // buildCreateSql from TableSchema turns the three definitions into the statement run here.
        db.execSQL(buildCreateSql(columns));
    }
}
