/*
 * Holds one checked URL with its risk type and check time, and converts it to and from SQLite rows
 * for RecordStore. The url doubles as the row key, so a record without a url yields no
 * ContentValues.
 */
package com.pribetix.accessibility.monitor.up.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.pribetix.accessibility.monitor.up.store.sqlite.Record;

/**
 * url信息记录.
 */
public final class UrlRecord implements Record {

	// Url地址.
    private String url;

    // 风险类型.
    public int type;

    // 检测时间.
    private long time;

    // 构造方法.
    public UrlRecord(String url, int type, long time) {
        this.url = url;
        this.type = type;
        this.time = time;
    }

    // 构造方法.
    public UrlRecord() {
    }

    /**
     * 逻辑记录转换为数据库记录.
     * @return
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues result;
        // An empty or null url gives null instead of values, because the key column would be
        // missing.
        if (TextUtils.isEmpty(url)) {
            result = null;
        } else {
            result = new ContentValues();
            result.put("url", url);
            result.put("type", type);
            result.put("time", time);
        }

        return result;
    }
    
    /**
     * 数据库记录转换为逻辑记录.
     * @param cursor
     */
    @Override
    public void readFrom(final Cursor cursor) {
        // A null cursor leaves every field as it was.
        if (cursor == null) {
            return;
        }

        int index = cursor.getColumnIndex("url");
        // A missing column gives a null url, or -1 for type and -1L for time.
        this.url = index >= 0 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("type");
        this.type = index >= 0 ? cursor.getInt(index) : -1;

        index = cursor.getColumnIndex("time");
        this.time = index >= 0 ? cursor.getLong(index) : -1L;
    }

    @Override
    public String getKey() {
        // Same value stored in the "url" key column named by UrlRecordStore.
        return url;
    }
}
