/*
 * Lock-screen card for CPU temperature. attachContext creates and starts a temperature monitor.
 * fillCard reads a fresh temperature through that monitor and enables the card only when
 * CpuTempLevel maps the reading to level 1. A click opens the temperature detector screen and
 * passes along the reading kept in a field, so it sends whatever the latest fillCard stored.
 */
package com.beldezo.cards;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cpu.temp.monitor.CpuTempLevel;
import com.cpu.temp.monitor.CpuTempMonitor;
import com.cpu.temp.monitor.CpuTempMonitorFactory;
import com.albeno.av.R;
import com.albeno.security.pro.cpu.ui.CpuTempDetectorActivity;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;

public final class CpuTempCard extends BaseLockerCard
{
    private static final boolean debug;
    private CpuTempMonitor tempMonitor;
    /**
     * Last temperature read; it starts at 0 and is kept unchanged when a read fails or no monitor
     * exists.
     */
    private int temp;

    public CpuTempCard() {
        this.temp = 0;
    }

    static {
        debug = LockerManager.DEBUG;
    }

    private boolean isCoolerNeeded() {
        if (this.tempMonitor != null) {
            try {
                this.temp = (int)this.tempMonitor.getTemperature();
            }
            catch (Exception ex) {}
        }
        boolean needed = false;
        // Only level 1 enables the card; every other level returns false.
        switch (CpuTempLevel.getLevel(this.context, this.temp)) {
            case 1:
                needed = true;
                break;
            default:
                break;
        }
        return needed;
    }

    @Override
    public final void attachContext(final Context context) {
        super.attachContext(context);
        try {
            // Failures in creating or starting the monitor are swallowed; with no monitor,
            // isCoolerNeeded falls back to the stored temperature.
            this.tempMonitor = CpuTempMonitorFactory.create(this.context.getApplicationContext());
            if (this.tempMonitor != null) {
                this.tempMonitor.start();
            }
        }
        catch (Exception ex) {}
    }

    @Override
    public final void onCardClick(final BaseCustomCard baseCustomCard) {
        final Intent intent = new Intent(this.context.getApplicationContext(), CpuTempDetectorActivity.class);
        // NEW_TASK lets the start work when the attached context is not an Activity, and CLEAR_TOP
        // reuses a detector screen already on the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("temp", this.temp);
        intent.putExtra("from", 1);
        this.context.startActivity(intent);
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_cpu;
        cardData.title = this.context.getString(com.albeno.security.pro.R.string.notification_cpu_temp_ticker);
        cardData.actionText = this.context.getString(com.albeno.security.pro.R.string.cpu_cooler_cool_down);
        cardData.enabled = this.isCoolerNeeded();
        baseCustomCard.copyCardData(cardData);
        if (CpuTempCard.debug) {
            Log.d("LockerBaseImpl", "checkCardEnable:  " + this.getClass().getName() + cardData.enabled);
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
