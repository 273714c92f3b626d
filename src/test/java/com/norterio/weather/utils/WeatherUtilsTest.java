/*
 * Tests WeatherUtils: the day/night check against sunrise and sunset, temperature conversion, the
 * location clock built from a UTC offset string, condition text chosen by code and time of day,
 * and when a last known city may be reused. Several tests change the JVM default time zone.
 * restoreZone puts the captured zone back after each test. zoneAtNoon moves the device to a zone
 * where it is now noon, so day/night and "today" results don't depend on when the suite runs. The
 * astronomy and result helpers build the beans the methods read.
 */
package com.norterio.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.albeno.security.pro.R;
import com.norterio.weather.domain.model.weather.AstronomyBean;
import com.norterio.weather.domain.model.weather.WeatherBean;
import com.norterio.weather.domain.model.weather.WeatherResultBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test body changes the default zone.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a zone set by one test would leak into the tests that run after it in the
        // same JVM.
        TimeZone.setDefault(defaultZone);
    }

    /** Sets the device zone to the whole-hour offset where it is now noon, and returns that offset as "+hh:00". */
    private static String zoneAtNoon() {
        // The offset ranges from -11 to +12. If the UTC hour is 20, the offset is -8, the zone
        // becomes "GMT-08:00" and "-08:00" is returned. The format %+03d always gives a sign and
        // two digits, so 5 becomes "+05".
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        return String.format("%+03d:00", offset);
    }

    private static AstronomyBean astronomy(String sunrise, String sunset) {
        AstronomyBean bean = new AstronomyBean();
        // Each time gets a fixed date prefix. The test's "6:30 am" case is expected to give false,
        // so the times must stay in this 24-hour shape.
        bean.setSunrise("2020-01-01 " + sunrise);
        bean.setSunset("2020-01-01 " + sunset);
        return bean;
    }

    /**
     * Wraps the condition code and astronomy in a WeatherBean, then puts that with the offset
     * string into the result bean that getDailyDesc reads.
     */
    private static WeatherResultBean result(String utc, AstronomyBean astronomy, int code) {
        WeatherBean weather = new WeatherBean();
        weather.setAstronomy(astronomy);
        weather.setCode(code);
        WeatherResultBean result = new WeatherResultBean();
        result.setUtc(utc);
        result.setWeather(weather);
        return result;
    }

    @Test
    public void dayRunsAfterSunriseUpToSunset() {
        AstronomyBean bean = astronomy("06:30:00", "18:00:00");
        // With sunrise at 06:30, hour 7 counts as day and hour 6 does not. Hour 18 equals the
        // sunset hour and still counts as day.
        assertTrue(WeatherUtils.isSunrise(bean, 7));
        assertFalse(WeatherUtils.isSunrise(bean, 6));
        assertTrue(WeatherUtils.isSunrise(bean, 18));
        // A missing astronomy bean and times the parser can't read both give night rather than an
        // error.
        assertFalse(WeatherUtils.isSunrise(null, 12));
        assertFalse(WeatherUtils.isSunrise(astronomy("6:30 am", "6:00 pm"), 12));
        // The expected values match (F - 32) * 5 / 9 rounded to the nearest degree: 100 gives 37.8
        // and so 38, -40 stays -40, and 14 gives exactly -10.
        assertEquals(38, WeatherUtils.convertTemperature(100));
        assertEquals(-40, WeatherUtils.convertTemperature(-40));
        assertEquals(-10, WeatherUtils.convertTemperature(14));
    }

    @Test
    public void theLocationClockUsesBothHourDigitsOfTheOffset() {
        // The device is at +8. So "+10:00" should read 2 hours ahead, and "-11:00" should read 11
        // + 8 = 19 hours behind. That only holds if both hour digits are parsed, so "+10" is 10
        // and not 1.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        long now = System.currentTimeMillis();
        long ahead = WeatherUtils.compareTimeZone("+10:00").getTimeInMillis() - now;
        long behind = WeatherUtils.compareTimeZone("-11:00").getTimeInMillis() - now;
        // The one-minute tolerance covers the time that passes between reading now and each call.
        assertEquals(2 * 3600000L, ahead, 60000);
        assertEquals(-19 * 3600000L, behind, 60000);

        // a device in summer time: Sydney from October to April, Berlin from March to October
        TimeZone summer = TimeZone.getTimeZone("Australia/Sydney");
        if (!summer.inDaylightTime(new Date(now))) summer = TimeZone.getTimeZone("Europe/Berlin");
        TimeZone.setDefault(summer);
        // The expected gap is the target offset minus the device's current offset, with daylight
        // saving included. For example, with Berlin in summer at +2h, "+02:00" should give a gap
        // of zero.
        long deviceOffset = summer.getRawOffset() + summer.getDSTSavings();
        assertEquals(2 * 3600000L - deviceOffset, WeatherUtils.compareTimeZone("+02:00").getTimeInMillis() - now, 60000);
        assertEquals(-3 * 3600000L - deviceOffset, WeatherUtils.compareTimeZone("-03:00").getTimeInMillis() - now, 60000);
    }

    @Test
    public void conditionTextIsSwappedForDayOrNightAndFallsBack() {
        // Sets the device to noon and uses that same offset as the location's zone, so the
        // location clock reads 12 as well.
        String utc = zoneAtNoon();
        String[] conditions = context.getResources().getStringArray(R.array.weather_condition);
        // Sunrise at midnight with sunset just before the next midnight makes noon day, and code
        // 27 is expected to show text 28. Sunrise and sunset both at 12:00 make noon night, and
        // code 28 is expected to show text 27.
        WeatherResultBean allDay = result(utc, astronomy("00:00:00", "23:59:59"), 27);
        WeatherResultBean allNight = result(utc, astronomy("12:00:00", "12:00:00"), 28);
        assertEquals(conditions[28], WeatherUtils.getDailyDesc(context, allDay));
        assertEquals(conditions[27], WeatherUtils.getDailyDesc(context, allNight));
        // Code 3200 maps to entry 48 of the condition array. An unmapped code such as 99 falls
        // back to the no_city_temperature string.
        assertEquals(conditions[48], WeatherUtils.getDailyDescByConvertCode(context, 3200));
        assertEquals(context.getString(R.string.no_city_temperature),
                WeatherUtils.getDailyDescByConvertCode(context, 99));
    }

    @Test
    public void lastCityIsReusedNearbyAndWithinTheSameTimeSlot() {
        // No stored location yet, so nothing can be reused.
        assertFalse(WeatherUtils.reuseLastCity(context, 116.0, 40.0));
        PreferenceUtils.putPreference(context, "weather_location_longitude", "116.0");
        PreferenceUtils.putPreference(context, "weather_location_latitude", "40.0");
        // A point 0.009 degrees of latitude from the stored one counts as the same place, but one
        // whole degree away does not.
        assertTrue(WeatherUtils.reuseLastCity(context, 116.0, 40.009));
        assertFalse(WeatherUtils.reuseLastCity(context, 116.0, 41.0));

        // Called only for its zone change; the return value is ignored. It keeps the local time at
        // midday, away from the midnight boundary of the "today" check.
        zoneAtNoon();
        // DateUtils.isToday reads Robolectric's clock, which starts long before now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Before any IP location time is saved, reuse is refused. Once saveIPLocationTime records
        // the current time, it is allowed.
        assertFalse(WeatherUtils.reuseLastCityByIP(context));
        WeatherUtils.saveIPLocationTime(context);
        assertTrue(WeatherUtils.reuseLastCityByIP(context));
    }
}
