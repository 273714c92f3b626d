/*
 * Static front for event logging over one shared EventTracker created for the "security" category.
 * Events, named events and screen views all go through that instance, except trackEventInCategory,
 * which builds a new tracker for the given category on each call.
 */
package com.albeno.launcher.analytics;

import analytics.page.PageTracker;

import android.os.Bundle;

import org.alex.analytics.biz.event.core.EventTracker;

public final class AnalyticsHelper {

	private static EventTracker tracker = EventTracker.create("security", 0, false);

    public static EventTracker getTracker() {
        return tracker;
    }

    public static void trackEvent(int eventId, Bundle param) {
        tracker.log(eventId, param);
    }

    public static void trackScreen(String screenName) {
        // session() is called on the shared tracker and its result is discarded before PageTracker
        // records the screen name.
        tracker.session();
        PageTracker.track(screenName);
    }

	public static void trackNamedEvent(String eventName, Bundle param) {
		tracker.session().named(eventName).log(67244149, param);
	}

	public static void trackEventInCategory(int eventId, String category, Bundle param) {
        EventTracker.create(category, 0, false).log(eventId, param);
    }
}
