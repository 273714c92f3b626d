/*
 * Mutable holder for what is shown for one caller: number, location, name, picture and label.
 */
package org.welberia.callshow.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public final class CallerDisplay {
    public int type;

    public String number;

    public String location;

    public String displayName;

    public String contactId;

    public Bitmap avatar;

    public Drawable icon;

    public String label;

    public boolean hasAvatar = false;

    /**
     * Never returns null; an empty or null name becomes "".
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }
        return displayName;
    }

}
