/*
 * Maps DbWarnBean objects to rows of the DB_WARN_BEAN SQLite table through greenDAO's AbstractDao,
 * which calls these hooks during inserts, updates and loads. Writes go through bindValues, which
 * puts each field at parameter index ordinal + 1, and reads go through a and b, which take values
 * by column position from a cursor laid out in createTable order. The Properties ordinals, the DDL
 * column order, the bind indices and the cursor positions must stay in step, so adding or moving a
 * field means changing all four together. Unlike the other two DAOs here, it keeps no session and
 * gives none to its entities.
 */
package com.norterio.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norterio.weather.domain.model.db.weather.DbWarnBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_WARN_BEAN".
 */
public class DbWarnBeanDao extends AbstractDao<DbWarnBean, Long> {

    /**
     * The same name is written out again as a literal in createTable and dropTable rather than
     * taken from this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "DB_WARN_BEAN";

    /**
     * Properties of entity DbWarnBean, one per column.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal (the cursor column index), the Java type, the entity
         * property name, the primary-key flag and the column name. Only id is the key; it maps to
         * _id and is a boxed Long, so null means the entity has no row yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int properties map to NOT NULL columns, so these fields can never be stored as
         * NULL.
         */
        public final static Property code = new Property(1, int.class, "code", false, "CODE");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property startHour = new Property(4, int.class, "startHour", false, "START_HOUR");
        public final static Property endHour = new Property(5, int.class, "endHour", false, "END_HOUR");
        public final static Property iconUrl = new Property(6, String.class, "iconUrl", false, "ICON_URL");
        public final static Property bgUrl = new Property(7, String.class, "bgUrl", false, "BG_URL");
    }


    public DbWarnBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();
        // The column order here fixes the positions that a and b read, for example TITLE at 2 and
        // BG_URL at 7. There is no IF NOT EXISTS, so running this on a database that already has
        // the table fails.
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        sql.append(constraint);
        sql.append("\"DB_WARN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" INTEGER NOT NULL ," + // 1: code
                "\"TITLE\" TEXT," + // 2: title
                "\"DESC\" TEXT," + // 3: desc
                "\"START_HOUR\" INTEGER NOT NULL ," + // 4: startHour
                "\"END_HOUR\" INTEGER NOT NULL ," + // 5: endHour
                "\"ICON_URL\" TEXT," + // 6: iconUrl
                "\"BG_URL\" TEXT);"); // 7: bgUrl
        db.execSQL(sql.toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        StringBuilder sql = new StringBuilder();
        // IF EXISTS makes this a no-op on a database without the table; otherwise every stored
        // warning row is lost.
        sql.append("DROP TABLE IF EXISTS ").append("\"DB_WARN_BEAN\"");
        db.execSQL(sql.toString());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement statement, DbWarnBean entity) {
        // Null string fields are skipped below rather than bound, so clearing first resets every
        // parameter to NULL; a reused statement would otherwise keep the previous entity's value
        // in that slot.
        statement.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the rowid for the INTEGER PRIMARY KEY
        // column, and updateKeyAfterInsert then copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        // Primitive fields are always bound, so an unset code is stored as 0, not NULL.
        statement.bindLong(2, entity.getCode());
 
        // Parameter indices are 1-based while ordinals start at 0. title has ordinal 2, so it
        // binds at index 3 and is read back from cursor column 2.
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(3, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            statement.bindString(4, desc);
        }
        statement.bindLong(5, entity.getStartHour());
        statement.bindLong(6, entity.getEndHour());
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            statement.bindString(7, iconUrl);
        }
 
        String bgUrl = entity.getBgUrl();
        if (bgUrl != null) {
            statement.bindString(8, bgUrl);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbWarnBean entity) {
        // Does the same work for greenDAO's Database statement wrapper; both overloads must bind
        // the same indices, or rows written through one path would read back wrongly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCode());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        stmt.bindLong(5, entity.getStartHour());
        stmt.bindLong(6, entity.getEndHour());
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }
 
        String bgUrl = entity.getBgUrl();
        if (bgUrl != null) {
            stmt.bindString(8, bgUrl);
        }
    }

    /** Reads the row id from the first column of the current row. */
    @Override
    public final Long a(Cursor cursor) {
        // Returns null when the _id column holds NULL, and the long value otherwise.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates a new entity from the current row. */
    @Override
    public final DbWarnBean b(Cursor cursor) {
        // The arguments are passed by position, so their order must match the DbWarnBean
        // constructor. The int columns are read without isNull checks because the DDL declares
        // them NOT NULL.
        DbWarnBean entity = new DbWarnBean( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getInt(1), // code
            cursor.isNull(2) ? null : cursor.getString(2), // title
            cursor.isNull(3) ? null : cursor.getString(3), // desc
            cursor.getInt(4), // startHour
            cursor.getInt(5), // endHour
            cursor.isNull(6) ? null : cursor.getString(6), // iconUrl
            cursor.isNull(7) ? null : cursor.getString(7) // bgUrl
        );
        return entity;
    }
     
    /** Fills the given entity from the current row. */
    @Override
    public final void a(Cursor cursor, DbWarnBean entity) {
        // Overwrites every field of an existing instance, id included, so that instance matches
        // the current row.
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setCode(cursor.getInt(1));
        entity.setTitle(cursor.isNull(2) ? null : cursor.getString(2));
        entity.setDesc(cursor.isNull(3) ? null : cursor.getString(3));
        entity.setStartHour(cursor.getInt(4));
        entity.setEndHour(cursor.getInt(5));
        entity.setIconUrl(cursor.isNull(6) ? null : cursor.getString(6));
        entity.setBgUrl(cursor.isNull(7) ? null : cursor.getString(7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbWarnBean entity, long rowId) {
        // The SQLite rowId is written into the entity and also returned, so the caller can use it
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Long getKey(DbWarnBean entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
}
