/*
 * Sets up the greenDAO schema at version 1 for eight weather tables. The abstract OpenHelper
 * creates every table when a database file is first made, and DevOpenHelper handles an upgrade by
 * dropping all eight tables and creating them again. The DaoMaster constructor registers the eight
 * DAO classes, building the config map that each DaoSession from newSession copies.
 */
package com.norterio.weather.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public final class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to DatabaseOpenHelper and to AbstractDaoMaster; when an existing database has a
     * lower stored version, Android's open helper calls onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public final void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Runs only for a new database file, so these tables start empty.
            DbAstronomyBeanDao.createTable(db);
            DbAtmosphereBeanDao.createTable(db);
            DbForecastBeanDao.createTable(db);
            DbHour24WthBeanDao.createTable(db);
            DbWarnBeanDao.createTable(db);
            DbWeatherBeanDao.createTable(db);
            DbWeatherResultBeanDao.createTable(db);
            DbWindBeanDao.createTable(db);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static final class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in all eight tables is lost here; this class keeps no data across
            // schema changes.
            DbAstronomyBeanDao.dropTable(db);
            DbAtmosphereBeanDao.dropTable(db);
            DbForecastBeanDao.dropTable(db);
            DbHour24WthBeanDao.dropTable(db);
            DbWarnBeanDao.dropTable(db);
            DbWeatherBeanDao.dropTable(db);
            DbWeatherResultBeanDao.dropTable(db);
            DbWindBeanDao.dropTable(db);
            // Recreates the now-missing tables so the upgraded database has the same layout as a
            // fresh one.
            onCreate(db);
        }
    }

    /**
     * DaoSession looks up each config by DAO class, so a DAO missing from this list would make its
     * lookup return null and its clone() call fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DbAstronomyBeanDao.class);
        registerDaoClass(DbAtmosphereBeanDao.class);
        registerDaoClass(DbForecastBeanDao.class);
        registerDaoClass(DbHour24WthBeanDao.class);
        registerDaoClass(DbWarnBeanDao.class);
        registerDaoClass(DbWeatherBeanDao.class);
        registerDaoClass(DbWeatherResultBeanDao.class);
        registerDaoClass(DbWindBeanDao.class);
    }

    /**
     * The Session scope caches loaded entities in the session, so reading the same key twice gives
     * back the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
