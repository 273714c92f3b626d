/*
 * Reports whether ads are allowed: true for any ads mode from ConfigUtils other than 0.
 */
package com.sellelia.aar.applock.ads;

import android.content.Context;

import com.sellelia.aar.applock.utils.ConfigUtils;
import com.lib.ads.AdsView;

public final class AdsStatusChecker {
    public AdsView adsView;
    private Context context;
    public AdsStatusChecker(Context context) {
        this.context = context;
    }

    public final boolean isAdsAllowed() {
        return ConfigUtils.getAdsMode(context) != 0;
    }
}
