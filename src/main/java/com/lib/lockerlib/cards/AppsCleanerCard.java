/*
 * Supplies the name custom_apps_cleaner and path /custom_apps_cleaner that BaseCustomCard returns
 * from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class AppsCleanerCard extends BaseCustomCard {
    public AppsCleanerCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_apps_cleaner";
    }

    @Override
    protected final String getPath() {
        return "/custom_apps_cleaner";
    }
}
