/*
 * Stand-in for the Neptune cloud-config/activation SDK's entry: the cloud service can't be had here, so it only
 * keeps the callback the application hands it (the SDK would call it on pushes and on activation).
 */
package org.neptune;

import android.content.Context;

import org.neptune.callback.NeptuneCallback;

public final class Neptune {

    private static NeptuneCallback callback;

    public static void setCallback(Context context, NeptuneCallback neptuneCallback) {
        callback = neptuneCallback;
    }

    public static NeptuneCallback getCallback() {
        return callback;
    }
}
