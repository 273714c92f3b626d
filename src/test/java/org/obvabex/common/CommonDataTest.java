/*
 * Covers three shared helpers. The first is a cursor factory that binds a byte array as a query's
 * argument. The second is a pair of generated lookup tables of dependency versions and preset file
 * versions. The third is HttpUtil's check for a gzip Content-Encoding header. Each test builds its
 * input in memory, the cursor case with an in-memory SQLite database.
 */
package org.obvabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.database.BlobSearchCursorFactory;
import org.obvabex.common.gen.DependencyVersionInfoMap;
import org.obvabex.common.gen.PresetMap;
import org.obvabex.common.net.HttpUtil;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {

    @Test
    public void blobFactoryBindsTheBlob() {
        // SQLiteDatabase.create(null) gives an in-memory database that exists only until it is
        // closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t(name TEXT, b BLOB)");
        db.execSQL("INSERT INTO t VALUES (?, ?)", new Object[]{"x", new byte[]{1, 2}});
        db.execSQL("INSERT INTO t VALUES (?, ?)", new Object[]{"y", new byte[]{3}});
        // The selection args are null, so the factory alone supplies the blob for the single '?'.
        // Only row x, with bytes {1, 2}, matches; row y with {3} does not.
        Cursor c = db.rawQueryWithFactory(new BlobSearchCursorFactory(new byte[]{1, 2}),
                "SELECT name FROM t WHERE b = ?", null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("x", c.getString(0));
        c.close();
    }

    @Test
    public void generatedTables() {
        // The count pins the size of the generated table, so regenerating it with a different
        // number of entries fails here.
        assertEquals(70, DependencyVersionInfoMap.getDependenciesVersionInfo().size());
        assertEquals(9, (int) PresetMap.getPresetFileVersion("api_auth.prop.sig"));
        // An unknown file name gives 0 rather than null, so the unboxing cast does not throw.
        assertEquals(0, (int) PresetMap.getPresetFileVersion("unknown"));
    }

    @Test
    public void gzipEncodingUsesLastHeader() {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        // With no Content-Encoding header at all, the response is not treated as gzip.
        assertFalse(HttpUtil.isGzipEncoding(response));
        response.addHeader("Content-Encoding", "identity");
        // Two headers are present and only the last one decides, with case ignored: identity
        // followed by GZIP reads as gzip.
        response.addHeader("Content-Encoding", "GZIP");
        assertTrue(HttpUtil.isGzipEncoding(response));
    }
}
