/*
 * Builds one ready-to-use DAO for each of the eight weather entities within one session. For each
 * DAO class it takes the config that DaoMaster registered, gives the copy an identity scope of the
 * requested type, creates the DAO on that copy, and registers the DAO under its entity class. The
 * session's generic entity methods use that class-to-DAO mapping, and the public fields give
 * direct access to the same DAO objects.
 */
package com.norterio.weather.dao;

import com.norterio.weather.domain.model.db.weather.DbAstronomyBean;
import com.norterio.weather.domain.model.db.weather.DbAtmosphereBean;
import com.norterio.weather.domain.model.db.weather.DbForecastBean;
import com.norterio.weather.domain.model.db.weather.DbHour24WthBean;
import com.norterio.weather.domain.model.db.weather.DbWarnBean;
import com.norterio.weather.domain.model.db.weather.DbWeatherBean;
import com.norterio.weather.domain.model.db.weather.DbWeatherResultBean;
import com.norterio.weather.domain.model.db.weather.DbWindBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity, each built on its own copy of the registered config.
 */
public final class DaoSession extends AbstractDaoSession {

    /**
     * Each config belongs to this session only and stays in use by the DAO built from it.
     */
    private final DaoConfig astronomyConfig;
    private final DaoConfig atmosphereConfig;
    private final DaoConfig forecastConfig;
    private final DaoConfig hour24WthConfig;
    private final DaoConfig warnConfig;
    private final DaoConfig weatherConfig;
    private final DaoConfig weatherResultConfig;
    private final DaoConfig windConfig;

    /**
     * Public so callers can use a typed DAO without looking it up by entity class.
     */
    public final DbAstronomyBeanDao astronomyDao;
    public final DbAtmosphereBeanDao atmosphereDao;
    public final DbForecastBeanDao forecastDao;
    public final DbHour24WthBeanDao hour24WthDao;
    public final DbWarnBeanDao warnDao;
    public final DbWeatherBeanDao weatherDao;
    public final DbWeatherResultBeanDao weatherResultDao;
    public final DbWindBeanDao windDao;

    /**
     * daoConfigMap must hold an entry for each of the eight DAO classes, as DaoMaster's
     * constructor registers them; a missing entry causes a NullPointerException on clone().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope acts on the copy, so the config stored in DaoMaster's map is unchanged
        // and sessions made with different scope types do not share a cache.
        astronomyConfig = daoConfigMap.get(DbAstronomyBeanDao.class).clone();
        astronomyConfig.initIdentityScope(type);

        atmosphereConfig = daoConfigMap.get(DbAtmosphereBeanDao.class).clone();
        atmosphereConfig.initIdentityScope(type);

        forecastConfig = daoConfigMap.get(DbForecastBeanDao.class).clone();
        forecastConfig.initIdentityScope(type);

        hour24WthConfig = daoConfigMap.get(DbHour24WthBeanDao.class).clone();
        hour24WthConfig.initIdentityScope(type);

        warnConfig = daoConfigMap.get(DbWarnBeanDao.class).clone();
        warnConfig.initIdentityScope(type);

        weatherConfig = daoConfigMap.get(DbWeatherBeanDao.class).clone();
        weatherConfig.initIdentityScope(type);

        weatherResultConfig = daoConfigMap.get(DbWeatherResultBeanDao.class).clone();
        weatherResultConfig.initIdentityScope(type);

        windConfig = daoConfigMap.get(DbWindBeanDao.class).clone();
        windConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their identity scope; passing this links
        // each DAO to the session that owns it.
        astronomyDao = new DbAstronomyBeanDao(astronomyConfig, this);
        atmosphereDao = new DbAtmosphereBeanDao(atmosphereConfig, this);
        forecastDao = new DbForecastBeanDao(forecastConfig, this);
        hour24WthDao = new DbHour24WthBeanDao(hour24WthConfig, this);
        warnDao = new DbWarnBeanDao(warnConfig, this);
        weatherDao = new DbWeatherBeanDao(weatherConfig, this);
        weatherResultDao = new DbWeatherResultBeanDao(weatherResultConfig, this);
        windDao = new DbWindBeanDao(windConfig, this);

        // Maps each entity class to its DAO, so generic session calls given an entity object find
        // the right DAO; an entity class missing from here cannot be handled that way.
        registerDao(DbAstronomyBean.class, astronomyDao);
        registerDao(DbAtmosphereBean.class, atmosphereDao);
        registerDao(DbForecastBean.class, forecastDao);
        registerDao(DbHour24WthBean.class, hour24WthDao);
        registerDao(DbWarnBean.class, warnDao);
        registerDao(DbWeatherBean.class, weatherDao);
        registerDao(DbWeatherResultBean.class, weatherResultDao);
        registerDao(DbWindBean.class, windDao);
    }
    
}
