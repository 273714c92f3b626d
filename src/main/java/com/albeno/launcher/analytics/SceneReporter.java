/*
 * Reads three 0/1 switches from the user_scene_report.prop config and turns the matching
 * SceneService report features on or off. It then starts SceneService only if at least one switch
 * is set. Each key defaults to 0, so a missing key disables its feature.
 */
package com.albeno.launcher.analytics;

import android.content.Context;

import com.libscene.userscene.SceneService;
import com.libscene.userscene.config.SceneFeature;
import com.config.prop.util.ConfigPropUtil;

public final class SceneReporter {

    private static final String SCENE_REPORT_PROP_FILE = "user_scene_report.prop";
    private static final String KEY_APP_USAGE_INFO_REPORT = "app_usage_info";
    private static final String KEY_BASE_INFO_REPORT = "base_info";
    private static final String KEY_INSTALLED_APP_LIST_REPORT = "installed_app_list";

    /**
     * Running sum of the three switch values. It is reset at the start of every call so earlier
     * calls do not carry over.
     */
    private static int sReportTime = 0;

    public static void reportUserScene(Context context) {
        sReportTime = 0;
        //app usage info
        int appUsageInfoReport = ConfigPropUtil.getInt(context, SCENE_REPORT_PROP_FILE,
                KEY_APP_USAGE_INFO_REPORT, 0);
        sReportTime += appUsageInfoReport;
        SceneService.setFeatureEnabled(context, SceneFeature.FEATURE_APP_USAGE_INFO_REPORT, appUsageInfoReport == 1);

        //base info
        int baseInfoReport = ConfigPropUtil.getInt(context, SCENE_REPORT_PROP_FILE, KEY_BASE_INFO_REPORT, 0);
        sReportTime += baseInfoReport;
        SceneService.setFeatureEnabled(context, SceneFeature.FEATURE_BASE_INFO_REPORT, baseInfoReport == 1);

        //installed app list
        int installedAppListReport = ConfigPropUtil.getInt(context, SCENE_REPORT_PROP_FILE,
                KEY_INSTALLED_APP_LIST_REPORT, 0);
        sReportTime += installedAppListReport;
        SceneService.setFeatureEnabled(context, SceneFeature.FEATURE_INSTALLED_APP_LIST_REPORT,
                installedAppListReport == 1);
        // For example, switches 1, 0, 0 sum to 1 and start the service with only app usage
        // reporting enabled. A value such as 2 still makes the sum positive but leaves its own
        // feature disabled, because only == 1 enables a feature.
        if (sReportTime > 0) {
            SceneService.start(context);
        }
    }
}
