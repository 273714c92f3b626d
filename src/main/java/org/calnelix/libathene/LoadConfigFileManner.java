package org.calnelix.libathene;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.concurrent.Future;

import org.calnelix.libathene.cache.CacheDir;
import org.calnelix.libathene.request.OfferRequest;
import org.calnelix.libathene.util.CacheFileUtil;
import org.calnelix.libathene.util.CodecUtil;
import org.calnelix.libathene.util.RequestParamUtil;
import org.obvabex.common.net.NetworkInfoUtil;
import org.obvabex.common.utils.ConvertUtil;
import org.obvabex.common.utils.FileUtil;
import org.obvabex.common.utils.PackageInfoUtil;
import org.stats.event.StatsLogger;

public class LoadConfigFileManner extends BaseCacheManager
{
    private static final boolean DEBUG = false;
    private static final String TAG = "LoadConfigFileManner";
    private static boolean isGET = false;
    
    @Override
    public OfferListResponse getCachedOffers(final Context context, final String posId, final String fromSrc) {
        final String posIdMd5 = ConvertUtil.getMD5(posId);
        final File cacheFile = new File(CacheDir.get(context), posIdMd5);
        final OfferListResponse offerListResponse = new OfferListResponse();
        final String resultString = CacheFileUtil.readContent(cacheFile);
        if (!TextUtils.isEmpty(resultString)) {
            final long[] stamp = CacheFileUtil.readTimestamps(cacheFile);
            offerListResponse.fetchTime = stamp[0];
            offerListResponse.ttlSeconds = stamp[1];
            try {
                final String dec = CodecUtil.decode(resultString, "");
                // Expired entries come back empty, carrying only their timestamps
                if (!offerListResponse.isExpired()) {
                    final long ttlSeconds = offerListResponse.ttlSeconds;
                    final long lastUpdateTime = offerListResponse.fetchTime;
                    final long now = System.currentTimeMillis();
                    if (StatsConfig.isEnabled()) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("name_s", "return_local");
                        bundle.putString("from_source_s", fromSrc);
                        bundle.putString("to_position_s", posId);
                        bundle.putString("to_destination_s", String.valueOf(lastUpdateTime));
                        bundle.putString("from_position_s", String.valueOf(ttlSeconds));
                        bundle.putString("container_s", String.valueOf(now));
                        StatsLogger.logEvent(bundle);
                    }
                    if (offerListResponse.parseResponse(dec) == null) {
                        offerListResponse.fetchTime = 0L;
                    }
                }
            }
            catch (Exception ex) {
                // An entry that fails to decode counts as expired, so it is fetched again
                offerListResponse.fetchTime = 0L;
            }
        }
        return offerListResponse;
    }
    
    @Override
    public Future<Integer> updateOfferList(final Context context, final String posId, final String fromSrc) {
        final AtheneConfig config = AtheneConfig.getInstance(context);
        String pubAppOid = null;
        if (config != null && config.appInfo != null) {
            pubAppOid = config.appInfo.pubAppOid;
        }
        if (!LoadConfigFileManner.isGET) {
            LoadConfigFileManner.isGET = PackageInfoUtil.isInstalled(context, "");
        }
        final OfferRequest req = new OfferRequest(context, RequestParamUtil.collect(context), pubAppOid, posId, fromSrc, LoadConfigFileManner.isGET);
        String url = null;
        if (config != null) {
            try {
                url = config.properties.getProperty("1");
            }
            catch (Exception eme) {
                eme.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "http://ads1.api.example/client";
        }
        final byte connType = NetworkInfoUtil.getConnectionType(context);
        final boolean isNetConnected = NetworkInfoUtil.isNetworkConnected(context);
        final OfferRequestTask task = new OfferRequestTask(url, req);
        long now = 0L;
        if (StatsConfig.isEnabled()) {
            now = System.currentTimeMillis();
            final Bundle bundle = new Bundle();
            bundle.putString("name_s", "request");
            bundle.putString("from_source_s", req.fromSource);
            bundle.putString("to_position_s", req.positionId);
            bundle.putString("trigger_s", String.valueOf(isNetConnected));
            bundle.putString("category_s", String.valueOf(connType));
            bundle.putString("container_s", String.valueOf(now));
            StatsLogger.logEvent(bundle);
        }
        return task.execute();
    }
    
    public OfferListResponse getAndUpdateOffers(final Context context, final String posId, final String fromSrc) {
        final OfferListResponse resp = this.getCachedOffers(context, posId, fromSrc);
        if (resp.isExpired()) {
            this.updateOfferList(context, posId, fromSrc);
        }
        return resp;
    }
    
    public void reloadProperties(final Context context, final long maxDelay) {
    }
    
    public void checkOfferUpdate(final Context cxt, final String posId) {
        final File cacheDir = FileUtil.getExternalStorageFile(cxt, "AppCache");
        if (cacheDir != null && cacheDir.isDirectory()) {
            try {
                FileUtil.forceDelete(cacheDir);
            }
            catch (IOException ex) {}
        }
    }
    
    public void clearCache(final Context cxt, final long timeout) {
        final File cacheDir = FileUtil.getExternalStorageFile(cxt, "AppCache");
        if (cacheDir != null && cacheDir.isDirectory()) {
            try {
                FileUtil.forceDelete(cacheDir);
            }
            catch (IOException ex) {}
        }
        final File fakeCache = FileUtil.getExternalStorageFile(cxt, "." + FileUtil.generateFakeDir(cxt, "AppCache"));
        if (fakeCache != null) {
            final long now = System.currentTimeMillis();
            final File[] cacheFiles = fakeCache.listFiles(new FileFilter() {
                @Override
                public final boolean accept(final File file) {
                    return !file.getName().endsWith("");
                }
            });
            if (cacheFiles == null) {
                return;
            }
            for (final File file : cacheFiles) {
                final long[] stamps = CacheFileUtil.readTimestamps(file);
                final long lastUpdateTime = stamps[0];
                if (lastUpdateTime > now || now - lastUpdateTime > 1000L * timeout) {
                    file.delete();
                    new File(file.getAbsolutePath() + "").delete();
                }
            }
        }
    }
    
    public void getCachedOffersForAsync(final Context cxt, final String posId, final OfferCallback callback) {
        if (callback == null || TextUtils.isEmpty(posId)) {
            return;
        }
        final AsyncWorker task = new AsyncWorker() {
            private OfferListResponse result;

            @Override
            protected final Object runInBackground() {
                OfferListResponse ret = null;
                final String posIdMd5 = ConvertUtil.getMD5(posId);
                final File cacheFile = new File(CacheDir.get(cxt), posIdMd5);
                final String resultString = CacheFileUtil.readContent(cacheFile);
                if (!TextUtils.isEmpty(resultString)) {
                    ret = new OfferListResponse();
                    final long[] stamps = CacheFileUtil.readTimestamps(cacheFile);
                    ret.fetchTime = stamps[0];
                    ret.ttlSeconds = stamps[1];
                    try {
                        final String dec = CodecUtil.decode(resultString, "");
                        ret.parseResponse(dec);
                    }
                    catch (Exception eme) {
                        ret = null;
                    }
                }
                result = ret;
                return ret;
            }
            
            @Override
            protected final void onFinished() {
                callback.onOffersLoaded(result);
            }
            
            @Override
            protected final int getPriority() {
                return super.getPriority();
            }
        };
        task.handler.sendEmptyMessage(1);
        AsyncWorker.executor.submit(task);
    }
}
