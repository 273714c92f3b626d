/*
 * Supplies the name custom_wifi_cleaner_rtp and path /custom_wifi_cleaner_rtp that BaseCustomCard
 * returns from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class WifiCleanerRtpCard extends BaseCustomCard {
    public WifiCleanerRtpCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_wifi_cleaner_rtp";
    }

    @Override
    protected final String getPath() {
        return "/custom_wifi_cleaner_rtp";
    }
}
