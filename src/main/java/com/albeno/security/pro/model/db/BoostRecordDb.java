/*
 * Exposes one SQLite table through a ContentProvider; the helper opens or creates the database
 * file on the first insert or query, inserts return a row URI, and queries hand their arguments
 * straight to SQLite.
 */
package com.albeno.security.pro.model.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The boost records: one row per app stopped (package, memory in KB, day as yyyy-MM-dd), kept in SQLite.
 */
public class BoostRecordDb extends ContentProvider {

    public static final String AUTHORITY = "com.albeno.security.pro.boostrecord";
    private static final String TABLE = "records";

    public static final class Records {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new OpenHelper(getContext());
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null URI.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(Records.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not checked; each query reads the records table with the caller's projection,
        // selection and order, without grouping.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // Version 1 of boost_record.db; onCreate runs only when the file is first created.
            super(context, "boost_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps _id values of deleted rows from being handed out again.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT,"
                    + " memory INTEGER, boostTime TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
