/*
 * Supplies the name custom_notify_cleaner_splash and path /custom_notify_cleaner_splash that
 * BaseCustomCard returns from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class NotifyCleanerSplashCard extends BaseCustomCard {
    public NotifyCleanerSplashCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_notify_cleaner_splash";
    }

    @Override
    protected final String getPath() {
        return "/custom_notify_cleaner_splash";
    }
}
