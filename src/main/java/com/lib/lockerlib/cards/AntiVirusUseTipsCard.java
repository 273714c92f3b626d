/*
 * Supplies the name custom_anti_virus_use_tips and the path /custom_anti_virus that BaseCustomCard
 * returns from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class AntiVirusUseTipsCard extends BaseCustomCard {
    public AntiVirusUseTipsCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_anti_virus_use_tips";
    }

    @Override
    protected final String getPath() {
        return "/custom_anti_virus";
    }
}
