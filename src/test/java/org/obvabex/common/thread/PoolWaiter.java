/*
 * Blocks the caller until the shared ThreadPool has run past everything queued before the call. It
 * does this by filling the pool with tasks that all meet the caller at one barrier.
 */
package org.obvabex.common.thread;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/** Test aid: returns once every task queued on the ThreadPool before the call has finished. */
public final class PoolWaiter {

    public static void waitForPool() throws Exception {
        // The count is taken as the pool's thread count. With 4 cores, 4 tasks plus the caller
        // make a barrier of 5. It opens only when all 4 tasks run at once, which happens after the
        // work queued ahead of them.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        final CyclicBarrier barrier = new CyclicBarrier(threads + 1);
        for (int i = 0; i < threads; i++) {
            ThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 60-second timeout keeps a stuck pool from hanging the run. A
                        // worker's failure is ignored here, and the caller's own await throws
                        // instead.
                        barrier.await(60, TimeUnit.SECONDS);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        barrier.await(60, TimeUnit.SECONDS);
    }
}
