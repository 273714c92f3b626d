package com.norterio.weather.domain.model.weather;

/**
 * The weather at a location: its condition code (0-47, or 3200 when not available) and its astronomy.
 */
public class WeatherBean {
    private int code;
    private AstronomyBean astronomy;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AstronomyBean getAstronomy() {
        return astronomy;
    }

    public void setAstronomy(AstronomyBean astronomy) {
        this.astronomy = astronomy;
    }
}
