/*
 * Lock-screen card for junk cleanup that sizes app caches in the background. fillCard hands over
 * the card without setting enabled and, unless a scan is already running, starts one on the shared
 * thread pool. When the total reaches the threshold, the worker marks the same CardData enabled
 * and pushes it through CardNotifier. The scanning flag keeps repeated fillCard calls from
 * starting overlapping scans.
 */
package com.beldezo.cards;

import android.util.Log;

import com.albeno.av.R;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.CardNotifier;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;
import com.selritec.cache.scanner.PackageCacheSizer;
import com.selritec.cache.scanner.base.RubbishScanningActivity;

import org.obvabex.common.thread.ThreadPool;

public final class JunkFileCard extends BaseLockerCard
{
    private static final boolean debug;
    private long junkFileSize;
    /**
     * Volatile because the worker thread clears it while fillCard reads it on the calling thread.
     */
    private volatile boolean scanning;

    static {
        debug = LockerManager.DEBUG;
    }

    @Override
    public final void onCardClick(final BaseCustomCard baseCustomCard) {
        RubbishScanningActivity.start(this.context);
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_junk_file;
        cardData.title = this.context.getString(R.string.junk_notification_title);
        cardData.actionText = this.context.getString(com.albeno.security.pro.R.string.string_boost_dialog_btn_clean);
        if (JunkFileCard.debug) {
            Log.i("LockerBaseImpl", "checkCardEnable: isRubbishScanning:" + this.scanning);
        }
        if (!this.scanning) {
            this.scanning = true;
            this.junkFileSize = 0L;
            // The runnable captures cardData, so the later notification carries the title, icon
            // and action text set above.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    JunkFileCard.this.junkFileSize = PackageCacheSizer.totalCacheSize(JunkFileCard.this.context);
                    // Cleared before the threshold check, so a new fillCard may start another scan
                    // as soon as this one has its total.
                    JunkFileCard.this.scanning = false;
                    // Show the card once at least 150 MB of junk is found
                    final boolean shouldShow = JunkFileCard.this.junkFileSize >= 157286400L;
                    if (JunkFileCard.debug) {
                        Log.i("LockerBaseImpl", "checkCardEnable: Async-->mJunkFileSize:" + JunkFileCard.this.junkFileSize + " shouldShow:" + shouldShow);
                    }
                    // Below the threshold nothing is sent, so 100 MB of cache leaves the card as
                    // it was handed over; exactly 157286400 bytes still qualifies.
                    if (shouldShow) {
                        cardData.enabled = true;
                        CardNotifier.notifyCardChanged(JunkFileCard.this.context, cardData);
                    }
                }
            });
        }
        baseCustomCard.copyCardData(cardData);
        if (JunkFileCard.debug) {
            Log.d("LockerBaseImpl", "checkCardEnable:  LockerRubbishCleanerImpl" + cardData.enabled);
        }
    }

    @Override
    public final boolean isDismissable() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }
}
