/*
 * A process-wide singleton that writes and reads weather results through greenDAO DAOs held in its
 * public fields. saveWeatherResult passes a result and each of its nested beans to the matching
 * DAO, giving every nested bean the result's weather id as its key or link column.
 * getLatestWeatherResult builds a query on result rows by city id and returns the last match.
 * Every DAO field is checked for null before use, so a part is skipped when its field is unset;
 * callers must set the DAO fields for these methods to reach the database.
 */
package com.norterio.weather.dao.manager;

import android.content.Context;

import com.norterio.weather.dao.DaoMaster;
import com.norterio.weather.dao.DaoSession;
import com.norterio.weather.dao.DbAstronomyBeanDao;
import com.norterio.weather.dao.DbAtmosphereBeanDao;
import com.norterio.weather.dao.DbForecastBeanDao;
import com.norterio.weather.dao.DbHour24WthBeanDao;
import com.norterio.weather.dao.DbWarnBeanDao;
import com.norterio.weather.dao.DbWeatherBeanDao;
import com.norterio.weather.dao.DbWeatherResultBeanDao;
import com.norterio.weather.dao.DbWindBeanDao;
import com.norterio.weather.domain.model.city.CityInfo;
import com.norterio.weather.domain.model.db.weather.DbAstronomyBean;
import com.norterio.weather.domain.model.db.weather.DbAtmosphereBean;
import com.norterio.weather.domain.model.db.weather.DbForecastBean;
import com.norterio.weather.domain.model.db.weather.DbHour24WthBean;
import com.norterio.weather.domain.model.db.weather.DbWarnBean;
import com.norterio.weather.domain.model.db.weather.DbWeatherBean;
import com.norterio.weather.domain.model.db.weather.DbWeatherResultBean;
import com.norterio.weather.domain.model.db.weather.DbWindBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class WeatherDbManager {
    public Context context;
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance once another
     * thread has published it.
     */
    private static volatile WeatherDbManager instance;
    public DaoMaster daoMaster;
    public DaoSession daoSession;
    public DaoMaster.DevOpenHelper devOpenHelper;

    public DbAstronomyBeanDao astronomyDao;
    public DbAtmosphereBeanDao atmosphereDao;
    public DbForecastBeanDao forecastDao;
    public DbHour24WthBeanDao hour24WthDao;
    public DbWarnBeanDao warnDao;
    public DbWeatherBeanDao weatherDao;
    public DbWeatherResultBeanDao weatherResultDao;
    public DbWindBeanDao windDao;

    private WeatherDbManager(Context context) {
        this.context = context;
    }

    public static WeatherDbManager getInstance(Context context) {
        // The first check avoids locking once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one; only the first caller's context is
        // kept.
        if (instance == null) {
            synchronized (WeatherDbManager.class) {
                if (instance == null) {
                    instance = new WeatherDbManager(context);
                }
            }
        }
        return instance;
    }


    /** Stores the result and its nested beans, all keyed by the weather id of the result. */
    public void saveWeatherResult(DbWeatherResultBean resultBean) {
        if (resultBean == null)
            return;
        // The result bean is given to its DAO whether or not it carries a weather bean.
        if (weatherResultDao != null)
            weatherResultDao.d(resultBean);
        DbWeatherBean weatherBean = resultBean.weather;
        if (weatherBean != null) {
            // The weather bean's own id and link ids are set only inside this check, so when
            // weatherDao is null the nested beans below get whatever id the weather bean already
            // had.
            if (weatherDao != null) {
                // Example: weatherid 42 makes the weather id 42 and its wind, warn, astronomy and
                // atmosphere link ids 42; the nested beans below also get 42.
                weatherBean.setId(resultBean.getWeatherid());
                weatherBean.setWindid(weatherBean.getId());
                weatherBean.setWarnid(weatherBean.getId());
                weatherBean.setAstronomyid(weatherBean.getId());
                weatherBean.setAtmosphereid(weatherBean.getId());
                weatherDao.d(weatherBean);
            }
            DbAstronomyBean astronomyBean = weatherBean.astronomy;
            if (astronomyDao != null && astronomyBean != null) {
                astronomyBean.setId(weatherBean.getId());
                astronomyDao.d(astronomyBean);
            }
            DbAtmosphereBean atmosphereBean = weatherBean.atmosphere;
            if (atmosphereDao != null && atmosphereBean != null) {
                atmosphereBean.setId(weatherBean.getId());
                atmosphereDao.d(atmosphereBean);
            }
            List<DbForecastBean> forecastBeans = weatherBean.forecast;
            // A null or empty list is skipped; otherwise every forecast row gets the weather id as
            // forecastid before the whole list goes to the DAO in one call.
            if (forecastDao != null && forecastBeans != null && forecastBeans.size() != 0) {
                for (DbForecastBean forecastBean : forecastBeans) {
                    forecastBean.setForecastid(weatherBean.getId());
                }
                forecastDao.a(forecastBeans);
            }
            List<DbHour24WthBean> hour24WthBeans = weatherBean.hour24_wth;
            // Same pattern as the forecasts: each hourly row gets the weather id in hour24wthid
            // before the list is passed on together.
            if (hour24WthDao != null && hour24WthBeans != null && hour24WthBeans.size() != 0) {
                for (DbHour24WthBean hour24WthBean : hour24WthBeans) {
                    hour24WthBean.setHour24wthid(weatherBean.getId());
                }
                hour24WthDao.a(hour24WthBeans);
            }
            DbWindBean windBean = weatherBean.wind;
            if (windDao != null && windBean != null) {
                windBean.setId(weatherBean.getId());
                windDao.d(windBean);
            }
            DbWarnBean warnBean = weatherBean.warn;
            if (warnDao != null && warnBean != null) {
                warnBean.setId(weatherBean.getId());
                warnDao.d(warnBean);
            }
        }
    }

    /** Returns the last stored result for the city, or null if there is none. */
    public DbWeatherResultBean getLatestWeatherResult(CityInfo cityInfo) {
        // Returns null when the result DAO is unset or no city is given.
        if (weatherResultDao == null || cityInfo == null)
            return null;

        DbWeatherResultBean resultBean = null;
        QueryBuilder<DbWeatherResultBean> qb = QueryBuilder.internalCreate(weatherResultDao);
        // The city id is turned into text by concatenation, so id 101 becomes "101" in the cityId
        // condition.
        List<DbWeatherResultBean> resultBeans = qb.where(DbWeatherResultBeanDao.Properties.cityId.a(cityInfo.getCityId() + "")).a().c();
        if (resultBeans != null && resultBeans.size() > 0) {
            // The final element of the returned list is taken; with three matching rows that is
            // index 2, and which row that is depends on the order the query returns.
            resultBean = resultBeans.get(resultBeans.size() - 1);
        }
        return resultBean;
    }

}
