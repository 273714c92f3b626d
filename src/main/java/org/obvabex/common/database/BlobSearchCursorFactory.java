/*
 * Builds SQLite cursors whose query gets the stored byte array bound before it runs, so a blob can
 * be matched without putting it in the SQL text.
 */
package org.obvabex.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class BlobSearchCursorFactory implements SQLiteDatabase.CursorFactory {

  final byte[] blob;

  public BlobSearchCursorFactory(byte[] blob) {
    this.blob = blob;
  }

  @Override
  public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
    // Index 1 is the first ? in the statement, so SQL run through this factory needs at least one.
    query.bindBlob(1, blob);
    return new SQLiteCursor(masterQuery, editTable, query);
  }
}
