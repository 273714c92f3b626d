/*
 * Supplies the name custom_cpu_cool_down and path /custom_cpu_cool_down that BaseCustomCard
 * returns from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class CpuCoolDownCard extends BaseCustomCard {
    public CpuCoolDownCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_cpu_cool_down";
    }

    @Override
    protected final String getPath() {
        return "/custom_cpu_cool_down";
    }
}
