/*
 * Supplies the name custom_rubbish_cleaner and path /custom_rubbish_cleaner that BaseCustomCard
 * returns from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class RubbishCleanerCard extends BaseCustomCard {
    public RubbishCleanerCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_rubbish_cleaner";
    }

    @Override
    protected final String getPath() {
        return "/custom_rubbish_cleaner";
    }
}
