/*
 * Supplies the name custom_notify_msg_security and path /custom_notify_msg_security that
 * BaseCustomCard returns from its e() and d() callbacks.
 */
package com.lib.lockerlib.cards;

public final class NotifyMsgSecurityCard extends BaseCustomCard {
    public NotifyMsgSecurityCard(int id) {
        super(id);
    }

    @Override
    public final String getName() {
        return "custom_notify_msg_security";
    }

    @Override
    protected final String getPath() {
        return "/custom_notify_msg_security";
    }
}
