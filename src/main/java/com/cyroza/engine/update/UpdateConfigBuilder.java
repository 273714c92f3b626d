/*
 * Collects settings for an UpdateConfigImpl through chained setters and copies them into a new
 * instance on build. The constructor rejects a null module and derives the log directory, channel
 * and report URL from it. The setters only overwrite fields, so their call order does not matter.
 * build also prepares the log directory through LogFileCache each time it is called.
 */
package com.cyroza.engine.update;

import android.text.TextUtils;

import com.cyroza.engine.core.SdkModule;

import java.io.File;

public final class UpdateConfigBuilder {

    private String url;
    private String tag;
    private String dir;
    private int maxSize;
    private UpdatePolicy policy;
    private String suffix;
    private int level = 3;
    private String reportUrl;
    private String channel;

    private SdkModule module;

    private Class strategyClass;

    private Class hashClass;


    /**
     * Create a new builder for the given module, deriving the log directory,
     * the channel and the report url from it.
     *
     */
    public UpdateConfigBuilder(SdkModule module) {
        if (module == null) {
            throw new NullPointerException("sdkModule == null");
        }

        this.module = module;

        // Absolute path of the module's file name under the module directory.
        this.dir = new File(this.module.getDir(), this.module.getFileName()).getAbsolutePath();

        this.channel = this.module.getChannel();

        BaseUrlProvider provider = new BaseUrlProvider(module.getConfig());

        String host = provider.getBaseUrl();
        // With no base URL the report URL stays null; otherwise it takes the form
        // H?channel=C&pkg=P, with a null channel or package written as an empty string.
        if (TextUtils.isEmpty(host)) {
            this.reportUrl = null;
        } else {
            String channel = module.getChannel();
            String packageName = module.getContext().getPackageName();
            StringBuffer sb = new StringBuffer();
            sb.append(host);
            sb.append("?channel=").append(channel == null ? "" : channel);
            sb.append("&pkg=").append(packageName == null ? "" : packageName);
            this.reportUrl = sb.toString();
        }

    }


    /**
     * Always sets the fixed limit 100; without this call the size stays 0.
     */
    public final UpdateConfigBuilder withMaxSize() {
        this.maxSize = 100;
        return this;
    }

    public final UpdateConfigBuilder withPolicy(UpdatePolicy policy) {
        this.policy = policy;
        return this;
    }

    public final UpdateConfigBuilder withTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Restores the default level 3.
     */
    public final UpdateConfigBuilder resetLevel() {
        this.level = 3;
        return this;
    }

    public final UpdateConfigBuilder withUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Build the {@link UpdateConfigImpl} with the currently configured settings
     *
     * @return fresh {@link UpdateConfigImpl} instance with the current configuration.
     */
    public final UpdateConfigImpl build() {
        UpdateConfigImpl conf = new UpdateConfigImpl();
        conf.url = this.url;
        conf.tag = this.tag;
        conf.dir = this.dir;
        conf.maxSize = this.maxSize;
        conf.policy = this.policy;
        conf.suffix = this.suffix;
        conf.reportUrl = this.reportUrl;
        conf.channel = this.channel;
        conf.strategyClass = this.strategyClass;
        conf.hashClass = this.hashClass;
        conf.module = this.module;
        conf.level = this.level;

        // Runs on every build after all fields are copied, so the returned config's directory has
        // already been passed to LogFileCache.
        LogFileCache.prepare(conf.dir);

        return conf;
    }

    public final UpdateConfigBuilder withSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

}
