/*
 * Sums the cache size of installed packages by requesting each package's stats through
 * ScanPathProvider and adding each reported cacheSize into a shared accumulator. Each request gets
 * a ScanWaiter that its stats callback releases. The calling thread waits on these waiters within
 * a 45-second budget counted from the start of the call. It then returns the total, which counts
 * only callbacks that arrived before it was read.
 */
package com.selritec.cache.scanner;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.selritec.util.stats.PackageStatsHelper;
import com.selritec.util.stats.ScanPathProvider;
import com.selritec.util.stats.ScanWaiter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PackageCacheSizer {

	/**
	 * Blocks the calling thread while it waits for stats callbacks, and returns 0 when no package
	 * names are available.
	 */
	public static long totalCacheSize(Context context) {
		final SizeAccumulator acc = new SizeAccumulator();
		PackageManager pm = context.getPackageManager();
		
		final long startTime = SystemClock.elapsedRealtime();
		
		List<ScanWaiter> progs = new ArrayList<ScanWaiter>();
		List<String>  pkgs = listInstalledPackages(context);
		
		if (pkgs != null)
		for (final String pkg : pkgs){
		    
			final ScanWaiter waiter = new ScanWaiter();
			progs.add(waiter);
			// pending holds the value returned by requestStats; when it is false the wait below is
			// skipped for this waiter.
			waiter.pending = ScanPathProvider.requestStats(pm, pkg, new IPackageStatsObserver.Stub(){
				
				@Override
				public void onGetStatsCompleted(
						PackageStats stats, boolean succeeded) throws RemoteException {
					PackageStatsHelper.CacheInfo cacheInfo = PackageStatsHelper.parse(stats);
					
					// Only stats that PackageStatsHelper.parse accepts are counted, and the raw
					// stats.cacheSize is added rather than a field of cacheInfo.
					if (cacheInfo != null){
						// Callbacks run on other threads, so additions and the final read share
						// the accumulator's lock.
						synchronized(acc){
							acc.total += stats.cacheSize; 
						}
					}

					synchronized(waiter){
						waiter.release();
					}
				}	
			});
            // Waits for the pending stats callback, at most 45 seconds from the start
            Iterator<ScanWaiter> itor = progs.iterator();
            // This runs after every request, and the list is cleared at the end of each pass, so
            // it holds only the waiter just added. Because the budget is shared, if 40 s have
            // passed the next wait is capped at 5 s, and once 45 s have passed no further waits
            // happen.
            while(itor.hasNext()){
            	final ScanWaiter queued = itor.next();
            	long rest = 45000 - (SystemClock.elapsedRealtime() - startTime);
            	synchronized(queued){
    	            if (rest > 0) {
    	            	Log.v("SCAN", "wait = " + rest);
    	            	if (queued.pending) {
    	            		queued.await((int)rest);									
    	            	}
    	            }
            	}
            }
		    progs.clear();
		}
		
		synchronized(acc){
			return acc.total;
		}
	}
    /**
     * Returns null for a null context, a null package list or any exception, and totalCacheSize
     * treats null as no packages.
     */
    private static List<String> listInstalledPackages(Context context) {
        if (context == null) {
            return null;
        }
        List<String> results = new ArrayList<String>();
        try {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            if (packageInfos == null) {
                return null;
            }
            for (PackageInfo packageInfo : packageInfos) {
                results.add(packageInfo.packageName);
            }
        } catch (Exception ex) {
            return null;
        }
        return results;
    }    
    
	/**
	 * Also serves as the lock for its own total.
	 */
	private static final class SizeAccumulator {
		long total = 0;
	}
}
