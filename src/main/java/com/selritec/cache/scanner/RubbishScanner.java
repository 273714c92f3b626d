/*
 * Runs a junk scan as several background threads, each producing ScanResult objects keyed by
 * integer result ids. publishResult first calls onUpdate on every listener, then posts message 201
 * to a handler on the background looper. That handler stores the result in the static resultCache
 * and folds it into each listener's per-category summaries. A listener gets onSummary once every
 * id of a category has arrived, and onFinished plus a broadcast once all ids in emptyIds have
 * arrived. When a cached group list is still valid, startScan replays it instead of scanning.
 * Otherwise results still fresh in resultCache are republished, and only missing ones are scanned.
 */
package com.selritec.cache.scanner;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.android.commonlib.thread.BackgroundLooper;
import com.albeno.junk.model.JunkChild;
import com.albeno.junk.model.JunkGroup;
import com.albeno.global.utils.PrefUtils;
import com.albeno.security.pro.service.BaseMainService;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanProgressListener;
import com.selritec.stats.core.JunkStatsManager;
import com.selritec.util.stats.PackageStatsHelper;
import com.selritec.util.stats.ScanPathProvider;
import com.selritec.util.stats.ScanWaiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RubbishScanner {
	/**
	 * Created once by getInstance, keeping the context of the first caller.
	 */
	private static RubbishScanner instance = null;

	/**
	 * Written on the handler thread and read by getFreshResult on the caller's thread, so every
	 * access locks the array itself.
	 */
	private static final SparseArray<ScanResult> resultCache = new SparseArray<ScanResult>();
	/**
	 * Set by setCachedApps and reset to 0 by clearCachedApps; getCachedApps compares it against
	 * the validity period from JunkStatsManager.
	 */
	private static long lastScanTime = 0;
	private static List<JunkGroup> cachedApps = null;

	private Context context = null;
	private Handler handler = null;
	private final Set<ScanListener> listeners = new HashSet<ScanListener>();

	Thread cacheScanThread = null;
	/**
	 * Each flag is set before its thread starts and cleared at the end of that thread's run; while
	 * it is true, startScan does not start another thread of that kind.
	 */
	private boolean cacheScanRunning = false;

	Thread sdScanThread = null;
	private boolean sdScanRunning = false;

	Thread memoryScanThread = null;
	private boolean memoryScanRunning = false;

	Thread uncleanedScanThread = null;
	private boolean uncleanedScanRunning = false;
	
	/**
	 * Replaced at the start of each memory run and passed to ResidualScanner.scan; the cache
	 * thread briefly synchronizes on it when it ends.
	 */
	private ScanWaiter memoryLock = null;
 
	public static abstract class ScanListener {
	    /**
	     * The nine result ids whose delivery completes a scan for a listener; the start marker 106
	     * is not among them.
	     */
	    static final int[] emptyIds = { 101, 102, 103, 104, 105, 107, 108, 109, 110 };
		public Context context = null;
		
		/**
		 * Maps a delivered result id to 1, with -1000 used as the absent value. Nothing here
		 * clears it, so a second result with the same id is skipped for this listener.
		 */
		final SparseIntArray finishedIds = new SparseIntArray();
		/**
		 * Per-category totals built up from delivered results, keyed by the category id that
		 * JunkChild.categoryOf returns.
		 */
		final SparseArray<CategorySummary> summaries = new SparseArray<CategorySummary>();
		
		public ScanListener(Context context){
			this.context = context;
		}
		// True once every given result id has been delivered to this listener
		final boolean hasAllFinished(int [] ids) {
		    synchronized (finishedIds) {
    		    for (int id : ids) {
    		        if (finishedIds.get(id, -1000) == -1000) {
    		            return false;
    		        }
    		    }
    		    return true;
		    }
		}

		public abstract void onFinished();
		public abstract void onSummary(CategorySummary summary);
		public abstract void onFileFound(String path, long bytes);
		public void onUpdate(){
		}
	 
	}

	/**
	 * categoryId keeps the value 1000 until a caller sets it; totalSize and selectedSize are sums
	 * over the JunkChild entries in children.
	 */
	public static final class CategorySummary
	{
	    public long totalSize = 0;
	    public long selectedSize = 0;
	    public int categoryId = 1000;
        public List<JunkChild> children = new ArrayList<JunkChild>();

	}
	
	/**
	 * Carries either one grouping item in app, as the package cache result does, or a list in
	 * items; the handler uses app whenever it is set.
	 */
	public static final class ScanResult {
		public long timestamp = 0;
		public List<JunkItem> items = null;
		public JunkItem app = null;
		public int type = -1;
		// Cached results expire after three minutes; type 106 is never reused
		public long maxAge = 3 * 60 * 1000;
		public long totalSize = 0;
		
		public ScanResult(int type) {
			this.type = type;
			if (this.type == 106) {
				maxAge = 0;
			}
		}
	}

	public static RubbishScanner getInstance(Context context) {
		synchronized (RubbishScanner.class) {
			if (instance == null) {
				instance = new RubbishScanner(context);
			}
			
			return instance;
		}
	}
	
	/**
	 * Returns 0 for a null or empty list.
	 */
	private static long sumData(List<JunkItem> result) {
		long d = 0;
		if (result != null && !result.isEmpty()) {
			for (JunkItem app : result){
				d += app.size;
			}
		}
		return d;
	}

	private RubbishScanner(Context ctx){

		context = ctx;
		// All listener summary work runs on this single background looper thread, so messages are
		// handled one at a time in posting order.
		handler = new Handler(BackgroundLooper.getLooper()){
			public void handleMessage(Message msg){
				switch(msg.what){
				// Stores the result first, so a later getFreshResult can reuse it, then updates
				// each listener that has not yet seen this id.
				case 201:
					final int id = msg.arg1;
					ScanResult result = (ScanResult)msg.obj;
					
					synchronized (resultCache) {
						resultCache.put(id, result);						
					}
					synchronized (listeners) {
						Iterator<ScanListener> itor = listeners.iterator();
						while (itor.hasNext()) {
							ScanListener listener = itor.next();
							if (listener.finishedIds.get(id, -1000) == -1000) {
								listener.finishedIds.put(id, 1);
								int categoryId = JunkChild.categoryOf(id);
								
								JunkChild child = null;
								
								// A set app becomes a single child of its category; otherwise each
								// item becomes its own child. Items for which JunkChild.create
								// returns null are dropped.
								if (result.app != null) {
									child = JunkChild.create(listener.context, result.app, null);
									
									if (child != null) {
										CategorySummary summary = listener.summaries.get(categoryId);
										if (summary == null) {
											summary = new CategorySummary();
											summary.categoryId = categoryId;
											listener.summaries.put(categoryId, summary);
										}
										
										
										summary.totalSize += child.totalSize;
										summary.selectedSize += child.selectedSize;
										summary.children.add(child);
									}
								}else if (result.items != null) {
									for (JunkItem app : result.items) {
										child = JunkChild.create(listener.context, app, null);
										if (child != null) {
											CategorySummary summary = listener.summaries.get(categoryId);
											if (summary == null) {
												summary = new CategorySummary();
												summary.categoryId = categoryId;
												listener.summaries.put(categoryId, summary);
											}
											
											
											summary.totalSize += child.totalSize;
											summary.selectedSize += child.selectedSize;
											summary.children.add(child);
										}
									}
								}
								// A category is reported only when all its ids have arrived. For
								// example, if typesOf returned {103, 110}, a 103 arriving alone
								// sends nothing, and the summary goes out when 110 arrives.
								int[] ids = JunkChild.typesOf(categoryId);
								if (ids != null && listener.hasAllFinished(ids)) {
                                    CategorySummary summary = listener.summaries.get(categoryId);
                                    if (summary != null && summary.children != null && !summary.children.isEmpty()) {
                                        // The first child is passed as the Comparator, so the sort
                                        // relies on JunkChild implementing Comparator.
                                        Collections.sort(summary.children, summary.children.get(0));
                                    }
                                    // A category whose results produced no children still gets a
                                    // zero-size summary, so the listener hears about it.
                                    if (summary == null) {
                                        summary = new CategorySummary();
                                        summary.categoryId = categoryId;
                                        summary.selectedSize = 0;
                                        summary.totalSize = 0;
                                    }
                                    
                                    listener.onSummary(summary);
									// Checked only after a category completes, so onFinished
									// follows the last category's onSummary.
									if (listener.hasAllFinished(ScanListener.emptyIds)) {
										listener.onFinished();
										BaseMainService.sendAction(listener.context, "com.albeno.security.pro.rubbish.scanfinish");
									}
								}
							}
						}
						
					}
					
					break;
				// Summaries from the cached-group replay are forwarded unchanged to every
				// listener, without touching finishedIds.
				case 203:

					synchronized (listeners) {
						Iterator<ScanListener> itor = listeners
								.iterator();
						while (itor.hasNext()) {
							ScanListener listener = itor.next();
							listener.onSummary((CategorySummary)msg.obj);
						}
					}					
					break;
				// Posted after all 203 messages of a replay, so listeners receive every summary
				// before onFinished.
				case 204:

					synchronized (listeners) {
						Iterator<ScanListener> itor = listeners
								.iterator();
						while (itor.hasNext()) {
							ScanListener listener = itor.next();
							listener.onFinished();
						}
						BaseMainService.sendAction(context, "com.albeno.security.pro.rubbish.scanfinish");
					}					
					break;
				}
			}
		};
	}

    /**
     * Returns null when the id is absent or older than its maxAge. For example, a result stamped
     * at 10,000 ms with the default 180,000 ms maxAge is returned until elapsed time passes
     * 190,000 ms.
     */
    private static ScanResult getFreshResult(int resultId) {

		synchronized (resultCache) {
			ScanResult result = resultCache.get(resultId);
			if (result == null) {
				return null;
			}
			if (SystemClock.elapsedRealtime() - result.timestamp > result.maxAge) {
				return null;
			}
			return result;
		}

	}
	
	public final void addListener(ScanListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	public final void removeListener(ScanListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	/**
	 * onUpdate runs at once on the caller's thread, but storing and summarizing happen later on
	 * the handler. A getFreshResult call made just after this may therefore not yet see the
	 * result.
	 */
	private void publishResult(final int id, final ScanResult result) {

		synchronized (listeners) {
			Iterator<ScanListener> itor = listeners
					.iterator();
			while (itor.hasNext()) {
				ScanListener listener = itor
						.next();
				listener.onUpdate();
			}
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 201;
			msg.arg1 = id;
			msg.obj = result;
			msg.sendToTarget();
		}
	}

    /**
     * Publishes an empty 106 result with no app or items, so it adds no children; since 106 is not
     * in emptyIds it does not count toward finishing.
     */
    public final void postStartMarker() {
		ScanResult result = new ScanResult(106);
		result.items = null;
		
		result.totalSize = 0;
		publishResult(106, result);
	}

	public final void startScan(final List<String> packages, final List<com.selritec.filter.config.ScanFilterConfig.Entry> whiteList) {

		final Context appContext = context;
		// Forwards every found path and size to all listeners; the label and resultId arguments
		// are not passed on.
		final ScanProgressListener progress = new ScanProgressListener() {

			@Override
			public void onItemFound(String path, long bytes, String label, int resultId) {
				synchronized (listeners) {
					Iterator<ScanListener> itor = listeners
							.iterator();
					while (itor.hasNext()) {
						ScanListener listener = itor
								.next();
						listener.onFileFound(path, bytes);
					}
				}
			}
		};

        // A non-null list means a still-valid group list exists, and it is replayed instead of
        // running any scan.
        final List<JunkGroup> cached = getCachedApps();

		if (cached != null) {
		    if (uncleanedScanRunning == false) {
		        uncleanedScanRunning = true;
                uncleanedScanThread = new Thread("uncleaned-scan") {
                    @Override
                    public void run() {
                        // All known groups are loaded, so any group missing from the cached list
                        // can be reported as empty below.
                        List<JunkGroup> groups = JunkGroup.loadGroups(context);
                        List<Integer> scannedIds = new ArrayList<Integer>();
                        for (JunkGroup group : cached) {
                            group.refresh(context);
                            scannedIds.add(group.id);
                            
                            CategorySummary summary = new CategorySummary();
                            summary.categoryId = group.id;
                            summary.selectedSize = 0;
                            summary.totalSize = 0;
                            
                            if (group.children != null) {
                                for (JunkChild child : group.children) {
                                    summary.selectedSize += child.selectedSize;
                                    summary.totalSize += child.totalSize;
                                }
                            }
                            summary.children = group.children;
                            if (handler != null) {
                                Message msg = handler.obtainMessage(203, summary);
                                msg.sendToTarget();
                            }
                        }
                        // Groups that were not in the cached list are reported as empty
                        for (JunkGroup group : groups) {
                            if (!scannedIds.contains(group.id)) {
                                CategorySummary summary = new CategorySummary();
                                summary.categoryId = group.id;
                                summary.selectedSize = 0;
                                summary.totalSize = 0;
                               
                                if (handler != null) {
                                    Message msg = handler.obtainMessage(203, summary);
                                    msg.sendToTarget();
                                }
                            }
                        }
                        
                        if (handler != null) {
                            handler.obtainMessage(204).sendToTarget();
                        }
                        
                        uncleanedScanRunning = false;
                        uncleanedScanThread = null;
                    }
                    
                };
                uncleanedScanThread.start();
		    }
		} else {
	        // When both package-cache results are fresh they are republished at once and no thread
	        // is started; otherwise only the missing one is recomputed in the thread.
	        final ScanResult cache109 = getFreshResult(109);
	        final ScanResult cache102 = getFreshResult(102);
	        if (cache109 != null && cache102 != null) {
	            com.selritec.cache.engine.state.CacheScanState.getInstance(appContext).finish();
	            publishResult(109, cache109);
	            publishResult(102, cache102);
	        } else if (cacheScanRunning == false) {
	            cacheScanRunning = true;
	            cacheScanThread = new Thread("scan-cache") {
	                public void run() {
	                    com.selritec.cache.engine.state.CacheScanState.getInstance(appContext).begin(packages);
	                    
	                    PackageManager pm = appContext.getPackageManager();
	                    final long startTime = SystemClock.elapsedRealtime();
	                    final ScanResult result = new ScanResult(109);
                        List<ScanWaiter> progs = null;
                        if (cache109 == null) {
                            result.app = new JunkItem();
                            result.app.type = 3;
                            result.app.children = new ArrayList<JunkItem>();
                            
                            result.timestamp = SystemClock.elapsedRealtime();
                            		
                            progs = new ArrayList<ScanWaiter>();
                            
                            if (packages != null){
                                for (final String pkg : packages) {
                                    
                                    final ScanWaiter waiter = new ScanWaiter();
                                    progs.add(waiter);
                                    
                                    // Each callback adds one package record and releases its
                                    // waiter; packages whose stats parse to null add nothing.
                                    waiter.pending = ScanPathProvider.requestStats(pm, pkg, new IPackageStatsObserver.Stub(){
                                        
                                        @Override
                                        public void onGetStatsCompleted(
                                                PackageStats stats, boolean succeeded) throws RemoteException {
                                            PackageStatsHelper.CacheInfo cacheInfo = PackageStatsHelper.parse(stats);
                                            
                                            if (cacheInfo != null) {
                                                JunkItem pkgRec = new JunkItem();
                                                pkgRec.packageName = cacheInfo.packageName;
                                                pkgRec.size = cacheInfo.cacheSize;
                                                
                                                pkgRec.type = 1;
                                                pkgRec.appName = com.selritec.app.label.AppLabelLoader.load(context, pkgRec.packageName);
                                                result.totalSize += pkgRec.size;
                                                
                                                // Callbacks for different packages may run
                                                // concurrently, so additions to the shared children
                                                // list are serialized on it.
                                                synchronized(result.app.children){
                                                    
                                                    result.app.children.add(pkgRec);
                                                }
                                                if (progress != null) {
                                                    // The package name is passed both as the path and as
                                                    // the label.
                                                    progress.onItemFound(
                                                            pkgRec.packageName, 
                                                            pkgRec.size, 
                                                            pkgRec.packageName, 
                                                            pkgRec.category);
                                                }
                                            }
                                            
                                            
                                            synchronized(waiter){
                                                waiter.release();
                                            }
                                            Log.v("SCAN", "scan " + pkg + " cost " + (SystemClock.elapsedRealtime() - startTime));
                                        }	
                                    });						
                                }
                            }
                            
                        }else {
                            publishResult(109, cache109);
                        }
                        
                        
                        if (cache102 == null) {
                            
                            ScanResult cacheResult = new ScanResult(102);
    	                    cacheResult.items = 
    	                        com.selritec.cache.engine.CacheJunkScanner.scan(
    	                                appContext, 
    	        						whiteList, 
    	        						progress
    	        						);
    	                    cacheResult.timestamp = SystemClock.elapsedRealtime();
                            cacheResult.totalSize += sumData(cacheResult.items);
                            publishResult(102, cacheResult);
                            
                            // The cache state is finished only after the 102 result has been
                            // published.
                            com.selritec.cache.engine.state.CacheScanState.getInstance(appContext).finish();
                            
                        } else {
                            com.selritec.cache.engine.state.CacheScanState.getInstance(appContext).finish();
                            publishResult(102, cache102);
                        }
	               
	        			
                        // progs is non-null only when the 109 result was computed in this run.
                        if (progs != null) {
                            // Waits for pending package stats callbacks, at most 60 seconds from the start
                            Iterator<ScanWaiter> itor = progs.iterator();
                            while(itor.hasNext()){
                                final ScanWaiter waiter = itor.next();
                                // The 60-second budget is shared across all waiters. If 50 s have
                                // passed when a waiter is reached, it waits at most 10 s; past 60
                                // s the 109 result is published with whatever has arrived.
                                long rest = 60000 - (SystemClock.elapsedRealtime() - startTime);
                                synchronized(waiter){
                                    if (rest > 0) {
                                        Log.v("SCAN", "wait = " + rest);
                                        if (waiter.pending) {
                                            waiter.await((int)rest);									
                                        }
                                    }
                                }
                            }
                            progs.clear();
                            publishResult(109, result);
                            
                        }
	                    cacheScanRunning = false;
	                    cacheScanThread = null;
	                    
	                    if (sdScanRunning == false && cacheScanRunning == false) {
	                        ScanWaiter lock = memoryLock;
	                        if (lock != null) {
	                            // Only acquires and releases the memory scan lock
	                            synchronized(lock) {
	                            }
	                        }
	                    }
					}
				};
				
				// Started at the highest thread priority, so it is favored over the SD and memory
				// threads.
				cacheScanThread.setPriority(Thread.MAX_PRIORITY);
				cacheScanThread.start();
	
			}
			// Freshness is read on the caller's thread before any thread starts, and the threads
			// use these captured values.
			final ScanResult memory107 = getFreshResult(107);
			final ScanResult memory108 = getFreshResult(108);
	        final ScanResult sd103 = getFreshResult(103);
	        final ScanResult sd101 = getFreshResult(101);
			final ScanResult cache104 = getFreshResult(104);
	        final ScanResult sd110 = getFreshResult(110);
	        final ScanResult sd105 = getFreshResult(105);
	        // All four SD results must be fresh to skip the SD scan; if any one is missing, all
	        // four are rescanned.
	        if (sd103 != null && sd101 != null && sd110 != null && sd105 != null) {
	            publishResult(103, sd103);
	            publishResult(101, sd101);
	            publishResult(110, sd110);
	            publishResult(105, sd105);
	        } else if (sdScanRunning == false) {
	            sdScanRunning = true;
	            sdScanThread = new Thread("scan-sd") {
	                public void run() {
	                    
	                    if (sd103 != null && sd101 != null && sd110 != null && sd105 != null) {
	                        publishResult(103, sd103);
	                        publishResult(101, sd101);
	                        publishResult(110, sd110);
	                        publishResult(105, sd105);
	                    } else {

    		                final com.selritec.sdcard.scan.SdCardScanResult resultSet = com.selritec.sdcard.scan.SdCardScanner.scan(
    		                        appContext, 
    		                        whiteList, 
    		                        progress
    		                );
    						
    						// The four SD results share one timestamp, so they expire together.
    						final long t = SystemClock.elapsedRealtime();
    						
    						ScanResult result103 = new ScanResult(103);
    						result103.items = resultSet.items103;
    						result103.totalSize = sumData(result103.items);
    						result103.timestamp = t;
    						
    						ScanResult result101 = new ScanResult(101);
    						result101.items = resultSet.items101;
    						result101.totalSize = sumData(result101.items);
    						result101.timestamp = t;
    						
    						ScanResult result110 = new ScanResult(110);
    						result110.items = resultSet.items110;
    						result110.totalSize = sumData(result110.items);
    						result110.timestamp = t;

    						ScanResult result105 = new ScanResult(105);
    						result105.items = resultSet.items105;
    						result105.totalSize = sumData(result105.items);
    						result105.timestamp = t;

                            publishResult(103, result103);
                            publishResult(101, result101);
                            publishResult(110, result110);
                            publishResult(105, result105);

    	                }
	                    sdScanRunning = false;
	                    sdScanThread = null;							
					}
				};
				sdScanThread.start();
	
			}
			// Fresh memory results are republished after a start marker, in the same order a
			// memory scan produces them.
			if (cache104 != null && memory107 != null && memory108 != null) {
				postStartMarker();
				publishResult(104, cache104);
				publishResult(108, memory108);
				publishResult(107, memory107);
			} else if (memoryScanRunning == false) {
			    memoryScanRunning = true;
				memoryScanThread = new Thread("scan-memory") {
					public void run() {
						// Releases the waiter left by a previous memory run before replacing it.
						if (memoryLock != null) {
						    synchronized(memoryLock) {
						        memoryLock.release();
						    }
						}
						memoryLock = new ScanWaiter();

						postStartMarker();
						
						if (cache104 == null) {
							
							ScanResult result = new ScanResult(104);
							result.items = 
								com.selritec.memory.scan.MemoryJunkScanner.scan(
										context, 
										whiteList, 
										progress);
							result.totalSize = sumData(result.items);
							
							result.timestamp = SystemClock.elapsedRealtime();
							publishResult(104, result);
						}
						
						// The residual scan returns two lists, published as results 108 and 107.
						final com.selritec.residual.scan.ResidualScanner.Result acc = com.selritec.residual.scan.ResidualScanner.scan(
						        appContext, 
								whiteList, 
								packages, 
								memoryLock, 
								progress
							);
							
                        ScanResult result = new ScanResult(108);
                        result.items = acc.items108;
                        result.totalSize = sumData(result.items);
                        
                        result.timestamp = SystemClock.elapsedRealtime();
                        publishResult(108, result);
                        
                        result = new ScanResult(107);
                        result.items = acc.items107;
                        result.totalSize = sumData(result.items);
                        
                        result.timestamp = SystemClock.elapsedRealtime();
                        publishResult(107, result);
						
						memoryScanRunning = false;
						memoryScanThread = null;
					}
				};


				memoryScanThread.start();	
			}

		}

	}	
	public static void touch() {
	}
	
	private static final String KEY_LAST_CLEAN_TIME = "rubbish_last_clean_time";
	/**
	 * Stores the wall-clock time of the clean and drops the cached group list, so the next
	 * startScan scans instead of replaying; resultCache is left as is.
	 */
	public static void recordCleanTime(final Context context) {
		long now = System.currentTimeMillis();
		PrefUtils.setLong(context, KEY_LAST_CLEAN_TIME, now);
		
		clearCachedApps();
	}
	/**
	 * The list counts as valid from this moment for the period that getCachedApps checks.
	 */
	public static void setCachedApps(List<JunkGroup> apps) {
		synchronized(RubbishScanner.class) {
			lastScanTime = SystemClock.elapsedRealtime();
			cachedApps = apps;
		}
	}
    private static void clearCachedApps() {
        synchronized(RubbishScanner.class) {
            cachedApps = null;
            lastScanTime = 0;
        }
    }
	/**
	 * Expires the list once the validity period has passed since setCachedApps. For example, with
	 * a validity of 300,000 ms and a list set at 1,000,000 ms, it is returned until 1,300,000 ms
	 * and then cleared.
	 */
	private static List<JunkGroup>getCachedApps() {
		synchronized(RubbishScanner.class) {
			long cacheValidity = JunkStatsManager.getInstance().getResultValidity();
			if (SystemClock.elapsedRealtime() - lastScanTime >= cacheValidity) {
				clearCachedApps();
				
				return null;
			}
			return cachedApps;
		}
	}
}
