/*
 * Stand-in for the analytics SDK's event tracker; events go nowhere.
 */
package org.alex.analytics.biz.event.core;

import android.os.Bundle;

public class EventTracker {

    public static EventTracker create(String category, int flags, boolean debug) {
        return new EventTracker();
    }

    public EventTracker session() {
        return this;
    }

    public EventTracker named(String name) {
        return this;
    }

    public void log(int eventId, Bundle param) {
    }
}
