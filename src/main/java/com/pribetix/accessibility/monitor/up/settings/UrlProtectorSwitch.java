/*
 * Reports whether URL protection is on: only when BrowserIds is available and the stored
 * url_protector_enable flag is true.
 */
package com.pribetix.accessibility.monitor.up.settings;

import android.content.Context;

import com.pribetix.accessibility.monitor.BrowserIds;
import com.albeno.global.utils.PrefUtils;

// Url保护开关.
public final class UrlProtectorSwitch {
	
	/**
	 * 是否打开Browser URL保护.
	 * @param context
	 * @return
	 */
	public static boolean isEnabled(final Context context) {
		if (!BrowserIds.isAvailable()) {
			// Skips the preference read when browser ids are unavailable.
			return false;
		} else {
	        // Defaults to off until the flag has been written.
	        return PrefUtils.getBoolean(context, "url_protector_enable", false);
		}
	}
}
