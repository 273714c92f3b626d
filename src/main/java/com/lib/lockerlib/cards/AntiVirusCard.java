/*
 * Supplies the name custom_anti_virus and path /custom_anti_virus that BaseCustomCard returns from
 * its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class AntiVirusCard extends BaseCustomCard {
    public AntiVirusCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_anti_virus";
    }

    @Override
    protected final String getPath() {
        return "/custom_anti_virus";
    }
}
