/*
 * Static hub that forwards security events to the one SecurityCallback registered through
 * setCallback. While no callback is set, every send and flush does nothing. A static initializer
 * scans this class's int fields and maps those with values from 10001 to 10617 to their field
 * names in eventNames. The send methods look an event id up there before forwarding it.
 */
package com.albeno.launcher.servicebridge;

import android.content.Context;
import android.util.SparseArray;

import java.lang.reflect.Field;

public class SecurityDispatcher {

    private static SparseArray<String> eventNames = new SparseArray<String>();
    private static SecurityCallback callback;

    // maps event ids declared as int fields of this class to their field names
    static {
        try {
            Field[] fields = SecurityDispatcher.class.getDeclaredFields();
            Field field;
            int val;
            for (int i = 0; i < fields.length; ++i) {
                field = fields[i];
                field.setAccessible(true);
                if (field.getType().equals(Integer.TYPE)) {
                    val = (Integer)field.get(null);
                    // The upper bound is exclusive: 10617 is kept and 10618 is not.
                    if (val >= 10_001 && val < 10_618) eventNames.put(val, field.getName());
                }
            }
        } catch (Exception ignored) {
        }

        callback = null;
    }

    /**
     * Sends the event with the value 1.
     */
    public static void sendEvent(Context context, int eventType) {
        sendEventWithValue(context, eventType, 1);
    }

	/**
	 * Passes the id and value to onEventWithValue, whereas sendCode calls onEvent with no value.
	 */
	public static void sendEventWithValue(Context context, int eventType, int value) {
		eventNames.get(eventType);
		if (callback != null)
			callback.onEventWithValue(context, eventType, value);
	}

    public static void sendCode(Context context, int eventType) {
        eventNames.get(eventType);
        if (callback != null) {
            callback.onEvent(context, eventType);
        }
    }

	/**
	 * Replaces any earlier callback; passing null turns every later send and flush into a no-op.
	 */
	public static void setCallback(SecurityCallback cb) {
		callback = cb;
	}

	public static void flush() {
        if (callback != null) {
            try {
                callback.onFlush();
            } catch (Exception ignored) {}
        }
	}
}
