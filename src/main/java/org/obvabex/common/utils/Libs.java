/*
 * Small helpers that open a URL in a viewer app and close a database cursor, swallowing failures.
 */
package org.obvabex.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public final class Libs {

    /** Opens the link in the browser; nothing when no app can show it. */
    public static void loadUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            // A null cursor is skipped, and any exception from close is ignored.
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }
}
