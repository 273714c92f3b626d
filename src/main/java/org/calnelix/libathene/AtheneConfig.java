package org.calnelix.libathene;

import android.content.Context;

public class AtheneConfig extends PropFile
{
    public static Context appContext;
    private static volatile AtheneConfig instance = null;
    private StorageType storageType;
    public CacheManager cacheManager;
    
    private AtheneConfig(final Context cxt) {
        super(cxt, "Athene.prop");
        AtheneConfig.appContext = cxt.getApplicationContext();
    }
    
    public static Context getAppContext() {
        return AtheneConfig.appContext;
    }
    
    public static AtheneConfig getInstance(final Context context) {
        if (AtheneConfig.instance == null) {
            synchronized (AtheneConfig.class) {
                if (AtheneConfig.instance == null) {
                    AtheneConfig.instance = new AtheneConfig(context);
                }
            }
        }
        return AtheneConfig.instance;
    }
    
    public final OfferListResponse getOffers(final String posId, final String fromSrc) {
        this.ensureCacheManager();
        return this.cacheManager.getCachedOffers(AtheneConfig.appContext, posId, fromSrc);
    }
    
    public final void ensureCacheManager() {
        if (this.cacheManager == null) {
            this.storageType = StorageType.FILE_TYPE;
            try {
                this.cacheManager = CacheManagerFactory.create(this.storageType.loaderName);
            }
            catch (Exception ex) {}
        }
    }
}
