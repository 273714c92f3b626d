/*
 * Weather helpers: a weather code can be switched to its day or night form by comparing the
 * location's local time with the sunrise and sunset. A description for a code is looked up in the
 * "weather_condition" array resource, Fahrenheit is converted to Celsius, and the last location
 * can be reused. changeCode gets the location's clock from compareTimeZone and the day test from
 * isSunrise. Location reuse reads saved coordinates through PreferenceUtils, and IP reuse reads
 * the per-period timestamps that saveIPLocationTime writes.
 */
package com.norterio.weather.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.norterio.weather.domain.model.weather.AstronomyBean;
import com.norterio.weather.domain.model.weather.WeatherBean;
import com.norterio.weather.domain.model.weather.WeatherResultBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.obvabex.common.utils.ResourceUtil;

public class WeatherUtils {

	/**
	 * Read by reuseLastCity as strings; a missing key comes back as "-1".
	 */
	private static final String KEY_LATITUDE = "weather_location_latitude";
	private static final String KEY_LONGITUDE = "weather_location_longitude";

    /**
     * Passes minute 0, so only whole hours are compared; for example, hour 18 becomes 1080.
     */
    public static boolean isSunrise(AstronomyBean bean, int hour) {
	    return isSunrise(bean,hour,0);
    }

    /**
     * Compares minutes since midnight and ignores the date. Sunrise is exclusive and sunset
     * inclusive: with sunrise 06:30 (390) and sunset 18:00 (1080), 06:30 counts as night and 18:00
     * as day. A null bean, or a missing or unparsable sunrise or sunset, counts as night.
     */
    private static boolean isSunrise(AstronomyBean bean, int hour, int minute) {
        if ( bean != null && bean.getSunrise() != null && bean.getSunset() != null) {
            int timeCount = hour * 60 + minute;
            Date sunriseTime = convertStr(bean.getSunrise());
            Date sunsetTime = convertStr(bean.getSunset());
            if (sunriseTime == null || sunsetTime == null) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sunriseTime);
            int sunrise = calendar.get(Calendar.HOUR_OF_DAY)*60+calendar.get(Calendar.MINUTE) ;
            calendar.setTime(sunsetTime);
            int sunset = (calendar.get(Calendar.HOUR_OF_DAY))*60 + calendar.get(Calendar.MINUTE);
            if (timeCount > sunrise && timeCount <= sunset) {
                return true;
            }
        }
        return false;
    }

    public static Date convertStr(String dateStr) {
        // Parses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone, with a new
        // formatter on each call. A parse failure prints the trace and returns null, which
        // isSunrise treats as night.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


	/**
	 * Odd codes 27, 29, 31 and 33 are the night forms and 28, 30, 32 and 34 the day forms. With
	 * sunrise 06:00 and sunset 19:00, code 27 at 14:00 becomes 28, and code 32 at 22:00 becomes
	 * 31. Other codes pass through unchanged. bean must be non-null because getUtc is called on
	 * it. A null weather inside it returns the code as is.
	 */
	public static int changeCode(WeatherResultBean bean, int code) {
		Calendar calendar = compareTimeZone(bean.getUtc());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		WeatherBean weatherBean = bean.getWeather();
		if ( weatherBean != null) {
			if(isSunrise(weatherBean.getAstronomy(), hour, minute)) {
                // 是白天
				if (code == 27 || code == 29 || code == 31 || code == 33) {
					code = getNightToDay(code);
				}
			} else {
				// 是晚上
				if (code == 28 || code == 30 || code == 32 || code == 34) {
					code = getDayToNight(code);
				}
			}
		}
		return code;
	}

	public static int convertTemperature(int fahrenheit) {
        // Rounds to the nearest degree; for example, 100 F gives 37.78, so 38, and 14 F gives -10.
        return Math.round((fahrenheit - 32) / 1.8f);
    }

    /**
     * Returns now shifted by (location offset - device offset) hours, so its fields read as
     * wall-clock time at the location. utc is read as a sign at index 0 and the hours at 1-2.
     * For example, "+09:00" gives 9, and on a GMT+08:00 device the calendar moves forward one
     * hour.
     */
    public static Calendar compareTimeZone(String utc) {
        // Starts at the device's current time; the add at the end shifts it by the hour
        // difference.
        Calendar cal = Calendar.getInstance();
        int  utcInt = 0;
        int defaultTimezone = 0;
        try {
            utcInt = Integer.valueOf(utc.substring(1, 3));
            if(utc.charAt(0) == '-') utcInt= -utcInt;

            // The name of the device's current time, daylight saving counted. Names not shaped
            // like "GMT+hh:mm", such as "PST", throw and fall to the current-offset branch.
            String defTimeZone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT, Locale.US);
            // Takes the hours between "GMT+" and the first colon, so "GMT+08:00" gives 8. The sign
            // check below turns this into -8, and with utc "+09:00" the final sum is 9 + -8 = 1
            // hour.
            defaultTimezone = Integer.valueOf(defTimeZone.substring(defTimeZone.indexOf("GMT")+4, defTimeZone.indexOf(":")));
            if(defTimeZone.charAt(3) == '+') defaultTimezone = -defaultTimezone;

        }catch(Exception e) {
            try {
                // The device's current offset, in milliseconds and with daylight saving. utcInt keeps
                // whatever was parsed before the failure, or 0.
                defaultTimezone = - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                // Here the offset is already in milliseconds and negated, so it is added directly
                // without the hour multiplier. For example, GMT+08:00 gives -28800000, and then
                // utcInt hours are added.
                cal.setTimeInMillis(System.currentTimeMillis() + defaultTimezone + utcInt*60*60*1000);
                return cal;
            }catch (Exception e1) {}
        }
        // Both values are hours at this point; one hour is 3600000 milliseconds.
        cal.add(Calendar.MILLISECOND,utcInt*60 *60 *1000 + defaultTimezone *60 *60 *1000);
        return cal;
    }

	public static String getDailyDesc(Context context, WeatherResultBean weatherResult) {
        String daily_desc = null ;
		if ( weatherResult != null) {
			WeatherBean bean = weatherResult.getWeather();
			if ( bean != null) {
				int code = bean.getCode();
				code = changeCode(weatherResult, code);
				// The array is looked up by name at runtime, and it must exist in the app's own
				// package.
				int id = context.getResources().getIdentifier("weather_condition", "array", context.getPackageName());
				String[] description = context.getResources().getStringArray(id);
				// Codes 0 to 47 index the array directly and 3200 uses slot 48, so the array needs
				// 49 entries. An index outside a shorter array is swallowed by the catch, and the
				// fallback string is used instead. A null weatherResult or weather returns null
				// with no fallback.
				if ((code >= 0 && code <= 47) || code == 3200) {
					try {
						daily_desc = description[code == 3200 ? 48 : code];
					} catch (Exception e) {
					}
				}
				if (daily_desc == null) {
					daily_desc =  ResourceUtil.getStringByName(context,"no_city_temperature");
				}
			}
		}
        return daily_desc;
    }

	/**
	 * Same lookup as getDailyDesc, but the code is used as given, with no day or night switch.
	 */
	public static String getDailyDescByConvertCode(Context context, int code) {
		String daily_desc = null ;
		int id = context.getResources().getIdentifier("weather_condition", "array", context.getPackageName());
		String [] description = context.getResources().getStringArray(id);
		if((code >= 0 && code <= 47) || code == 3200) {
			try {
				daily_desc = description[code == 3200 ? 48 : code];
			}catch (Exception ex) {}
		}
		if(daily_desc == null) {
			daily_desc =  ResourceUtil.getStringByName(context,"no_city_temperature");
		}
		return daily_desc;
	}

	/**
	 * Inverse of getNightToDay; codes outside the four pairs are returned unchanged.
	 */
	private static int getDayToNight(int code) {
		switch (code) {
			case 28:
				return 27;
			case 30:
				return 29;
			case 32:
				return 31;
			case 34:
				return 33;
			default:
				break;
		}
		return code;
	}

	public static int getNightToDay(int code) {
		switch (code) {
			case 27:
				return 28;
			case 29:
				return 30;
			case 31:
				return 32;
			case 33:
				return 34;
			default:
				break;
		}
		return code;
	}

	private static double toRadians(double degrees) {
		return (degrees * Math.PI) / 180;
	}

	/**
	 * Haversine great-circle distance, scaled to meters by R, the equatorial radius 6378137.
	 * Longitude comes before latitude for both points.
	 */
	private static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		double R = 6378137;
		double radLatitude1 = toRadians(latitude1);
		double radLatitude2 = toRadians(latitude2);
		double deltaLatitude = radLatitude1 - radLatitude2;
		double deltaLongitude = toRadians(longitude1 - longitude2);
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLatitude / 2), 2) + Math.cos(radLatitude1) * Math.cos(radLatitude2) * Math.pow(Math.sin(deltaLongitude / 2), 2)));
		distance = distance * R;
		long round = Math.round(distance * 10000);
		double result = round / 10000;
		return result;
	}

	/**
	 * Returns true when the saved coordinates are less than 15000 m from the given ones. A saved
	 * longitude of -1, the default when absent, means there is no previous location, so the result
	 * is false. A stored string that does not parse makes Double.parseDouble throw
	 * NumberFormatException, which is not caught here.
	 */
	public static boolean reuseLastCity(Context context,double longitude, double latitude) {
		double longitudeOld;
		double latitudeOld;
		Double oldLongitude = Double.parseDouble(PreferenceUtils.getPreference(context,KEY_LONGITUDE, -1));
		Double oldLatitude = Double.parseDouble(PreferenceUtils.getPreference(context,KEY_LATITUDE, -1));

		if (oldLongitude != null) longitudeOld = oldLongitude;
		else longitudeOld = 0;

		if(oldLatitude != null)	latitudeOld = oldLatitude;
		else latitudeOld = 0;

		boolean reuse;
		if (longitudeOld == -1) {
			reuse = false;
		}else {
			double distance = getDistance(longitudeOld,latitudeOld,longitude,latitude);
			reuse = Math.abs(distance) >= 0.0 && Math.abs(distance)<15000.0;
		}
		return reuse;
	}
	private static final String HOUR1_KEY = "weather_location_hour1";  
	private static final String HOUR2_KEY = "weather_location_hour2";  
	private static final String HOUR3_KEY = "weather_location_hour3";  
	
	/**
	 * The day is split into three periods, 6-12, 12-18 and 18-24, each with its own key. The
	 * result is true only when the timestamp for the current period falls on today, as
	 * DateUtils.isToday decides. For example, at 14:00 it reads HOUR2_KEY. Hours 0 to 5 always
	 * give false.
	 */
	public static boolean reuseLastCityByIP(Context context) {
		boolean reuse = false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		if (hour >= 6 && hour < 12) {
			Long oldLongIP = Long.parseLong(PreferenceUtils.getPreference(context,HOUR1_KEY, -1));
			if (oldLongIP != null) {
				long registerTime = oldLongIP;
				if (registerTime != -1) {
					reuse = DateUtils.isToday(oldLongIP);
				}
			}
		} else if (hour >= 12 && hour < 18) {
			Long oldLongIP = Long.parseLong(PreferenceUtils.getPreference(context,HOUR2_KEY, -1));
			if (oldLongIP != null) {
				long registerTime = oldLongIP;
				if (registerTime != -1) {
					reuse = DateUtils.isToday(oldLongIP);
				}
			}
		} else if (hour >= 18 && hour < 24) {
			Long oldLongIP = Long.parseLong(PreferenceUtils.getPreference(context,HOUR3_KEY, -1));
			if (oldLongIP != null) {
				long registerTime = oldLongIP;
				if (registerTime != -1) {
					reuse = DateUtils.isToday(oldLongIP);
				}
			}
		}
		return reuse;
	}
	
	/**
	 * Stores the current time in milliseconds under the key of the current period, matching
	 * reuseLastCityByIP. Between 0:00 and 6:00 nothing is stored.
	 */
	public static void saveIPLocationTime(Context context)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		
		if (hour >= 6 && hour<12)
		{
			PreferenceUtils.putPreference(context,HOUR1_KEY, ""+System.currentTimeMillis());
		}else if (hour >= 12 && hour<18)
		{
			PreferenceUtils.putPreference(context,HOUR2_KEY, ""+System.currentTimeMillis());
		}else if (hour >= 18 && hour<24)
		{
			PreferenceUtils.putPreference(context,HOUR3_KEY, ""+System.currentTimeMillis());
		}
	}

}
