/*
 * Opens the url_risk.db SQLite file through SQLiteOpenHelper and, on first creation, runs the
 * create statement of each schema in TableRegistry. UrlRecordStore obtains its helper from here.
 */
package com.pribetix.accessibility.monitor.up.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribetix.accessibility.monitor.up.store.sqlite.TableSchema;

import java.util.List;

/**
 * url风险数据库.
 */
public final class UrlRiskDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "url_risk.db";	// 数据库名

	private static final int DB_VERSION = 1;	// 数据库版本

    /**
     * 构造器.
     * @param context
     */
    public UrlRiskDatabase(final Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 第一次创建数据库时, 新建所有数据表.
     * @param db
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
    	List<TableSchema> tables = TableRegistry.getTables();
    	// A null list simply creates no tables, leaving an empty database file.
    	if (tables != null) {
    		for (TableSchema table : tables) {
    			// Each schema writes its own CREATE statement; any failure here aborts creation of
    			// the file.
    			table.createTable(db);
    		}
    	}
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int currentVersion) {
    }
}
