/*
 * Persists DbForecastBean rows in DB_FORECAST_BEAN: an integer key, a forecastid value used for
 * lookups, two nullable text columns and eight NOT NULL integers. Writes go through the bindValues
 * overloads, which place ordinal n of Properties at statement position n+1. Reads go through the
 * cursor methods, which read ordinal n from column n. findByForecastid builds one query on the
 * forecastid column the first time it is called and caches it in forecastQuery. It then gives each
 * calling thread its own instance before binding the value, so the lookup can be called from
 * several threads.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbForecastBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table DB_FORECAST_BEAN.
 */
public class DbForecastBeanDao extends AbstractDao<DbForecastBean, Long> {

	public static final String TABLENAME = "DB_FORECAST_BEAN";

	/**
	 * Properties of entity DbForecastBean.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * A non-key long that findByForecastid uses to select rows; the column has no UNIQUE
		 * constraint, so several rows may share one value.
		 */
		public final static Property forecastid = new Property(1, long.class, "forecastid", false, "FORECASTID");
		public final static Property max = new Property(2, int.class, "max", false, "MAX");
		public final static Property min = new Property(3, int.class, "min", false, "MIN");
		public final static Property day = new Property(4, String.class, "day", false, "DAY");
		public final static Property date = new Property(5, String.class, "date", false, "DATE");
		public final static Property code = new Property(6, int.class, "code", false, "CODE");
		public final static Property wspd = new Property(7, int.class, "wspd", false, "WSPD");
		public final static Property direction = new Property(8, int.class, "direction", false, "DIRECTION");
		public final static Property daycode = new Property(9, int.class, "daycode", false, "DAYCODE");
		public final static Property nightcode = new Property(10, int.class, "nightcode", false, "NIGHTCODE");
	}
	
	/**
	 * Built at most once, under the DAO's lock in findByForecastid, and reused on every later
	 * call; it stays null until the first lookup.
	 */
	private Query<DbForecastBean> forecastQuery;
	
	public DbForecastBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db) {
		db.execSQL("CREATE TABLE " + "" + "\"DB_FORECAST_BEAN\" (" +
		"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
		"\"FORECASTID\" INTEGER NOT NULL ," + // 1: forecastid
		"\"MAX\" INTEGER NOT NULL ," + // 2: Max
		"\"MIN\" INTEGER NOT NULL ," + // 3: Min
		"\"DAY\" TEXT," + // 4: day
		"\"DATE\" TEXT," + // 5: date
		"\"CODE\" INTEGER NOT NULL ," + // 6: code
		"\"WSPD\" INTEGER NOT NULL ," + // 7: wspd
		"\"DIRECTION\" INTEGER NOT NULL ," + // 8: direction
		"\"DAYCODE\" INTEGER NOT NULL ," + // 9: daycode
		"\"NIGHTCODE\" INTEGER NOT NULL );"); // 10: nightcode
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db) {
		String sql = "DROP TABLE IF EXISTS " + "\"DB_FORECAST_BEAN\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, DbForecastBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// Primitive fields are bound on every call because their columns are NOT NULL; only id,
		// day and date are checked for null. For example, date is ordinal 5, so it goes to
		// position 6.
		stmt.bindLong(2, entity.getForecastid());
		stmt.bindLong(3, entity.getMax());
		stmt.bindLong(4, entity.getMin());
		String day = entity.getDay();
		if (day != null) {
			stmt.bindString(5, day);
		}
 
		String date = entity.getDate();
		if (date != null) {
			stmt.bindString(6, date);
		}
 
		stmt.bindLong(7, entity.getCode());
		stmt.bindLong(8, entity.getWspd());
		stmt.bindLong(9, entity.getDirection());
		stmt.bindLong(10, entity.getDaycode());
		stmt.bindLong(11, entity.getNightcode());
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, DbForecastBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		
		stmt.bindLong(2, entity.getForecastid());
		stmt.bindLong(3, entity.getMax());
		stmt.bindLong(4, entity.getMin());
 
		String dayType = entity.getDay();
		if (dayType != null) {
			stmt.bindString(5, dayType);
		}
 
		String dateType = entity.getDate();
		if (dateType != null) {
			stmt.bindString(6, dateType);
		}
 
		stmt.bindLong(7, entity.getCode());
		stmt.bindLong(8, entity.getWspd());
		stmt.bindLong(9, entity.getDirection());
		stmt.bindLong(10, entity.getDaycode());
		stmt.bindLong(11, entity.getNightcode());
	}

	/** @inheritdoc */
	@Override
	public final Long getKey(DbForecastBean entity) {
		return entity != null ? entity.getId() : null;
	}

	/** @inheritdoc */
	@Override
	public final DbForecastBean b(Cursor cursor) {
		// The index counter advances once per argument, in order, so it stays aligned with columns
		// 0 to 10. The id, day and date reads use literal column numbers (0, 4, 5), which are the
		// same columns the counter points at.
		int index = 0;
		// row
		DbForecastBean entity = new DbForecastBean(
			cursor.isNull(index++) ? null : cursor.getLong(0), // id
			cursor.getLong(index++), // forecastid
			cursor.getInt(index++), // max
			cursor.getInt(index++), // min
			cursor.isNull(index++) ? null : cursor.getString(4), // day
			cursor.isNull(index++) ? null : cursor.getString(5), // date
			cursor.getInt(index++), // code
			cursor.getInt(index++), // wspd
			cursor.getInt(index++), // direction
			cursor.getInt(index++), // daycode
			cursor.getInt(index++)	// nightcode
		);

		return entity;
	}
	
	/** @inheritdoc */
	@Override
	public final void a(Cursor cursor, DbForecastBean entity) {
		// Fills an existing entity in place, using the same column order as b. Each setter
		// replaces the previous value, and day and date are set to null when their columns are
		// NULL.
		int index = 0;
		entity.setId(cursor.isNull(index++) ? null : cursor.getLong(0)); // id
		entity.setForecastid(cursor.getLong(index++)); // forecastid
		entity.setMax(cursor.getInt(index++)); // max
		entity.setMin(cursor.getInt(index++)); // min
		entity.setDay(cursor.isNull(index++) ? null : cursor.getString(4)); // day
		entity.setDate(cursor.isNull(index++) ? null : cursor.getString(5)); // date
		entity.setCode(cursor.getInt(index++)); // code
		entity.setWspd(cursor.getInt(index++)); // wspd
		entity.setDirection(cursor.getInt(index++)); // direction
		entity.setDaycode(cursor.getInt(index++)); // daycode
		entity.setNightcode(cursor.getInt(index++)); // nightcode
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(DbForecastBean entity, long rowId) {
		// Stores the row id that SQLite assigned in the entity and returns it as the key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public final Long a(Cursor cursor) {
		return cursor.isNull(0) ? null : cursor.getLong(0);
	}

    /** Runs the cached query on the forecastid column with the given value. */
    public final List<DbForecastBean> findByForecastid(long forecastid) {
        // The lock makes sure that two threads calling at the same time build the query only once,
        // because the null check and the assignment of forecastQuery both happen inside it.
        synchronized (this) {
            if (forecastQuery == null) {
                QueryBuilder queryBuilder = QueryBuilder.internalCreate(this);
                queryBuilder.where(Properties.forecastid.a(null));
                forecastQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for this thread, so binding the parameter here
        // does not change the value another thread is about to run with.
        Query<DbForecastBean> query = forecastQuery.forCurrentThread();
        // Binds forecastid at parameter index 0 of the cached query; list() then runs it and
        // returns every matching entity, or an empty list when no row matches.
        query.setParameter(0, forecastid);
        return query.list();
    }

}
