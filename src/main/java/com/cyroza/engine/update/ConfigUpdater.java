/*
 * Fetches remote SDK configuration over HTTPS and hands it off to be applied. scheduleUpdate runs
 * on the caller's thread, checks the context, the module switch, the network and a static flag,
 * then queues a ConfigUpdateTask on the executor. That task calls postConfigRequest, which checks
 * the update interval, POSTs a JSON body built by SdkConfig, parses a 200 response and records the
 * attempt time. The static enabled flag is shared by every instance.
 */
package com.cyroza.engine.update;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import com.cyroza.engine.core.SdkModule;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.NetworkUtil;

/**
 * Send a request regularly to collect enough information to update sdk conf.
 *
 */
public final class ConfigUpdater {


    private final Executor executor;

    final SdkModule module;

    private static volatile AtomicBoolean enabled = new AtomicBoolean(true);


    private ConfigUpdater(SdkModule module) {
        this.module = module;
        this.executor = ExecutorProvider.getExecutor();
    }

    public static ConfigUpdater create(SdkModule module) {
        // Returns null instead of an updater when ExecutorProvider has no executor, so callers
        // must check the result before calling scheduleUpdate.
        return ExecutorProvider.getExecutor() == null ? null : new ConfigUpdater(module);
    }

    /**
     * Returns null when the update is not yet due, when the response is not 200, or when reading
     * or parsing fails; only a 200 response whose errCode is 10000 yields a config.
     */
    final SdkConfig postConfigRequest() {
        SdkConfig currConfig = null;
        if (!SdkConfig.isUpdateDue(module)) {
            return null;
        }

        HttpsURLConnection httpsURLConnection = null;
        try {
            URL url = new URL(SdkConfig.getUpdateUrl(module));
            httpsURLConnection = (HttpsURLConnection) url.openConnection();

            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpsURLConnection.setRequestProperty("Content-Type", "application/json");
            // Connect and read each time out after 5000 ms, raising an IOException that is caught
            // below.
            httpsURLConnection.setConnectTimeout(5000);
            httpsURLConnection.setReadTimeout(5000);

            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);

            DataOutputStream outStream = new DataOutputStream(httpsURLConnection.getOutputStream());
            String content = SdkConfig.buildPostBody(module);
            outStream.writeBytes(content);
            outStream.flush();
            outStream.close();

            int resCode = httpsURLConnection.getResponseCode();
            if (resCode ==  HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader;
                bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
                StringBuilder strBuilder = new StringBuilder();
                String buf;
                // readLine strips line breaks, so a multi-line response is joined into one string
                // before JSON parsing.
                while ((buf = bufferedReader.readLine()) != null) {
                    strBuilder.append(buf);
                }
                bufferedReader.close();

                String postRes = strBuilder.toString();

                currConfig = SdkConfig.parse(module, postRes);
            }

        } catch (IOException e) {
            Logger.error("doPost meets IO exception", e);
        } catch (JSONException e) {
            // a malformed response yields no config
        } finally {
            // Runs on every path, so a failed request leaves no open connection.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }

        // Also reached after IO and JSON failures and non-200 responses, so any completed attempt
        // restarts the interval that isUpdateDue checks.
        SdkConfig.markUpdated(module);
        return currConfig;
    }

    /**
     * Post an asynchronous request to refresh partial sdk configuration.
     */
    public final void scheduleUpdate() {
        if (module.getContext() == null) {
            return;
        }

        if (!module.getSettings().getSwitches().isEnabled() || !NetworkUtil.isNetworkAvailable(module.getContext())) {
            return;
        }

        // Static flag shared by all updaters; when it is false no task is queued.
        if (!enabled.get()) {
            return;
        }

        // The network request runs on the executor, off the calling thread.
        executor.execute(new ConfigUpdateTask(this));
    }
}
