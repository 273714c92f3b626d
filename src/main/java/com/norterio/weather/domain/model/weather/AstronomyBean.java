package com.norterio.weather.domain.model.weather;

/**
 * Sunrise and sunset of the weather location, as "yyyy-MM-dd HH:mm:ss" text.
 */
public class AstronomyBean {
    private String sunrise;
    private String sunset;

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
