/*
 * Maps DbAtmosphereBean objects to the DB_ATMOSPHERE_BEAN table, which holds an integer key and
 * two REAL columns that must not be null. The bindValues overloads write the id, when it is
 * present, and both floats to positions 1 to 3. b builds a fresh entity from cursor columns 0 to
 * 2, a(Cursor, entity) overwrites an existing entity from the same columns, and a(Cursor) reads
 * only the key from column 0.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbAtmosphereBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table DB_ATMOSPHERE_BEAN.
 */
public class DbAtmosphereBeanDao extends AbstractDao<DbAtmosphereBean, Long> {

	public static final String TABLENAME = "DB_ATMOSPHERE_BEAN";

	/**
	 * Properties of entity DbAtmosphereBean.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * Declared with primitive float, so the column is created NOT NULL and the entity's value
		 * is bound on every write.
		 */
		public final static Property Humidity = new Property(1, float.class, "humidity", false, "HUMIDITY");
		public final static Property Visibility = new Property(2, float.class, "visibility", false, "VISIBILITY");
	}
	
	public DbAtmosphereBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db) {
		db.execSQL("CREATE TABLE " + "" + "\"DB_ATMOSPHERE_BEAN\" (" +
		"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
		"\"HUMIDITY\" REAL NOT NULL ," + // 1: Humidity
		"\"VISIBILITY\" REAL NOT NULL );"); // 2: Visibility
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db) {
		String sql = "DROP TABLE IF EXISTS " + "\"DB_ATMOSPHERE_BEAN\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, DbAtmosphereBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// Humidity and visibility are primitives, so they are bound on every call with no null
		// check; each float is widened to double for bindDouble, which matches the REAL columns.
		stmt.bindDouble(2, entity.getHumidity());
		stmt.bindDouble(3, entity.getVisibility());
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, DbAtmosphereBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindDouble(2, entity.getHumidity());
		stmt.bindDouble(3, entity.getVisibility());
	}

	/** @inheritdoc */
	@Override
	public final Long getKey(DbAtmosphereBean entity) {
		return entity != null ? entity.getId() : null;
	}

	/** @inheritdoc */
	@Override
	public final DbAtmosphereBean b(Cursor cursor) {
		// row
		DbAtmosphereBean entity = new DbAtmosphereBean(
			cursor.isNull(0) ? null : cursor.getLong(0), // id
			cursor.getFloat(1), // humidity
			cursor.getFloat(2) // visibility
		);

		return entity;
	}
	
	/** @inheritdoc */
	@Override
	public final void a(Cursor cursor, DbAtmosphereBean entity) {
		// Only the id can be NULL here; calling getFloat on columns 1 and 2 relies on the NOT NULL
		// constraints that createTable sets.
		entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
		entity.setHumidity(cursor.getFloat(1));
		entity.setVisibility(cursor.getFloat(2));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(DbAtmosphereBean entity, long rowId) {
		// SQLite assigns the key of an INTEGER PRIMARY KEY column when none was bound. Writing it
		// back means getKey returns the real key, so later updates and deletes can find this
		// entity's row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public final Long a(Cursor cursor) {
		return cursor.isNull(0) ? null : cursor.getLong(0);
	}

}
