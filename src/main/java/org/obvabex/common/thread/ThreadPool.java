/*
 * Lazily creates a single process-wide executor of fixed size and lets callers submit Runnables to
 * it.
 */
package org.obvabex.common.thread;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one shared executor for background work; its threads are daemons, so they never keep the process alive.
 */
public final class ThreadPool {

    /**
     * At least two threads: one processor gives 2, eight give 8.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile ThreadPool sInstance;

    private final ThreadPoolExecutor executor;

    private ThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past POOL_SIZE; extra tasks wait in the queue.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool getInstance() {
        if (sInstance == null) {
            // Double-checked locking; the volatile field makes other threads see the instance only
            // once it is fully built.
            synchronized (ThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPool();
                }
            }
        }
        return sInstance;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
