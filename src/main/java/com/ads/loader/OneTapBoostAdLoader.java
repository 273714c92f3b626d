/*
 * Supplies BaseAdLoader with its settings, each read from one_tap_boost_ads_config.prop with a
 * default when the key is missing. BaseAdLoader reads them once in initialize, except
 * getPossibility, which it reads again on every requestAds call.
 */
package com.ads.loader;

import android.content.Context;

import com.config.prop.util.ConfigPropUtil;

public final class OneTapBoostAdLoader extends BaseAdLoader {

    public OneTapBoostAdLoader(Context context) {
        super(context);
    }

    @Override
    public final String getAdUnitId(Context context) {
        return ConfigPropUtil.getString(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_unit_id", "ES_One_Tap_Boost_Page_Fill");
    }

    @Override
    public final String getPlacementId(Context context) {
        // The default is empty, so without a configured value the request is built with an empty
        // placement id unless the first-day override applies.
        return ConfigPropUtil.getString(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_placement_id", "");
    }

    @Override
    public final String getFirstDayPlacementId(Context context) {
        // An empty value, the default, makes BaseAdLoader keep the regular placement id on the
        // first day.
        return ConfigPropUtil.getString(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_placement_id_firstday", "");
    }

    @Override
    public final double getPossibility(Context context) {
        // With the default 1.0F, the possibility draw gets the highest value this loader supplies
        // when the key is absent.
        return ConfigPropUtil.getFloat(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_possibility", 1.0F);
    }

    @Override
    public final boolean shouldPrepareIcon(Context context) {
        // Only the exact value 1 turns this on; 0 or 2, for example, give false. A missing key
        // defaults to 1, so it is on.
        return ConfigPropUtil.getInt(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_should_prepare_icon", 1) == 1;
    }

    @Override
    public final boolean shouldPrepareBanner(Context context) {
        return ConfigPropUtil.getInt(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_should_prepare_banner", 1) == 1;
    }

    @Override
    public final boolean useParallelRequest(Context context) {
        return ConfigPropUtil.getInt(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_use_parallel_request", 1) == 1;
    }

    @Override
    public final long getBestWaitingTime(Context context) {
        return ConfigPropUtil.getLong(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_best_waiting_time", 5000L);
    }

    @Override
    public final long getAdsExpiryTime(Context context) {
        // Passed to the request parameters in initialize; a changed config value takes effect only
        // for a new loader instance.
        return ConfigPropUtil.getLong(context, "one_tap_boost_ads_config.prop", "one_tap_boost_ads_ads_expiry_time", 3600000L);
    }

}
