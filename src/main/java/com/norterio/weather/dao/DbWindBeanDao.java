/*
 * Maps DbWindBean to table DB_WIND_BEAN, which has four columns: a nullable INTEGER primary key
 * _id, non-null SPEED and DIRECTION, and nullable CARDINAL text. The Properties ordinals 0 to 3
 * match the column order used by the cursor reads, and the statement bind positions are the same
 * columns counted from 1. DaoMaster calls the static createTable and dropTable. Writes fill
 * statements through the two bindValues methods, updateKeyAfterInsert copies the new row id back
 * onto the entity, and the cursor methods turn rows back into beans.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbWindBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DB_WIND_BEAN". */
public class DbWindBeanDao extends AbstractDao<DbWindBean, Long> {

    /**
     * Must match the table name spelled out in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DB_WIND_BEAN";

    @Override
    public final Long getKey(DbWindBean entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    /**
     * Properties of entity DbWindBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column 0 and bind position 1; the other properties keep the same
         * offset, so reordering them means changing the SQL, the binds and the cursor reads
         * together.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property speed = new Property(1, int.class, "speed", false, "SPEED");
        public final static Property direction = new Property(2, int.class, "direction", false, "DIRECTION");
        public final static Property cardinal = new Property(3, String.class, "cardinal", false, "CARDINAL");
    }


    public DbWindBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        String constraint = "";
        // _id declared INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted with _id
        // left NULL gets a fresh row id.
        String sql = "CREATE TABLE " + constraint + "\"DB_WIND_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SPEED\" INTEGER NOT NULL ," + // 1: speed
                "\"DIRECTION\" INTEGER NOT NULL ," + // 2: direction
                "\"CARDINAL\" TEXT);"; // 3: cardinal
        db.execSQL(sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        // IF EXISTS lets DevOpenHelper drop all tables even when this one was never created.
        String sql = "DROP TABLE IF EXISTS \"DB_WIND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbWindBean entity) {
        // Clearing matters because nullable values are skipped when null; without it a reused
        // statement would keep the previous entity's id or cardinal.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which SQLite treats as NULL, so a new row id is assigned.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Speed and direction are primitives and are always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getSpeed());
        stmt.bindLong(3, entity.getDirection());

        String cardinal = entity.getCardinal();
        // A null cardinal is left unbound and stored as NULL, which the column allows.
        if (cardinal != null) {
            stmt.bindString(4, cardinal);
        }
    }

    /**
     * Binds the same positions as the SQLiteStatement version; the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbWindBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSpeed());
        stmt.bindLong(3, entity.getDirection());

        String cardinal = entity.getCardinal();
        if (cardinal != null) {
            stmt.bindString(4, cardinal);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(DbWindBean entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as row 7 gets id 7, and 7
        // is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** Fills the given entity from the current cursor row. */
    @Override
    public final void a(Cursor cursor, DbWindBean entity) {
        // The isNull checks keep a NULL _id or CARDINAL as null on the entity instead of reading
        // it as a number or text.
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        // Read without null checks because these columns are NOT NULL.
        entity.setSpeed(cursor.getInt(1));
        entity.setDirection(cursor.getInt(2));
        entity.setCardinal(cursor.isNull(3) ? null : cursor.getString(3));
    }

    /** Reads the primary key of the current cursor row. */
    @Override
    public final Long a(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /** Creates a new entity from the current cursor row. */
    @Override
    public final DbWindBean b(Cursor cursor) {
        // Constructor arguments follow column order: id, speed, direction, cardinal.
        DbWindBean dbWindBean = new DbWindBean(
            cursor.isNull(0) ? null : cursor.getLong(0),
            cursor.getInt(1),
            cursor.getInt(2),
            cursor.isNull(3) ? null : cursor.getString(3)
        );
        return dbWindBean;
    }

}
