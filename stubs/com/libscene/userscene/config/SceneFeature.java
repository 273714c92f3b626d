/*
 * Stand-in for the user-scene data SDK's feature ids.
 */
package com.libscene.userscene.config;

public final class SceneFeature {

    public static final int FEATURE_APP_USAGE_INFO_REPORT = 1;
    public static final int FEATURE_BASE_INFO_REPORT = 2;
    public static final int FEATURE_INSTALLED_APP_LIST_REPORT = 3;
}
