package com.selritec.util.stats;

/**
 * Lets a scan wait, for a bounded time, until one package's stats callback has come in. Callers hold its
 * monitor; {@code pending} tells whether a callback was asked for at all.
 */
public class ScanWaiter {

    public boolean pending;
    private boolean released;

    public synchronized void release() {
        released = true;
        notifyAll();
    }

    /** Returns once released, or after at most {@code ms} milliseconds. */
    public synchronized void await(int ms) {
        if (!released) {
            try {
                wait(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
