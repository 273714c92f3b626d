/*
 * Loads native ads on demand and keeps the loaded, still-valid ones in a local list for callers to
 * take one at a time. requestAds checks the busy flag and a possibility draw, then either fetches
 * right away or first posts the one-time initialize to the background looper. initialize builds
 * the request from the subclass's abstract settings and wires in one shared load callback. That
 * callback stores acceptable ads, sorts them with PriceComparator, clears isLoading and posts
 * NativeNotifyLoadedTask to the main thread. Listeners live in a list guarded by the static LOCK,
 * which the notify task also holds.
 */
package com.ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.commonlib.thread.BackgroundLooper;
import com.albeno.global.utils.AdsPossibilityUtil;
import com.albeno.global.utils.FirstDayUtil;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.lib.ads.AdCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.saturn.stark.nativeads.j_2;
import org.saturn.stark.nativeads.o;
import org.saturn.stark.nativeads.s;
import org.saturn.stark.nativeads.t;

/**
 * Subclasses supply every setting through the abstract getters, and initialize reads most of them
 * only once because initialized is never reset, so a config change reaches an existing loader only
 * through getPossibility.
 */
public abstract class BaseAdLoader {

    protected Context context;

    /**
     * Stays null until initialize runs, and fetchAds does nothing while it is null.
     */
    private org.saturn.stark.nativeads.h_2 request;

    /**
     * Set by fetchAds and cleared by both outcomes of the load callback; requestAds ignores a
     * value that has been set for more than an hour.
     */
    public boolean isLoading;

    /**
     * loaded but not used ads
     */
    protected List<org.saturn.stark.nativeads.e_2> ads = new ArrayList<>();

    /**
     * Static, so the listener lists of every loader instance share one lock;
     * NativeNotifyLoadedTask holds it for its whole notification loop.
     */
    static final Object LOCK = new Object();

    /**
     * Bound to BackgroundLooper, so the first request runs initialize and its config reads on that
     * looper instead of on the caller's thread.
     */
    private Handler workHandler;
    private Handler mainHandler;
    List<AdCallback> listeners;

    /**
     * elapsedRealtime of the latest fetch, starting at 0; requestAds compares against it to detect
     * a stuck isLoading flag.
     */
    private long lastLoadTime;

    /**
     * A single instance, installed both on the request object and on every request it already
     * tracks, so every fetch reports to the same place.
     */
    private org.saturn.stark.nativeads.a.b_2 loadCallback;

    private boolean initialized;


    /**
     * Both handlers get explicit loopers, so the constructor does not depend on the thread it runs
     * on.
     */
    public BaseAdLoader(Context context) {
        workHandler = null;
        mainHandler = null;
        listeners = new ArrayList<>();
        loadCallback = null;
        initialized = false;
        this.context = context;
        workHandler = new Handler(BackgroundLooper.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract String getAdUnitId(Context context);

    public abstract String getPlacementId(Context context);

    /**
     * Returning null or an empty string keeps the regular placement id on the first day;
     * OneTapBoostAdLoader overrides this.
     */
    public String getFirstDayPlacementId(Context context) {
        return null;
    }

    /**
     * Passed to AdsPossibilityUtil.checkPossibility on every requestAds call unless forceToRequest
     * is true.
     */
    public abstract double getPossibility(Context context);

    public abstract boolean shouldPrepareIcon(Context context);

    public abstract boolean shouldPrepareBanner(Context context);

    public abstract boolean useParallelRequest(Context context);

    public abstract long getBestWaitingTime(Context context);

    public abstract long getAdsExpiryTime(Context context);

    /**
     * Synchronized and guarded by initialized, so when two posted tasks overlap, the second finds
     * the flag set and returns without rebuilding the request.
     */
    private synchronized void initialize() {
        if (initialized) {
            return;
        }

        String adUnitId = getAdUnitId(context);
        String placementId = getPlacementId(context);
        // On the first day, a non-empty first-day placement replaces the regular one; otherwise
        // the regular id stays.
        if (FirstDayUtil.isFirstDay(context)) {
            String firstDayPlacementId = getFirstDayPlacementId(context);
            if (!TextUtils.isEmpty(firstDayPlacementId)) {
                placementId = firstDayPlacementId;
            }
        }
        boolean shouldPrepareIcon = shouldPrepareIcon(context);
        boolean shouldPrepareBanner = shouldPrepareBanner(context);
        boolean useParallelRequest = useParallelRequest(context);
        long bestWaitingTime = getBestWaitingTime(context);
        long adsExpiryTime = getAdsExpiryTime(context);

        org.saturn.stark.nativeads.h_2.a_2 builder = new org.saturn.stark.nativeads.h_2.a_2(context, adUnitId);
        // The placement id goes into builder.b here, and the request parameters are attached to
        // the same builder.b below before the request is built.
        org.saturn.stark.e.a_2.a(builder.b, placementId, 15000L);
        org.saturn.stark.nativeads.g_2.a_2 requestParameterBuilder = new org.saturn.stark.nativeads.g_2.a_2();
        requestParameterBuilder.a = shouldPrepareIcon;
        requestParameterBuilder.b = shouldPrepareBanner;
        requestParameterBuilder.c = useParallelRequest;
        requestParameterBuilder.e = bestWaitingTime;
        requestParameterBuilder.d = adsExpiryTime;
        builder.b.b = requestParameterBuilder.a();
        request = new org.saturn.stark.nativeads.h_2(new t(builder.a, builder.b.a()));
        loadCallback = new org.saturn.stark.nativeads.a.b_2() {
            @Override
            public final void a(List<org.saturn.stark.nativeads.e_2> adsList) {
                // An empty list is handled as a failure by calling a(), which sends the failure
                // event and notifies false.
                if (!adsList.isEmpty()) {
                    int count = adsList.size();
                    for (int i = 0; i < count; i++) {
                        org.saturn.stark.nativeads.e_2 ad = adsList.get(i);
                        // An ad is kept only if c() is non-null and its i.b is non-empty. This is
                        // what lets PriceComparator read c().p without a null check.
                        if (ad != null && ad.c() != null) {
                            o base = ad.c();
                            if (base.i != null && !TextUtils.isEmpty(base.i.b)) {
                                synchronized (ads) {
                                    ads.add(ad);
                                }
                            }
                        }
                    }
                    // Success is posted for any non-empty list, before sorting and whether or not
                    // any ad passed the filter.
                    if (mainHandler != null) {
                        mainHandler.post(new NativeNotifyLoadedTask(BaseAdLoader.this, true));
                    }

                    synchronized (ads) {
                        if (ads != null && !ads.isEmpty()) {
                            // Sorted highest p first, so pollValidAds, which takes from the head,
                            // returns the best-ranked valid ad.
                            Collections.sort(ads, new PriceComparator(BaseAdLoader.this));
                        }
                    }
                    SecurityDispatcher.sendEventWithValue(context, 10061, 1);
                } else {
                    a();
                }
                // Cleared on both paths so the next requestAds can start a new fetch.
                isLoading = false;
            }

            @Override
            public final void a() {
                SecurityDispatcher.sendEventWithValue(context, 10062, 1);
                if (mainHandler != null) {
                    mainHandler.post(new NativeNotifyLoadedTask(BaseAdLoader.this, false));
                }
                isLoading = false;
            }
        };
        // Installs the callback on the object in request.a and rebinds it on each request already
        // tracked in its c list whose weak reference is still live.
        t staticOrStreamNativeAdImpl = request.a;
        staticOrStreamNativeAdImpl.d = loadCallback;
        if (staticOrStreamNativeAdImpl.c != null && !staticOrStreamNativeAdImpl.c.isEmpty()) {
            int count = staticOrStreamNativeAdImpl.c.size();
            for (int i = 0; i < count; i++) {
                WeakReference<s> adRequest = staticOrStreamNativeAdImpl.c.get(i);
                if (adRequest != null && adRequest.get() != null) {
                    adRequest.get().c = loadCallback;
                }
            }
        }
        initialized = true;
    }


    /**
     * Same as requestAds with forceToRequest false, so the possibility draw can still skip the
     * fetch.
     */
    public final void loadAd(AdCallback listener) {
        requestAds(1, listener, false);
    }

    /**
     * The early checks run before the listener is added, so a call made while a load is in
     * progress does not register its listener.
     */
    public final void requestAds(int maxRequestAmount, AdCallback listener, boolean forceToRequest) {
        // The busy flag is treated as stale after 3600000 ms, one hour; for example, a fetch
        // started 3700000 ms ago no longer blocks a new request.
        if (SystemClock.elapsedRealtime() - lastLoadTime > 3600000L) {
            isLoading = false;
        }
        if (isLoading) {
            return;
        }
        addListener(listener);
        // This is 1 only when no valid ads remain, and countValidAds also prunes invalid ones
        // first; with 2 valid ads it is -1 and nothing is fetched.
        int needed = 1 - countValidAds();
        double possibility = getPossibility(context);
        // forceToRequest bypasses the possibility draw but not the stored-ads check.
        boolean shouldRequest = forceToRequest || AdsPossibilityUtil.checkPossibility(possibility);
        if (shouldRequest && needed > 0) {
            if (initialized) {
                fetchAds(needed);
            } else {
                // The first request runs initialize on the background looper and fetches from
                // there, because initialize must build the request before fetchAds can use it.
                workHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        initialize();
                        fetchAds(needed);
                    }
                });
            }
        }
    }

    /**
     * Its only caller passes needed, which has to be above 0 and is at most 1, so maxRequestAmount
     * is 1 here.
     */
    private void fetchAds(int maxRequestAmount) {
        if (request != null) {
            // The timestamp and busy flag are set before the request goes out, so the one-hour
            // stale check measures from the start of this fetch.
            lastLoadTime = SystemClock.elapsedRealtime();
            isLoading = true;
            if (mainHandler != null) {
                mainHandler.post(new NativeNotifyStartedTask(this));
            }
            t staticOrStreamNativeAdImpl = request.a;
            // Each fetch builds a new request object from a and b of the shared object, then gives
            // it the shared callback and the wanted amount.
            s staticNativeAdRequest = new s(staticOrStreamNativeAdImpl.a, staticOrStreamNativeAdImpl.b);
            staticNativeAdRequest.c = staticOrStreamNativeAdImpl.d;
            staticNativeAdRequest.e = maxRequestAmount;
            if (staticNativeAdRequest.a != null) {
                org.saturn.stark.a.a_2.a(staticNativeAdRequest.a, staticNativeAdRequest.d);
            }
            // Errors are reported through the new request's a(j_2) method, with no network fetch.
            // CONNECTION_ERROR is used when the two a_2 checks fail, and NETWORK_INVALID_PARAMETER
            // when b is null or empty.
            if (org.saturn.stark.e.a.a_2.a() && !org.saturn.stark.e.a.a_2.a(staticNativeAdRequest.a)) {
                staticNativeAdRequest.a(j_2.CONNECTION_ERROR);
            } else if (staticNativeAdRequest.b == null || staticNativeAdRequest.b.isEmpty()) {
                staticNativeAdRequest.a(j_2.NETWORK_INVALID_PARAMETER);
            } else if (!staticNativeAdRequest.h) {
                org.saturn.stark.nativeads.b.b_2 staticNativeAdCache = org.saturn.stark.nativeads.b.b_2.a();
                String placementId = staticNativeAdRequest.f;
                int cacheTotal = 0;
                // cacheTotal adds up the entries for placement f in both maps of the cache object;
                // an empty placement id leaves it at 0.
                if (!TextUtils.isEmpty(placementId)) {
                    ArrayList<org.saturn.stark.nativeads.e_2> arrivalAds = staticNativeAdCache.a.get(placementId);
                    ArrayList<org.saturn.stark.nativeads.e_2> postponedAds = staticNativeAdCache.b.get(placementId);
                    cacheTotal = 0;
                    if (arrivalAds != null && !arrivalAds.isEmpty()) {
                        cacheTotal = arrivalAds.size();
                    }
                    if (postponedAds != null && !postponedAds.isEmpty()) {
                        cacheTotal += postponedAds.size();
                    }
                }

                if (cacheTotal > 0) {
                    // Up to e ads are taken from the cache and appended to the request's i list.
                    ArrayList<org.saturn.stark.nativeads.e_2> cacheAds = org.saturn.stark.nativeads.b.b_2.a().a(staticNativeAdRequest.f, staticNativeAdRequest.e);
                    if (cacheAds != null && cacheAds.size() > 0) {
                        staticNativeAdRequest.i.addAll(cacheAds);

                        if (staticNativeAdRequest.a()) {
                            staticNativeAdRequest.b();
                        } else {
                            // The rest is requested: for example, with e = 3 and 1 cached ad
                            // taken, a(2) asks for 2.
                            staticNativeAdRequest.a(staticNativeAdRequest.e - staticNativeAdRequest.i.size());
                        }
                    } else {
                        // The cache reported entries but returned none, so the full amount is
                        // requested.
                        staticNativeAdRequest.a(staticNativeAdRequest.e);
                    }
                } else {
                    staticNativeAdRequest.a(staticNativeAdRequest.e);
                }

            }
            // The request is tracked through a weak reference, so this list does not keep finished
            // requests alive, and initialize can still rebind callbacks on live ones.
            staticOrStreamNativeAdImpl.c.add(new WeakReference<>(staticNativeAdRequest));
        }
    }

    /**
     * Counts valid ads and removes invalid ones in the same pass. After a removal, i stays put
     * because the next ad shifts into that slot; for example, [valid, invalid, valid] returns 2
     * and leaves two ads.
     */
    public final int countValidAds() {
        synchronized (ads) {
            int i = 0;
            while (i < ads.size()) {
                org.saturn.stark.nativeads.e_2 ad = ads.get(i);
                if (isAdValid(ad)) {
                    i++;
                } else {
                    ads.remove(ad);
                }
            }
            return i;
        }
    }

    /**
     * Returns at most one ad, the first valid one from the head, and discards any invalid ads it
     * passes on the way; the result is empty if none is valid.
     */
    public final List<org.saturn.stark.nativeads.e_2> pollValidAds() {
        List<org.saturn.stark.nativeads.e_2> list = new ArrayList<>();
        synchronized (ads) {
            while (ads.size() > 0) {
                org.saturn.stark.nativeads.e_2 ad = ads.get(0);
                if (isAdValid(ad)) {
                    list.add(ad);
                    ads.remove(ad);
                    if (list.size() == 1) {
                        break;
                    }
                } else {
                    ads.remove(ad);
                }
            }
        }
        if (list.size() > 0) {
            // The event is sent only when an ad is handed out, with the number returned as its
            // value.
            SecurityDispatcher.sendEventWithValue(context, 10059, list.size());
        }
        return list;
    }

    /**
     * An ad counts as valid when it is non-null and all of e(), h() and g() return false.
     */
    private static boolean isAdValid(org.saturn.stark.nativeads.e_2 ad) {
        return ad != null && !ad.e() && !ad.h() && !ad.g();
    }

    /**
     * Duplicates are ignored; listeners are never removed after notification, so they stay
     * registered until removeListener is called.
     */
    public final void addListener(AdCallback listener) {
        synchronized (LOCK) {
            if (listeners != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void removeListener(AdCallback listener) {
        synchronized (LOCK) {
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }



}
