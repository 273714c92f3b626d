/*
 * Maps DbWeatherResultBean objects to the DB_WEATHER_RESULT_BEAN table for greenDAO's AbstractDao.
 * Writes bind fourteen fields through bindValues at index ordinal + 1. Reads use a for the key and
 * b, or the two-argument a, for whole rows, taking each value by column position in createTable
 * order. Most fields are nullable strings; cityId, showSource and weatherid are NOT NULL numbers.
 * The DAO keeps its DaoSession and gives it to each entity in attachEntity. This is the only table
 * of the three whose key column uses AUTOINCREMENT.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbWeatherResultBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_WEATHER_RESULT_BEAN".
 */
public class DbWeatherResultBeanDao extends AbstractDao<DbWeatherResultBean, Long> {

    /**
     * createTable and dropTable spell this name out again as literals, so all three must change
     * together.
     */
    public static final String TABLENAME = "DB_WEATHER_RESULT_BEAN";

    /**
     * Properties of entity DbWeatherResultBean, one per column.
     */
    public static class Properties {
        /**
         * id, mapped to _id, is the sole primary key. It is a boxed Long, so null means the entity
         * has no row yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * cityId and weatherid are primitive longs in NOT NULL columns. The DDL gives them no
         * foreign-key or uniqueness constraint, so the table itself allows several result rows
         * with the same cityId.
         */
        public final static Property cityId = new Property(1, long.class, "cityId", false, "CITY_ID");
        public final static Property pubdate = new Property(2, String.class, "pubdate", false, "PUBDATE");
        public final static Property timeOut = new Property(3, String.class, "timeOut", false, "TIME_OUT");
        public final static Property city = new Property(4, String.class, "city", false, "CITY");
        public final static Property town = new Property(5, String.class, "town", false, "TOWN");
        public final static Property state = new Property(6, String.class, "state", false, "STATE");
        public final static Property country = new Property(7, String.class, "country", false, "COUNTRY");
        public final static Property region = new Property(8, String.class, "region", false, "REGION");
        /**
         * showSource is a primitive int, so it is always written and reads back as a number, never
         * as null.
         */
        public final static Property showSource = new Property(9, int.class, "showSource", false, "SHOW_SOURCE");
        public final static Property weatherid = new Property(10, long.class, "weatherid", false, "WEATHERID");
        public final static Property cncode = new Property(11, String.class, "cncode", false, "CNCODE");
        public final static Property currentTime = new Property(12, String.class, "currentTime", false, "CURRENT_TIME");
        public final static Property utc = new Property(13, String.class, "utc", false, "UTC");
    }

    /**
     * Stored only so attachEntity can pass it to every entity attached by this DAO.
     */
    private DaoSession daoSession;


    /**
     * The session passed in goes both to the base class and to the field used by attachEntity.
     */
    public DbWeatherResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();
        // AUTOINCREMENT on _id means SQLite never reuses the rowid of a deleted row for a new
        // insert, unlike the plain INTEGER PRIMARY KEY in the other two tables. Column order here
        // fixes the positions read by a and b, for example WEATHERID at 10 and UTC at 13.
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        sql.append(constraint);
        sql.append("\"DB_WEATHER_RESULT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY_ID\" INTEGER NOT NULL ," + // 1: cityId
                "\"PUBDATE\" TEXT," + // 2: pubdate
                "\"TIME_OUT\" TEXT," + // 3: timeOut
                "\"CITY\" TEXT," + // 4: city
                "\"TOWN\" TEXT," + // 5: town
                "\"STATE\" TEXT," + // 6: state
                "\"COUNTRY\" TEXT," + // 7: country
                "\"REGION\" TEXT," + // 8: region
                "\"SHOW_SOURCE\" INTEGER NOT NULL ," + // 9: showSource
                "\"WEATHERID\" INTEGER NOT NULL ," + // 10: weatherid
                "\"CNCODE\" TEXT," + // 11: cncode
                "\"CURRENT_TIME\" TEXT," + // 12: currentTime
                "\"UTC\" TEXT);"); // 13: utc
        // This statement has no IF NOT EXISTS, so it fails when the table is already present.
        db.execSQL(sql.toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        StringBuilder sql = new StringBuilder();
        // IF EXISTS keeps this quiet when the table is missing; when it exists, every stored
        // result row is deleted.
        sql.append("DROP TABLE IF EXISTS ").append("\"DB_WEATHER_RESULT_BEAN\"");
        db.execSQL(sql.toString());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement statement, DbWeatherResultBean entity) {
        // Every null string below is skipped rather than bound. clearBindings sets all fourteen
        // parameters back to NULL so that a reused statement cannot keep a value from the entity
        // bound before.
        statement.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the next AUTOINCREMENT value, and
        // updateKeyAfterInsert copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        // cityId is always bound; an unset value is stored as 0.
        statement.bindLong(2, entity.getCityId());
 
        // Indices are 1-based and ordinals 0-based: pubdate has ordinal 2, binds at index 3, and
        // is read from cursor column 2.
        String pubdate = entity.getPubdate();
        if (pubdate != null) {
            statement.bindString(3, pubdate);
        }
 
        String timeOut = entity.getTimeOut();
        if (timeOut != null) {
            statement.bindString(4, timeOut);
        }
 
        String city = entity.getCity();
        if (city != null) {
            statement.bindString(5, city);
        }
 
        String town = entity.getTown();
        if (town != null) {
            statement.bindString(6, town);
        }
 
        String state = entity.getState();
        if (state != null) {
            statement.bindString(7, state);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            statement.bindString(8, country);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            statement.bindString(9, region);
        }
        // showSource and weatherid sit between nullable strings at parameters 10 and 11 and are
        // bound unconditionally.
        statement.bindLong(10, entity.getShowSource());
        statement.bindLong(11, entity.getWeatherid());
 
        String cncode = entity.getCncode();
        if (cncode != null) {
            statement.bindString(12, cncode);
        }
 
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            statement.bindString(13, currentTime);
        }
 
        // utc, with ordinal 13, is the last field, at parameter 14, which matches the fourteen DDL
        // columns.
        String utc = entity.getUtc();
        if (utc != null) {
            statement.bindString(14, utc);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbWeatherResultBean entity) {
        // Same binding for greenDAO's Database statement wrapper; keep it identical to the
        // SQLiteStatement overload so both write paths store the same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCityId());
 
        String pubdate = entity.getPubdate();
        if (pubdate != null) {
            stmt.bindString(3, pubdate);
        }
 
        String timeOut = entity.getTimeOut();
        if (timeOut != null) {
            stmt.bindString(4, timeOut);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String town = entity.getTown();
        if (town != null) {
            stmt.bindString(6, town);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(9, region);
        }
        stmt.bindLong(10, entity.getShowSource());
        stmt.bindLong(11, entity.getWeatherid());
 
        String cncode = entity.getCncode();
        if (cncode != null) {
            stmt.bindString(12, cncode);
        }
 
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(13, currentTime);
        }
 
        String utc = entity.getUtc();
        if (utc != null) {
            stmt.bindString(14, utc);
        }
    }

    /** Reads the row id from the first column of the current row. */
    @Override
    public final Long a(Cursor cursor) {
        // Returns null for a NULL _id column, and otherwise its long value.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates a new entity from the current row. */
    @Override
    public final DbWeatherResultBean b(Cursor cursor) {
        // The fourteen arguments go by position and must follow the DbWeatherResultBean
        // constructor order. Only columns 1, 9 and 10 are read without an isNull check, since
        // those are the NOT NULL columns.
        DbWeatherResultBean entity = new DbWeatherResultBean( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getLong(1), // cityId
            cursor.isNull(2) ? null : cursor.getString(2), // pubdate
            cursor.isNull(3) ? null : cursor.getString(3), // timeOut
            cursor.isNull(4) ? null : cursor.getString(4), // city
            cursor.isNull(5) ? null : cursor.getString(5), // town
            cursor.isNull(6) ? null : cursor.getString(6), // state
            cursor.isNull(7) ? null : cursor.getString(7), // country
            cursor.isNull(8) ? null : cursor.getString(8), // region
            cursor.getInt(9), // showSource
            cursor.getLong(10), // weatherid
            cursor.isNull(11) ? null : cursor.getString(11), // cncode
            cursor.isNull(12) ? null : cursor.getString(12), // currentTime
            cursor.isNull(13) ? null : cursor.getString(13) // utc
        );
        return entity;
    }
     
    /** Fills the given entity from the current row. */
    @Override
    public final void a(Cursor cursor, DbWeatherResultBean entity) {
        // Overwrites every field of an existing instance, id included, from the current row.
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setCityId(cursor.getLong(1));
        entity.setPubdate(cursor.isNull(2) ? null : cursor.getString(2));
        entity.setTimeOut(cursor.isNull(3) ? null : cursor.getString(3));
        entity.setCity(cursor.isNull(4) ? null : cursor.getString(4));
        entity.setTown(cursor.isNull(5) ? null : cursor.getString(5));
        entity.setState(cursor.isNull(6) ? null : cursor.getString(6));
        entity.setCountry(cursor.isNull(7) ? null : cursor.getString(7));
        entity.setRegion(cursor.isNull(8) ? null : cursor.getString(8));
        entity.setShowSource(cursor.getInt(9));
        entity.setWeatherid(cursor.getLong(10));
        entity.setCncode(cursor.isNull(11) ? null : cursor.getString(11));
        entity.setCurrentTime(cursor.isNull(12) ? null : cursor.getString(12));
        entity.setUtc(cursor.isNull(13) ? null : cursor.getString(13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbWeatherResultBean entity, long rowId) {
        // Writes the generated rowId into the entity and returns it so it becomes the entity's
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Long getKey(DbWeatherResultBean entity) {
        // Returns null for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override
    protected  final void attachEntity(DbWeatherResultBean entity) {
        // Calls the base hook first, then gives the entity the session kept since construction.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
}
