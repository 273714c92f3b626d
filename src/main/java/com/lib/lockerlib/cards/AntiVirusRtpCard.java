/*
 * Supplies the name custom_anti_virus_rtp and reuses the path /custom_anti_virus for
 * BaseCustomCard's e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class AntiVirusRtpCard extends BaseCustomCard {
    public AntiVirusRtpCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_anti_virus_rtp";
    }

    @Override
    protected final String getPath() {
        return "/custom_anti_virus";
    }
}
