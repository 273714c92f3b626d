/*
 * Maps DbAstronomyBean objects to the DB_ASTRONOMY_BEAN SQLite table, which has an integer key and
 * two nullable text columns, through greenDAO's AbstractDao. createTable and dropTable manage the
 * schema. The bindValues overloads write an entity's fields into statement positions 1 to 3, and
 * the cursor readers turn columns 0 to 2 back into an entity or a key. The CREATE statement, the
 * Properties ordinals, the bind positions and the cursor indexes all share one column order, so a
 * change to one must be made in all of them.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbAstronomyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table DB_ASTRONOMY_BEAN.
 */
public class DbAstronomyBeanDao extends AbstractDao<DbAstronomyBean, Long> {

	public static final String TABLENAME = "DB_ASTRONOMY_BEAN";

	/**
	 * Properties of entity DbAstronomyBean.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 is the primary key, stored in column "_id". Each ordinal here equals its
		 * cursor column index and is one less than its bind position.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Sunrise = new Property(1, String.class, "sunrise", false, "SUNRISE");
		public final static Property Sunset = new Property(2, String.class, "sunset", false, "SUNSET");
	}
	
	public DbAstronomyBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db) {
		// The id column is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid, and a row
		// inserted with a NULL id gets a generated one.
		db.execSQL("CREATE TABLE " + "" + "\"DB_ASTRONOMY_BEAN\" (" +
		"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
		"\"SUNRISE\" TEXT," + // 1: Sunrise
		"\"SUNSET\" TEXT);"); // 2: Sunset
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db) {
		String sql = "DROP TABLE IF EXISTS " + "\"DB_ASTRONOMY_BEAN\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, DbAstronomyBean entity) {
		// Clearing first means that a field skipped below because it is null is sent as NULL, not
		// as a value left from an earlier bind on the same statement.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String sunrise = entity.getSunrise();
		if (sunrise != null) {
			stmt.bindString(2, sunrise);
		}
 
		String sunset = entity.getSunset();
		if (sunset != null) {
			stmt.bindString(3, sunset);
		}
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, DbAstronomyBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String sunrise = entity.getSunrise();
		if (sunrise != null) {
			stmt.bindString(2, sunrise);
		}
 
		String sunset = entity.getSunset();
		if (sunset != null) {
			stmt.bindString(3, sunset);
		}
	}

	/** @inheritdoc */
	@Override
	public final Long getKey(DbAstronomyBean entity) {
		return entity != null ? entity.getId() : null;
	}

	/** @inheritdoc */
	@Override
	public final DbAstronomyBean b(Cursor cursor) {
		// row
		DbAstronomyBean entity = new DbAstronomyBean(
			cursor.isNull(0) ? null : cursor.getLong(0), // id
			cursor.isNull(1) ? null : cursor.getString(1), // sunrise
			cursor.isNull(2) ? null : cursor.getString(2) // sunset
		);

		return entity;
	}
	
	/** @inheritdoc */
	@Override
	public final void a(Cursor cursor, DbAstronomyBean entity) {
		entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
		entity.setSunrise(cursor.isNull(1) ? null : cursor.getString(1));
		entity.setSunset(cursor.isNull(2) ? null : cursor.getString(2));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(DbAstronomyBean entity, long rowId) {
		// Copies the row id that SQLite assigned back into the entity, so an entity inserted
		// without an id holds its generated key afterwards.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public final Long a(Cursor cursor) {
		return cursor.isNull(0) ? null : cursor.getLong(0);
	}

}
