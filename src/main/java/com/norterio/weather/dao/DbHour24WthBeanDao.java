/*
 * Persists DbHour24WthBean rows in DB_HOUR24_WTH_BEAN: an integer key, a long hour24wthid used for
 * lookups, and seven NOT NULL integer columns. The bindValues overloads put ordinal n at statement
 * position n+1, and the cursor methods read ordinal n from column n. findByHour24wthid builds one
 * query on hour24wthid the first time it is called, caches it in hour24Query, and gives each
 * calling thread its own instance before binding the value.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbHour24WthBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table DB_HOUR24_WTH_BEAN.
 */
public class DbHour24WthBeanDao extends AbstractDao<DbHour24WthBean, Long> {

	public static final String TABLENAME = "DB_HOUR24_WTH_BEAN";

	/**
	 * Properties of entity DbHour24WthBean.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property hour24wthid = new Property(1, long.class, "hour24wthid", false, "HOUR24WTHID");
		public final static Property temp = new Property(2, int.class, "temp", false, "TEMP");
		public final static Property code = new Property(3, int.class, "code", false, "CODE");
		public final static Property prec = new Property(4, int.class, "prec", false, "PREC");
		public final static Property wspd = new Property(5, int.class, "wspd", false, "WSPD");
		public final static Property direction = new Property(6, int.class, "direction", false, "DIRECTION");
		public final static Property hour = new Property(7, int.class, "hour", false, "HOUR");
		/**
		 * The Property maps the field name isTimeOut to the column IS_TIME_OUT, so any SQL written
		 * by hand must use the underscored column name.
		 */
		public final static Property isTimeOut = new Property(8, int.class, "isTimeOut", false, "IS_TIME_OUT");
	}
	
	/**
	 * Built under the DAO's lock on the first findByHour24wthid call and reused on every call
	 * after that.
	 */
	private Query<DbHour24WthBean> hour24Query;
	
	public DbHour24WthBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db) {
		// Every column except _id is NOT NULL, matching the primitive fields. Because _id aliases
		// the rowid, inserting an entity without an id lets SQLite assign one.
		db.execSQL("CREATE TABLE " + "" + "\"DB_HOUR24_WTH_BEAN\" (" +
		"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
		"\"HOUR24WTHID\" INTEGER NOT NULL ," + // 1: hour24wthid
		"\"TEMP\" INTEGER NOT NULL ," + // 2: temp
		"\"CODE\" INTEGER NOT NULL ," + // 3: code
		"\"PREC\" INTEGER NOT NULL ," + // 4: prec
		"\"WSPD\" INTEGER NOT NULL ," + // 5: wspd
		"\"DIRECTION\" INTEGER NOT NULL ," + // 6: direction
		"\"HOUR\" INTEGER NOT NULL ," + // 7: hour
		"\"IS_TIME_OUT\" INTEGER NOT NULL );"); // 8: isTimeOut
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db) {
		String sql = "DROP TABLE IF EXISTS " + "\"DB_HOUR24_WTH_BEAN\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, DbHour24WthBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		
		// Apart from id there are no nullable fields, so positions 2 to 9 are bound on every call.
		// For example, hour is ordinal 7, so it is bound at position 8 and read back from column
		// 7.
		stmt.bindLong(2, entity.getHour24wthid());
		stmt.bindLong(3, entity.getTemp());
		stmt.bindLong(4, entity.getCode());
		stmt.bindLong(5, entity.getPrec());
		stmt.bindLong(6, entity.getWspd());
		stmt.bindLong(7, entity.getDirection());
		stmt.bindLong(8, entity.getHour());
		stmt.bindLong(9, entity.getIsTimeOut());
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, DbHour24WthBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		
		stmt.bindLong(2, entity.getHour24wthid());
		stmt.bindLong(3, entity.getTemp());
		stmt.bindLong(4, entity.getCode());
		stmt.bindLong(5, entity.getPrec());
		stmt.bindLong(6, entity.getWspd());
		stmt.bindLong(7, entity.getDirection());
		stmt.bindLong(8, entity.getHour());
		stmt.bindLong(9, entity.getIsTimeOut());
	}

	/** @inheritdoc */
	@Override
	public final Long getKey(DbHour24WthBean entity) {
		return entity != null ? entity.getId() : null;
	}

	/** @inheritdoc */
	@Override
	public final DbHour24WthBean b(Cursor cursor) {
		// Each index++ moves one column to the right in argument order, so the nine reads cover
		// columns 0 to 8. The id read uses a literal 0, which is the same column the first isNull
		// check tests.
		int index = 0;
		// row
		DbHour24WthBean entity = new DbHour24WthBean(
				cursor.isNull(index++) ? null : cursor.getLong(0), // id
				cursor.getLong(index++), // hour24wthid
				cursor.getInt(index++), // temp
				cursor.getInt(index++), // code
				cursor.getInt(index++), // prec
				cursor.getInt(index++), // wspd
				cursor.getInt(index++), // direction
				cursor.getInt(index++),	// hour
				cursor.getInt(index++)	// isTimeout
		);

		return entity;
	}
	
	/** @inheritdoc */
	@Override
	public final void a(Cursor cursor, DbHour24WthBean entity) {
		// Overwrites every field of the given entity from the current row, in the same column
		// order as the constructor call in b.
		int index = 0;
		entity.setId(cursor.isNull(index++) ? null : cursor.getLong(0)); // id
		entity.setHour24wthid(cursor.getLong(index++)); // hour24wthid
		entity.setTemp(cursor.getInt(index++)); // temp
		entity.setCode(cursor.getInt(index++)); // code
		entity.setPrec(cursor.getInt(index++));	// prec
		entity.setWspd(cursor.getInt(index++)); // wspd
		entity.setDirection(cursor.getInt(index++)); // direction
		entity.setHour(cursor.getInt(index++));	// hour
		entity.setIsTimeOut(cursor.getInt(index++)); // isTimeOut
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(DbHour24WthBean entity, long rowId) {
		// Writes the generated row id back, so the entity's key is set after an insert that bound
		// no id.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public final Long a(Cursor cursor) {
		return cursor.isNull(0) ? null : cursor.getLong(0);
	}

    /** Runs the cached query on the hour24wthid column with the given value. */
    public final List<DbHour24WthBean> findByHour24wthid(long hour24wthid) {
        // Only the one-time build of the query is locked; the query itself runs outside the lock,
        // on a per-thread instance.
        synchronized (this) {
            if (hour24Query == null) {
                QueryBuilder queryBuilder = QueryBuilder.internalCreate(this);
                queryBuilder.where(Properties.hour24wthid.a(null));
                hour24Query = queryBuilder.build();
            }
        }
        Query<DbHour24WthBean> query = hour24Query.forCurrentThread();
        // Fills parameter index 0 of the cached query with hour24wthid; list() returns all
        // matching rows, or an empty list when none exist.
        query.setParameter(0, hour24wthid);
        return query.list();
    }

}
