package com.norterio.weather.domain.model.weather;

/**
 * A weather answer: the location's UTC offset as "+hh:mm" and its weather.
 */
public class WeatherResultBean {
    private String utc;
    private WeatherBean weather;

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }
}
