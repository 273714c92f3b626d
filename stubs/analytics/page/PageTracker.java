/*
 * Stand-in for the analytics SDK's page tracker; page views go nowhere.
 */
package analytics.page;

public final class PageTracker {

    public static void track(String screenName) {
    }
}
