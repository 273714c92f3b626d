/*
 * Ties the generic RecordStore to the URL risk database: it supplies the helper that opens
 * url_risk.db, names "url" as the key column and gives empty UrlRecord instances that are filled
 * from query rows. UrlProtector creates it lazily, saves one record per check result and closes it
 * through release.
 */
package com.pribetix.accessibility.monitor.up.database.url;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribetix.accessibility.monitor.up.database.UrlRiskDatabase;
import com.pribetix.accessibility.monitor.up.model.UrlRecord;
import com.pribetix.accessibility.monitor.up.store.sqlite.Record;
import com.pribetix.accessibility.monitor.up.store.sqlite.RecordStore;

/**
 * Url记录持久存储.
 */
public final class UrlRecordStore extends RecordStore {

    /**
     * 构造器.
     * @param context
     */
    public UrlRecordStore(final Context context) {
    	super(context);
    }

    /**
     * 获取数据库操作实例.
     * @param context
     * @return
     */
    @Override
    protected SQLiteOpenHelper createHelper(final Context context) {
        // Each call builds a new helper for url_risk.db, so every store owns its own connection.
        return new UrlRiskDatabase(context);
    }

    /**
     * 获取主键列名.
     *
     * @return
     */
    @Override
    public String getKeyColumn() {
        // Must match the primary-key column in UrlTable and the value UrlRecord.getKey returns.
        return "url";
    }

    /**
     * 获取逻辑Record实例.
     *
     * @return
     */
    @Override
    public Record newRecord() {
        // Returns an empty UrlRecord whose readFrom fills url, type and time from a cursor.
        return new UrlRecord();
    }
}
