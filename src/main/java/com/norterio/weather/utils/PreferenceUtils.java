/*
 * Stores and reads string values in one private SharedPreferences file named "norterio_data".
 * Writes go through a nested helper that looks up Editor.apply once by reflection and calls it. If
 * the lookup found nothing, or the call threw one of the caught reflection exceptions, the helper
 * uses the blocking commit instead.
 */
package com.norterio.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PreferenceUtils {

    /**
     * Every value lives as a string in the private "norterio_data" file. The default goes
     * through String.valueOf, so -1 comes back as "-1".
     */
    public static String getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("norterio_data",Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, String.valueOf(defaultValue));
    }

    /**
     * Each call opens the same file and writes a single key. The value is stored as given, so
     * getPreference returns it unchanged as a string.
     */
    public static void putPreference(Context context, String key, String value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("norterio_data",
                                                           Context.MODE_PRIVATE).edit();
        editor.putString(key,value);
        ApplyHelper.applyOrCommit(editor);
    }

    private static final class ApplyHelper {
        /**
         * Looked up once, when the nested class is first loaded; a null here makes every later
         * write use commit.
         */
        private static final Method applyMethod = findApplyMethod();
        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ex) {
                // None available, fallback to commit()
            }
            return null;
        }
        /**
         * apply writes in the background, while commit finishes writing before it returns. After a
         * successful apply the method returns early, so commit does not run as well.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
            editor.commit();
        }
    }
}
