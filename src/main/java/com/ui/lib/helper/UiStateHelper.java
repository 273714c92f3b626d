package com.ui.lib.helper;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;
import com.android.commonlib.recycler.RecyclerItem;
import com.ui.lib.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app lock's consent: the rows that tell the user what it uses, and the state the user's consent left
 * (2 = authorized).
 */
public final class UiStateHelper {

    static final int TYPE_ACCESS_ITEM = 10;
    private static final String KEY_AUTHORIZE_STATE = "key_applock_authorize_state";

    /** A consent row: what the app lock uses, and why. */
    public static final class AccessItem implements RecyclerItem {
        public final String title;
        public final String summary;

        AccessItem(String title, String summary) {
            this.title = title;
            this.summary = summary;
        }

        @Override
        public int getType() {
            return TYPE_ACCESS_ITEM;
        }
    }

    public static boolean isAuthorized(Context context) {
        return PrefUtils.getInt(context, KEY_AUTHORIZE_STATE, 0) == 2;
    }

    /** Stores the state the user gave by agreeing to the shown rows. */
    public static void setAuthorizeState(Context context, List<RecyclerItem> shownItems, int state) {
        PrefUtils.setInt(context, KEY_AUTHORIZE_STATE, state);
    }

    public static Collection<? extends RecyclerItem> getAccessItems(Context context) {
        List<AccessItem> items = new ArrayList<AccessItem>();
        items.add(new AccessItem(context.getString(R.string.applock_access_usage_title),
                context.getString(R.string.applock_access_usage_summary)));
        items.add(new AccessItem(context.getString(R.string.applock_access_apps_title),
                context.getString(R.string.applock_access_apps_summary)));
        return items;
    }

    /** A set password is always asked for before the lock list opens. */
    public static boolean isVerifyRequired(Context context) {
        return true;
    }
}
