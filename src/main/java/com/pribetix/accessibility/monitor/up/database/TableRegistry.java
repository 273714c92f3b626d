/*
 * Builds the list of table schemas that UrlRiskDatabase creates when the database file is first
 * made; the URL risk table is the only schema added.
 */
package com.pribetix.accessibility.monitor.up.database;

import com.pribetix.accessibility.monitor.up.database.url.UrlTable;
import com.pribetix.accessibility.monitor.up.store.sqlite.TableSchema;

import java.util.ArrayList;
import java.util.List;

// 数据表注册表.
public final class TableRegistry {

    // 注册的表集合.
    protected static List<TableSchema> tables = new ArrayList<TableSchema>();
    
    // 获得所有注册的表
    public static List<TableSchema> getTables() {
    	TableSchema table;

    	// URL风险信息表.
        table = new UrlTable();
        // Every call adds another UrlTable to the shared static list and returns that same list,
        // so the list grows by one entry per call.
        tables.add(table);

        return tables;
    }
}
