/*
 * Stand-in for the crash-reporting SDK: the report service can't be had here; the last report is kept.
 */
package crash.reporter;

public class CrashReporter {

    public static volatile Throwable lastReported;

    public static void report(Throwable throwable) {
        lastReported = throwable;
    }
}
