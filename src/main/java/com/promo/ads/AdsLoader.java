package com.promo.ads;

import android.content.Context;

import com.ads.loader.BaseAdLoader;
import com.config.prop.util.ConfigPropUtil;

import java.util.HashMap;

/**
 * The native ad loaders of the result pages: one normal and one big loader per result type, made on first use with
 * the application context. Every setting comes from result_ads_config.prop, under keys that start with
 * "native_<type>_" or "big_native_<type>_".
 */
public final class AdsLoader {

    private static final String CONFIG_FILE = "result_ads_config.prop";

    /**
     * Keyed by result type. Each map is locked while an instance is looked up or made.
     */
    private static HashMap<Integer, BaseAdLoader> loaders = new HashMap<>();
    private static HashMap<Integer, BaseAdLoader> bigLoaders = new HashMap<>();

    public static BaseAdLoader getInstance(Context context, int type) {
        return getLoader(loaders, context, type, "native_");
    }

    public static BaseAdLoader getBigInstance(Context context, int type) {
        return getLoader(bigLoaders, context, type, "big_native_");
    }

    private static BaseAdLoader getLoader(HashMap<Integer, BaseAdLoader> instances, Context context, int type,
                                          String kind) {
        synchronized (instances) {
            BaseAdLoader loader = instances.get(type);
            if (loader == null) {
                loader = new ResultAdLoader(context.getApplicationContext(), kind + type + "_");
                instances.put(type, loader);
            }
            return loader;
        }
    }

    private static final class ResultAdLoader extends BaseAdLoader {

        private final String keyPrefix;

        ResultAdLoader(Context context, String keyPrefix) {
            super(context);
            this.keyPrefix = keyPrefix;
        }

        @Override
        public final String getAdUnitId(Context context) {
            // Never empty by default: a request without a unit id fails before it is sent.
            return ConfigPropUtil.getString(context, CONFIG_FILE, keyPrefix + "unit_id", "ES_Result_Page_Fill");
        }

        @Override
        public final String getPlacementId(Context context) {
            return ConfigPropUtil.getString(context, CONFIG_FILE, keyPrefix + "placement_id", "");
        }

        @Override
        public final String getFirstDayPlacementId(Context context) {
            return ConfigPropUtil.getString(context, CONFIG_FILE, keyPrefix + "placement_id_firstday", "");
        }

        @Override
        public final double getPossibility(Context context) {
            return ConfigPropUtil.getFloat(context, CONFIG_FILE, keyPrefix + "possibility", 1.0F);
        }

        @Override
        public final boolean shouldPrepareIcon(Context context) {
            return ConfigPropUtil.getInt(context, CONFIG_FILE, keyPrefix + "should_prepare_icon", 1) == 1;
        }

        @Override
        public final boolean shouldPrepareBanner(Context context) {
            return ConfigPropUtil.getInt(context, CONFIG_FILE, keyPrefix + "should_prepare_banner", 1) == 1;
        }

        @Override
        public final boolean useParallelRequest(Context context) {
            return ConfigPropUtil.getInt(context, CONFIG_FILE, keyPrefix + "use_parallel_request", 1) == 1;
        }

        @Override
        public final long getBestWaitingTime(Context context) {
            return ConfigPropUtil.getLong(context, CONFIG_FILE, keyPrefix + "best_waiting_time", 5000L);
        }

        @Override
        public final long getAdsExpiryTime(Context context) {
            return ConfigPropUtil.getLong(context, CONFIG_FILE, keyPrefix + "ads_expiry_time", 3600000L);
        }
    }
}
