/*
 * Supplies the name custom_notify_cleaner and path /custom_notify_cleaner that BaseCustomCard
 * returns from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class NotifyCleanerCard extends BaseCustomCard {
    public NotifyCleanerCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_notify_cleaner";
    }

    @Override
    protected final String getPath() {
        return "/custom_notify_cleaner";
    }
}
