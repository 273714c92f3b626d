/*
 * Maps DbWeatherBean objects to the DB_WEATHER_BEAN table for greenDAO's AbstractDao, which calls
 * bindValues when writing and a and b when reading a cursor. Each of the sixteen fields has one
 * Properties ordinal, which is also its cursor column, and is bound at ordinal + 1, so the DDL,
 * the binding code and both readers must list fields in the same order. The DAO keeps the
 * DaoSession it was built with and gives it to each entity in attachEntity. The four long id
 * columns are stored as plain values with no foreign-key constraint in the DDL.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbWeatherBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_WEATHER_BEAN".
 */
public class DbWeatherBeanDao extends AbstractDao<DbWeatherBean, Long> {

    /**
     * createTable and dropTable repeat this name as literals, so a rename must also change them.
     */
    public static final String TABLENAME = "DB_WEATHER_BEAN";

    /**
     * Properties of entity DbWeatherBean, one per column.
     */
    public static class Properties {
        /**
         * id is the only primary key, mapped to _id. It is a boxed Long, so null marks an entity
         * that has not been inserted.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * atmosphereid, astronomyid, warnid and windid are primitive longs in NOT NULL columns.
         * The table does not enforce that a matching row exists anywhere; they are ordinary
         * integers here.
         */
        public final static Property atmosphereid = new Property(1, long.class, "atmosphereid", false, "ATMOSPHEREID");
        public final static Property astronomyid = new Property(2, long.class, "astronomyid", false, "ASTRONOMYID");
        public final static Property warnid = new Property(3, long.class, "warnid", false, "WARNID");
        public final static Property windid = new Property(4, long.class, "windid", false, "WINDID");
        public final static Property temp = new Property(5, int.class, "temp", false, "TEMP");
        /**
         * The constant is named feelsLike but its property name string is feels_like, which
         * follows the entity's getFeels_like and setFeels_like accessors; uvIndex and uvDesc
         * follow the same pattern.
         */
        public final static Property feelsLike = new Property(6, int.class, "feels_like", false, "FEELS_LIKE");
        public final static Property uvIndex = new Property(7, int.class, "uv_index", false, "UV_INDEX");
        public final static Property uvDesc = new Property(8, String.class, "uv_desc", false, "UV_DESC");
        public final static Property max = new Property(9, int.class, "max", false, "MAX");
        public final static Property min = new Property(10, int.class, "min", false, "MIN");
        public final static Property code = new Property(11, int.class, "code", false, "CODE");
        public final static Property convertCode = new Property(12, int.class, "convertCode", false, "CONVERT_CODE");
        public final static Property description = new Property(13, int.class, "description", false, "DESCRIPTION");
        public final static Property date = new Property(14, String.class, "date", false, "DATE");
        public final static Property dailyDesc = new Property(15, String.class, "dailyDesc", false, "DAILY_DESC");
    }

    /**
     * Held only so attachEntity can hand it to each entity this DAO attaches.
     */
    private DaoSession daoSession;


    public DbWeatherBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();
        // Column order here sets the cursor positions used by a and b, for example UV_DESC at 8
        // and DAILY_DESC at 15. Without IF NOT EXISTS, running this twice on the same database
        // fails.
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        sql.append(constraint);
        sql.append("\"DB_WEATHER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ATMOSPHEREID\" INTEGER NOT NULL ," + // 1: atmosphereid
                "\"ASTRONOMYID\" INTEGER NOT NULL ," + // 2: astronomyid
                "\"WARNID\" INTEGER NOT NULL ," + // 3: warnid
                "\"WINDID\" INTEGER NOT NULL ," + // 4: windid
                "\"TEMP\" INTEGER NOT NULL ," + // 5: temp
                "\"FEELS_LIKE\" INTEGER NOT NULL ," + // 6: feelsLike
                "\"UV_INDEX\" INTEGER NOT NULL ," + // 7: uvIndex
                "\"UV_DESC\" TEXT," + // 8: uvDesc
                "\"MAX\" INTEGER NOT NULL ," + // 9: max
                "\"MIN\" INTEGER NOT NULL ," + // 10: min
                "\"CODE\" INTEGER NOT NULL ," + // 11: code
                "\"CONVERT_CODE\" INTEGER NOT NULL ," + // 12: convertCode
                "\"DESCRIPTION\" INTEGER NOT NULL ," + // 13: description
                "\"DATE\" TEXT," + // 14: date
                "\"DAILY_DESC\" TEXT);"); // 15: dailyDesc
        db.execSQL(sql.toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        StringBuilder sql = new StringBuilder();
        // IF EXISTS lets this run on a database that never had the table; otherwise it removes all
        // stored weather rows.
        sql.append("DROP TABLE IF EXISTS ").append("\"DB_WEATHER_BEAN\"");
        db.execSQL(sql.toString());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement statement, DbWeatherBean entity) {
        // Nullable string fields are skipped when null, so clearing resets every slot to NULL
        // first; otherwise a reused statement would carry the previous entity's string into this
        // row.
        statement.clearBindings();
 
        // With a null id, parameter 1 stays NULL and SQLite assigns the rowid for the INTEGER
        // PRIMARY KEY column; updateKeyAfterInsert then writes it back.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        // All primitive fields are bound every time, so a field left at its default is stored as 0
        // and not as NULL.
        statement.bindLong(2, entity.getAtmosphereid());
        statement.bindLong(3, entity.getAstronomyid());
        statement.bindLong(4, entity.getWarnid());
        statement.bindLong(5, entity.getWindid());
        statement.bindLong(6, entity.getTemp());
        statement.bindLong(7, entity.getFeels_like());
        statement.bindLong(8, entity.getUv_index());
 
        // uvDesc has ordinal 8, so it goes to parameter 9 and is read back from cursor column 8.
        String uvDesc = entity.getUv_desc();
        if (uvDesc != null) {
            statement.bindString(9, uvDesc);
        }
        statement.bindLong(10, entity.getMax());
        statement.bindLong(11, entity.getMin());
        statement.bindLong(12, entity.getCode());
        statement.bindLong(13, entity.getConvertCode());
        statement.bindLong(14, entity.getDescription());
 
        String date = entity.getDate();
        if (date != null) {
            statement.bindString(15, date);
        }
 
        // dailyDesc is the last field, at parameter 16, which matches the sixteen columns in the
        // DDL.
        String dailyDesc = entity.getDailyDesc();
        if (dailyDesc != null) {
            statement.bindString(16, dailyDesc);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbWeatherBean entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; any change to one
        // must be copied to the other so both write paths bind the same indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAtmosphereid());
        stmt.bindLong(3, entity.getAstronomyid());
        stmt.bindLong(4, entity.getWarnid());
        stmt.bindLong(5, entity.getWindid());
        stmt.bindLong(6, entity.getTemp());
        stmt.bindLong(7, entity.getFeels_like());
        stmt.bindLong(8, entity.getUv_index());
 
        String uvDesc = entity.getUv_desc();
        if (uvDesc != null) {
            stmt.bindString(9, uvDesc);
        }
        stmt.bindLong(10, entity.getMax());
        stmt.bindLong(11, entity.getMin());
        stmt.bindLong(12, entity.getCode());
        stmt.bindLong(13, entity.getConvertCode());
        stmt.bindLong(14, entity.getDescription());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(15, date);
        }
 
        String dailyDesc = entity.getDailyDesc();
        if (dailyDesc != null) {
            stmt.bindString(16, dailyDesc);
        }
    }

    /** Reads the row id from the first column of the current row. */
    @Override
    public final Long a(Cursor cursor) {
        // Returns null if the _id column holds NULL, and otherwise its long value.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates a new entity from the current row. */
    @Override
    public final DbWeatherBean b(Cursor cursor) {
        // Sixteen values are passed by position, so their order must match the DbWeatherBean
        // constructor exactly. Only columns 0, 8, 14 and 15 are checked for NULL, because every
        // other column is NOT NULL.
        DbWeatherBean entity = new DbWeatherBean( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getLong(1), // atmosphereid
            cursor.getLong(2), // astronomyid
            cursor.getLong(3), // warnid
            cursor.getLong(4), // windid
            cursor.getInt(5), // temp
            cursor.getInt(6), // feels_like
            cursor.getInt(7), // uv_index
            cursor.isNull(8) ? null : cursor.getString(8), // uv_desc
            cursor.getInt(9), // max
            cursor.getInt(10), // min
            cursor.getInt(11), // code
            cursor.getInt(12), // convertCode
            cursor.getInt(13), // description
            cursor.isNull(14) ? null : cursor.getString(14), // date
            cursor.isNull(15) ? null : cursor.getString(15) // dailyDesc
        );
        return entity;
    }
     
    /** Fills the given entity from the current row. */
    @Override
    public final void a(Cursor cursor, DbWeatherBean entity) {
        // Overwrites all sixteen fields of an existing instance from the current row, including
        // the id.
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setAtmosphereid(cursor.getLong(1));
        entity.setAstronomyid(cursor.getLong(2));
        entity.setWarnid(cursor.getLong(3));
        entity.setWindid(cursor.getLong(4));
        entity.setTemp(cursor.getInt(5));
        entity.setFeels_like(cursor.getInt(6));
        entity.setUv_index(cursor.getInt(7));
        entity.setUv_desc(cursor.isNull(8) ? null : cursor.getString(8));
        entity.setMax(cursor.getInt(9));
        entity.setMin(cursor.getInt(10));
        entity.setCode(cursor.getInt(11));
        entity.setConvertCode(cursor.getInt(12));
        entity.setDescription(cursor.getInt(13));
        entity.setDate(cursor.isNull(14) ? null : cursor.getString(14));
        entity.setDailyDesc(cursor.isNull(15) ? null : cursor.getString(15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbWeatherBean entity, long rowId) {
        // Copies the SQLite-assigned rowId into the entity and returns it as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Long getKey(DbWeatherBean entity) {
        // Gives null for a null entity and for an entity whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override
    protected  final void attachEntity(DbWeatherBean entity) {
        // Runs the base hook first, then gives the entity the session stored by the constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
}
