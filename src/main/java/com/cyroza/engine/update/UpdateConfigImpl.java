/*
 * Holds one update configuration, filled in field by field by UpdateConfigBuilder, and exposes it
 * through the UpdateConfig getters. The device id and the signed URL are computed on each call.
 * Each can come from a class given in strategyClass or hashClass, instantiated reflectively, and
 * falls back to the default implementation otherwise.
 */
package com.cyroza.engine.update;

import android.content.Context;

import com.cyroza.engine.core.SdkModule;
import com.cyroza.engine.update.common.DeviceIdProvider;
import com.cyroza.engine.update.common.SignedUrlBuilder;

/**
 * This class is not thread safe.
 */
public final class UpdateConfigImpl implements UpdateConfig {

    String url;
    String tag;
    String dir;
    int maxSize;
    UpdatePolicy policy;
    String suffix;
    int level;

    String reportUrl;
    String channel;

    SdkModule module;

    Class strategyClass;

    Class hashClass;

    @Override
    public final String getTag() {
        return tag;
    }

    @Override
    public final String getDeviceId(Context context) {
        // A class that is not a DeviceIdProvider, or that fails to instantiate, falls through to
        // the default provider; a new instance is created on every call.
        if (strategyClass != null) {
            try {
                if (DeviceIdProvider.class.isAssignableFrom(strategyClass)) {
                    DeviceIdProvider provider = (DeviceIdProvider) strategyClass.newInstance();
                    return provider.get(context);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return new DeviceIdProvider().get(context);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getDir() {
        return dir;
    }

    @Override
    public final int getMaxSize() {
        return maxSize;
    }

    @Override
    public final UpdatePolicy getPolicy() {
        return policy;
    }

    @Override
    public final String getSuffix() {
        return suffix;
    }

    @Override
    public final String getReportUrl() {
        return reportUrl;
    }

    @Override
    public final String getSignedUrl() {
        if (hashClass != null) {
            try {
                // Same pattern as getDeviceId: a fresh instance of a SignedUrlBuilder subclass
                // builds the URL from module and channel, otherwise the default builder does.
                if (SignedUrlBuilder.class.isAssignableFrom(hashClass)) {
                    SignedUrlBuilder builder = (SignedUrlBuilder) hashClass.newInstance();
                    return builder.build(module, channel);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return new SignedUrlBuilder().build(module, channel);
    }

    @Override
    public final SdkModule getModule() {
        return module;
    }

    @Override
    public final int getLevel() {
        return level;
    }
}
