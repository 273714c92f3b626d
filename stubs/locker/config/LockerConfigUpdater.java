/*
 * Stand-in for the lock-screen SDK's config reload tasks: the SDK can't be had here; a task only records that it
 * ran (its simple class name).
 */
package locker.config;

import android.content.Context;

public class LockerConfigUpdater {

    public static volatile String lastRun;

    public static class Task implements Runnable {
        @Override
        public void run() {
            lastRun = getClass().getSimpleName();
        }
    }

    public static class CgTask extends Task { public CgTask(Context context) { } }

    public static class AdsTask extends Task { public AdsTask(Context context) { } }

    public static class LoadingResultInterstitialTask extends Task { public LoadingResultInterstitialTask(Context context) { } }

    public static class ParamTask extends Task { public ParamTask(Context context) { } }

    public static class LoadingAnimEndInterstitialTask extends Task { public LoadingAnimEndInterstitialTask(Context context) { } }

    public static class LoadingBoosterTask extends Task { public LoadingBoosterTask(Context context) { } }

    public static class WeatherTask extends Task { public WeatherTask(Context context) { } }

    public static class SeCdTask extends Task { public SeCdTask(Context context) { } }

    public static class WGlobalTask extends Task { public WGlobalTask(Context context) { } }

    public static class UnlockInterTask extends Task { public UnlockInterTask(Context context) { } }

    public static class CoexistTask extends Task { public CoexistTask(Context context) { } }
}
