/*
 * Supplies the name custom_wifi_cleaner and path /custom_wifi_cleaner that BaseCustomCard returns
 * from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class WifiCleanerCard extends BaseCustomCard {
    public WifiCleanerCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_wifi_cleaner";
    }

    @Override
    protected final String getPath() {
        return "/custom_wifi_cleaner";
    }
}
