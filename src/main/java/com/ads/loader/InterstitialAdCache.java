/*
 * Keeps, for each supported ad type, one interstitial loader and a list of loaded interstitial
 * ads; getInstance creates them lazily and caches them in a static map. The constructor reads the
 * unit id, placement id, first-day placement id and expiry strategy for its type from
 * result_interstitial_ads_config.prop. The last three also pass through requestConfig with
 * per-type fallback ids before the loader is built from them. InterstitialLoadListener appends
 * loaded ads and posts InterstitialNotifyLoadedTask on mainHandler. Callers take ads with
 * pollValidAd or count them with countValidAds, and the ads, listeners and notify tasks all
 * synchronize on the static LOCK.
 */
package com.ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.config.prop.util.ConfigPropUtil;
import com.albeno.global.utils.FirstDayUtil;
import com.lib.ads.AdCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InterstitialAdCache {

    /**
     * Keyed by ad type; getInstance synchronizes on this map itself, not on LOCK.
     */
    private static HashMap<Integer, InterstitialAdCache> instances = new HashMap<>();

    /**
     * Built once in the constructor from the resolved placement, strategy and unit id.
     */
    public org.saturn.stark.interstitial.comb.d_2 loader;

    /**
     * Package-private so InterstitialLoadListener can append to it; every access in this file and
     * the listener holds LOCK.
     */
    List<org.saturn.stark.interstitial.comb.c_2> ads = new ArrayList<>();

    public static final Object LOCK = new Object();
    public Handler mainHandler;

    public List<AdCallback> listeners = new ArrayList<>();

    public long loadTime;

    /**
     * Cleared by InterstitialLoadListener on both success and failure.
     */
    public boolean loading;

    /**
     * Each placement and strategy value read from config is passed to its a(...) together with a
     * per-type fallback id, and the result is what the loader gets.
     */
    private org.saturn.c.a.b_2 requestConfig = new org.saturn.c.a.b_2();

    private int adType = -1;

    /**
     * With a null context, no config is read, so the unit id, placement id and strategy all stay
     * null.
     */
    private InterstitialAdCache(Context context, int adType) {
        this.adType = adType;
        String unitId = null;
        if (context != null) {
            String key = "interstitial_unit_id";
            // Type 302 has no case here, so it reads the generic interstitial_unit_id key; a
            // missing key yields an empty string.
            switch (adType) {
                case 301:
                    key = "interstitial_boost_unit_id";
                    break;
                case 303:
                    key = "interstitial_rubbish_unit_id";
                    break;
                case 304:
                    key = "interstitial_batterysaver_unit_id";
                    break;
                case 305:
                    key = "interstitial_antivirus_unit_id";
                    break;
                case 307:
                    key = "interstitial_notifyboost_unit_id";
                    break;
                case 308:
                    key = "interstitial_notifycleaner_unit_id";
                    break;
                case 309:
                    key = "interstitial_notifyprotectcleaner_unit_id";
                    break;
                case 310:
                    key = "interstitial_wifi_scaner_unit_id";
                    break;
                default:
                    break;
            }
            unitId = ConfigPropUtil.getString(context, "result_interstitial_ads_config.prop", key, "");
        }
        String placementId = null;
        // This fallback id is used for any type the switch below does not reassign, and it is
        // handed to requestConfig together with the config value.
        String defaultPlaceId = "Laztpns";
        if (context != null) {
            String key = "interstitial_placement_id";
            switch (adType) {
                case 301:
                    key = "interstitial_boost_placement_id";
                    defaultPlaceId = "Laztpns";
                    break;
                case 302:
                    key = "interstitial_placement_id";
                    defaultPlaceId = "LG89TJR";
                    break;
                case 303:
                    key = "interstitial_rubbish_placement_id";
                    defaultPlaceId = "5HXeJvZ";
                    break;
                case 304:
                    key = "interstitial_batterysaver_placement_id";
                    defaultPlaceId = "sPEzizI";
                    break;
                case 305:
                    key = "interstitial_antivirus_placement_id";
                    defaultPlaceId = "bGXvizA";
                    break;
                case 307:
                    key = "interstitial_notifyboost_placement_id";
                    defaultPlaceId = "4HjOsoO";
                    break;
                case 308:
                    key = "interstitial_notifycleaner_placement_id";
                    defaultPlaceId = "xPzbFyY";
                    break;
                case 309:
                    key = "interstitial_notifyprotectcleaner_placement_id";
                    defaultPlaceId = "YGDtVuO";
                    break;
                case 310:
                    key = "interstitial_wifi_scaner_placement_id";
                    defaultPlaceId = "hGMJGEB";
                    break;
                default:
                    break;
            }
            placementId = ConfigPropUtil.getString(context, "result_interstitial_ads_config.prop", key, "");
            placementId = requestConfig.a(context, defaultPlaceId, placementId);
        }

        // Starts equal to the regular placement, so the loader gets the regular id unless the
        // first-day lookup below yields a non-empty one.
        String firstDayPlacementId = placementId;
        if (FirstDayUtil.isFirstDay(context)) {
            String firstDayId = null;
            String defaultFirstDayId = "nGunbQX";
            if (context != null) {
                String key = "interstitial_placement_id_firstday";
                switch (adType) {
                    case 301:
                        key = "interstitial_boost_placement_id_firstday";
                        defaultFirstDayId = "nGunbQX";
                        break;
                    case 302:
                        key = "interstitial_placement_id_firstday";
                        defaultFirstDayId = "gGzzgJN";
                        break;
                    case 303:
                        key = "interstitial_rubbish_placement_id_firstday";
                        defaultFirstDayId = "79YNdq";
                        break;
                    case 304:
                        key = "interstitial_batterysaver_placement_id_firstday";
                        defaultFirstDayId = "kizcz2";
                        break;
                    case 305:
                        key = "interstitial_antivirus_placement_id_firstday";
                        defaultFirstDayId = "tGGSa4M";
                        break;
                    case 307:
                        key = "interstitial_notifyboost_placement_id_firstday";
                        defaultFirstDayId = "xG1Lrnb";
                        break;
                    case 308:
                        key = "interstitial_notifycleaner_placement_id_firstday";
                        defaultFirstDayId = "jPIKTQc";
                        break;
                    case 309:
                        key = "interstitial_notifyprotectcleaner_placement_id_firstday";
                        defaultFirstDayId = "hHOKYdK";
                        break;
                    case 310:
                        key = "interstitial_wifi_scaner_placement_id_firstday";
                        defaultFirstDayId = "hGnktem";
                        break;
                    default:
                        break;
                }
                firstDayId = ConfigPropUtil.getString(context, "result_interstitial_ads_config.prop", key, "");
                firstDayId = requestConfig.a(context, defaultFirstDayId, firstDayId);
            }
            // An empty or null first-day result keeps the regular placement id.
            if (!TextUtils.isEmpty(firstDayId)) {
                firstDayPlacementId = firstDayId;
            }
        }
        String strategy = null;
        // defaultStrategy is ConfigPropUtil's default for a missing key, unlike the placement
        // reads, whose default is empty; the result then goes through requestConfig with
        // defaultStrategyId.
        String defaultStrategy = "ab:120,an:120";
        String defaultStrategyId = "FapGd0W";
        if (context != null) {
            String key = "interstitial_expiry_strategy";
            switch (adType) {
                case 301:
                    key = "interstitial_boost_expiry_strategy";
                    defaultStrategyId = "FapGd0W";
                    break;
                case 302:
                    key = "interstitial_expiry_strategy";
                    defaultStrategyId = "fHvHTLg";
                    break;
                case 303:
                    key = "interstitial_rubbish_expiry_strategy";
                    defaultStrategyId = "3HwxCYr";
                    break;
                case 304:
                    key = "interstitial_batterysaver_expiry_strategy";
                    defaultStrategyId = "NHi1Xhn";
                    break;
                case 305:
                    key = "interstitial_antivirus_expiry_strategy";
                    defaultStrategyId = "APlwC7o";
                    break;
                // Types 307 and 308 share one strategy key and fallback id, although their unit
                // and placement keys differ.
                case 307:
                case 308:
                    key = "interstitial_notifycleaner_expiry_strategy";
                    defaultStrategyId = "0HpXWOU";
                    break;
                case 309:
                    key = "interstitial_notifyprotectcleaner_expiry_strategy";
                    defaultStrategyId = "rHs82BT";
                    break;
                case 310:
                    key = "interstitial_wifi_scaner_expiry_strategy";
                    defaultStrategyId = "vGZxS3c";
                    break;
                default:
                    break;
            }
            strategy = ConfigPropUtil.getString(context, "result_interstitial_ads_config.prop", key, defaultStrategy);
            strategy = requestConfig.a(context, defaultStrategyId, strategy);
        }
        org.saturn.stark.interstitial.comb.a_2.a_3 baseAdStrategyBuilder = new org.saturn.stark.interstitial.comb.a_2.a_3();
        baseAdStrategyBuilder.g = strategy;
        org.saturn.stark.interstitial.comb.b_2.a_2 combPlacementBuilder = new org.saturn.stark.interstitial.comb.b_2.a_2();
        combPlacementBuilder.a = baseAdStrategyBuilder.a();
        // The loader gets firstDayPlacementId, which is the first-day id only on the first day
        // when one resolved, and otherwise the regular placement.
        loader = new org.saturn.stark.interstitial.comb.d_2(context, combPlacementBuilder.a(firstDayPlacementId, 20000L).a(), unitId);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only types 301 to 305 and 307 to 310 are supported; anything else, such as 306, returns
     * null. The context is used only when an instance is first created, and later calls return
     * that instance unchanged.
     */
    public static InterstitialAdCache getInstance(Context context, int adType) {

        switch (adType) {
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
            case 307:
            case 308:
            case 309:
            case 310:
                // Locking the map makes two threads asking for the same new type end up with one
                // shared instance.
                synchronized (instances) {
                    InterstitialAdCache instance = instances.get(adType);
                    if (instance == null) {
                        instance = new InterstitialAdCache(context, adType);
                        instances.put(adType, instance);
                    }
                    return instance;
                }
            default:
                return null;
        }
    }

    /**
     * Returns the first valid ad and removes it, discarding invalid ads ahead of it. For example,
     * [expired, a, b] loses the expired ad, returns a and keeps b; null means none was valid.
     */
    public final org.saturn.stark.interstitial.comb.c_2 pollValidAd() {
        // The emptiness check runs before the lock is taken; the iteration itself happens under
        // LOCK.
        if (ads != null && !ads.isEmpty()) {
            synchronized (LOCK) {
                Iterator<org.saturn.stark.interstitial.comb.c_2> iterator = ads.iterator();
                while (iterator.hasNext()) {
                    org.saturn.stark.interstitial.comb.c_2 interstitialAd = iterator.next();
                    if (isAdValid(interstitialAd)) {
                        iterator.remove();
                        return interstitialAd;
                    }

                    iterator.remove();
                }

                return null;
            }
        }

        return null;
    }

    /**
     * Package-private and static so InterstitialLoadListener can filter arriving ads with the same
     * rule; valid means non-null, with b(), a() and c() all false.
     */
    static boolean isAdValid(org.saturn.stark.interstitial.comb.c_2 ad) {
        return ad != null && !ad.b() && !ad.a() && !ad.c();
    }

    /**
     * Counts valid ads and removes invalid ones during the same iteration, so the list holds only
     * ads that were valid at that moment.
     */
    public final int countValidAds() {
        int count = 0;

        if (ads != null) {
            synchronized (LOCK) {
                Iterator<org.saturn.stark.interstitial.comb.c_2> iterator = ads.iterator();
                while (iterator.hasNext()) {
                    org.saturn.stark.interstitial.comb.c_2 ad = iterator.next();
                    if (isAdValid(ad)) {
                        ++count;
                    } else {
                        iterator.remove();
                    }
                }
            }
        }

        return count;
    }


    /**
     * A null listener is ignored; otherwise the removal happens under the LOCK the notify tasks
     * hold, so it waits for a running notification loop to finish.
     */
    public final void removeListener(AdCallback listener) {
        if (listener != null) {
            synchronized (LOCK) {
                if (listeners != null && listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Null is ignored; otherwise the ad and its d value are handed to b(...) on the object
     * returned by a_2.a().
     */
    public static void destroyAd(org.saturn.stark.interstitial.comb.c_2 interstitialAd) {
        if (interstitialAd != null) {
            org.saturn.stark.interstitial.comb.a.a_2.a().b(interstitialAd.d, interstitialAd);
        }

    }
}
