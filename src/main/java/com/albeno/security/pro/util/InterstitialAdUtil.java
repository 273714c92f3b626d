/*
 * Decides whether a scene takes the interstitial path (0) or the big native path (1), then starts
 * loading from that source. Remote config supplies an on/off switch, a global and a per-scene
 * minimum interval, and a daily cap. These are checked against the stored last-show times, global
 * and per scene, and a daily counter. Ads already cached override the decision. This method only
 * reads the timestamps and counter and resets the counter on a new day; it records no show itself.
 */
package com.albeno.security.pro.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.config.prop.util.ConfigPropUtil;
import com.albeno.global.utils.PrefUtils;
import com.lib.ads.AdsListener;
import com.ads.loader.InterstitialAdCache;
import com.ads.loader.InterstitialLoadListener;
import com.ads.loader.InterstitialNotifyStartedTask;
import com.promo.ads.AdsLoader;

public final class InterstitialAdUtil {

    /**
     * 获取上次插页广告展示的时间
     *
     * @param context Context
     * @return long
     */
    private static long getLastInterstitialShowTime(Context context) {
        // -1 means never shown; a negative time counts as outside every interval and is never
        // today.
        return PrefUtils.getLong(context, "SP_KEY_LAST_INTERSTITIAL_SHOW_TIME", -1L);
    }

    /**
     * Picks the interstitial source to load for a scene: path 0 loads the interstitial cache and
     * the native loader, path 1 loads the big native loader.
     */
    public static void showInterstitialAd(
        Context context,
        int scene,
        AdsListener interstitialListener,
        AdsListener nativeAdListener,
        AdsListener faceBookAdListener) {
        // 后台控制开关
        boolean config_result_interstitial_switch = false;
        // 1 is the fallback when the key is missing; any value other than 1 turns the interstitial
        // path off.
        config_result_interstitial_switch = ConfigPropUtil.getInt(context, "result_interstitial_ads_config.prop",
            "interstitial_switch", 1) == 1;
        // 插页广告显示间隔
        long config_result_interstitial_interval;
        // Both intervals fall back to 7,200,000 ms, which is two hours.
        config_result_interstitial_interval = ConfigPropUtil.getLong(context, "result_interstitial_ads_config.prop",
            "interstitial_interval", 1000 * 60 * 60 * 2L);
        long config_result_interstitial_feature_interval;
        config_result_interstitial_feature_interval = ConfigPropUtil.getLong(context, "result_interstitial_ads_config.prop",
            "interstitial_feature_inner_interval", 1000 * 60 * 60 * 2L);
        // 每天插页广告展示上限
        int local_interstitialCount = 0;
        // local_interstitialCount ends up as a flag: 1 blocks the interstitial path and 0 allows
        // it. A null context or a cap of 0 or less sets it to 1.
        if (context != null) {
            int config_daily_max = ConfigPropUtil.getInt(context, "result_interstitial_ads_config.prop",
                "interstitial_daily_max", 3);
            if (config_daily_max > 0) {
                PrefUtils.getInt(context, "SP_KEY_DAILY_INTERSTITIAL_CNT", 0);
                long lastinterTime = getLastInterstitialShowTime(context);
                // On a day with no show yet, the stored counter is reset to 0 and the flag stays
                // 0. Otherwise today's count is compared with the cap: with a cap of 3, a count of
                // 3 blocks and 2 allows.
                if (!DateUtils.isToday(lastinterTime)) {
                    // not today ,
                    PrefUtils.setInt(context, "SP_KEY_DAILY_INTERSTITIAL_CNT", 0);
                } else {
                    local_interstitialCount = PrefUtils
                        .getInt(context, "SP_KEY_DAILY_INTERSTITIAL_CNT",
                            0);
                    if (local_interstitialCount >= config_daily_max) {
                        local_interstitialCount = 1;
                    } else {
                        local_interstitialCount = 0;
                    }
                }
            } else {
                local_interstitialCount = 1;
            }
        } else {
            local_interstitialCount = 1;
        }

        long interstitial_show_time = getLastInterstitialShowTime(context);
        long interstitial_show_time_feature = PrefUtils.getLong(context,
            "SP_KEY_LAST_INTERSTITIAL_SHOW_TIME_" + scene, -1L);

        long currentShowTime = System.currentTimeMillis();
        // Each interval passes when nothing was shown yet (-1), when more than the interval has
        // elapsed, or when the stored time lies in the future, for example after the clock was
        // moved back. With the two-hour default, a show 3 hours ago passes and one 1 hour ago does
        // not.
        boolean over_interstitial_show_time_interval = (interstitial_show_time < 0 || currentShowTime
            - interstitial_show_time > config_result_interstitial_interval
            || (currentShowTime - interstitial_show_time < 0));
        boolean over_feature_interstitial_show_time_interval = (interstitial_show_time_feature < 0 ||
            currentShowTime - interstitial_show_time_feature
                > config_result_interstitial_feature_interval || (
            currentShowTime - interstitial_show_time_feature < 0));
        boolean local_interstitial = config_result_interstitial_switch
            && local_interstitialCount != 1 && over_interstitial_show_time_interval
            && over_feature_interstitial_show_time_interval;

        // The switch, flag and both intervals must all pass for path 0. Cached ads then override
        // this: a valid cached interstitial forces path 0 even when the limits fail, and otherwise
        // a valid big native ad forces path 1.
        int showInterstitial = local_interstitial ? 0 : 1;
        // 已有缓存的广告时优先使用
        if (InterstitialAdCache.getInstance(context, scene)
            .countValidAds() > 0) {
            showInterstitial = 0;
        } else {
            if (AdsLoader.getBigInstance(context, scene).countValidAds() > 0) {
                showInterstitial = 1;
            }
        }

        switch (showInterstitial) {
            case 0:
                InterstitialAdCache facebookAds = InterstitialAdCache
                    .getInstance(context, scene);
                // A new interstitial load starts only when the cache has a loader and holds no
                // valid ad.
                if (facebookAds.loader != null && facebookAds.countValidAds() <= 0) {
                    // 加载超过一小时仍未结束则视为失效
                    if (SystemClock.elapsedRealtime() - facebookAds.loadTime > 3600000L) {
                        facebookAds.loading = false;
                    }
                    // loading and loadTime are set before load() is called so that a call during
                    // the load starts no second one. An exception from the load is swallowed and
                    // leaves loading true until the one-hour timeout clears it.
                    if (!facebookAds.loading) {
                        try {
                            if (facebookAds.loader != null) {
                                facebookAds.loading = true;
                                facebookAds.loadTime = SystemClock.elapsedRealtime();
                                if (facebookAds.mainHandler != null) {
                                    facebookAds.mainHandler.post(new InterstitialNotifyStartedTask(facebookAds));
                                }
                                facebookAds.loader.setAdListener(new InterstitialLoadListener(facebookAds));
                                facebookAds.loader.interstitialAd.load();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (interstitialListener != null) {
                    // The listener list is changed under InterstitialAdCache.LOCK, and a listener
                    // that is already present is not added twice.
                    synchronized (InterstitialAdCache.LOCK) {
                        if (facebookAds.listeners != null && !facebookAds.listeners.contains(interstitialListener)) {
                            facebookAds.listeners.add(interstitialListener);
                        }
                    }
                }
                // Path 0 also asks the regular native loader for an ad through nativeAdListener.
                AdsLoader.getInstance(context, scene).loadAd(nativeAdListener);
                break;
            case 1:
                // Path 1 uses only the big native loader with faceBookAdListener; the other two
                // listeners go unused on this path.
                AdsLoader.getBigInstance(context, scene).loadAd(faceBookAdListener);
                break;
            default:
                break;
        }

    }

}
