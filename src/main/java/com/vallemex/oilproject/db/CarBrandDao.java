/*
 * Maps CarBrand objects to CAR_BRAND rows for greenDAO's AbstractDao: createTable and dropTable
 * manage the schema, bindValues fills insert and update statements, and readKey and readEntity
 * turn query rows back into objects. Every column keeps one position throughout, so the Properties
 * ordinal, the CREATE TABLE order, the bind index minus one and the cursor offset all match: _id
 * 0, id 1, bland_name 2, sort_order 3, trademark 4. SQLite assigns _id on insert, separately from
 * the id value.
 */
package com.vallemex.oilproject.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallemex.oilproject.entity.CarBrand;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CarBrand to the CAR_BRAND table, keyed by the nullable row id _id (written like CarSeriesDao).
 */
public class CarBrandDao extends AbstractDao<CarBrand, Long> {

    public static final String TABLENAME = "CAR_BRAND";

    /**
     * Properties of entity CarBrand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks _id as the primary key; id, not _id, is the column that must
         * be unique.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Bland_name = new Property(2, String.class, "bland_name", false, "BLAND_NAME");
        public final static Property Sort_order = new Property(3, int.class, "sort_order", false, "SORT_ORDER");
        public final static Property Trademark = new Property(4, String.class, "trademark", false, "TRADEMARK");
    }


    public CarBrandDao(DaoConfig config) {
        super(config);
    }
    
    public CarBrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_BRAND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 1: id
                "\"BLAND_NAME\" TEXT ," + // 2: bland_name
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 3: sort_order
                "\"TRADEMARK\" TEXT);"); // 4: trademark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_BRAND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarBrand entity) {
        // Clearing matters because a null field skips its bind: that index then stays SQL NULL
        // instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves index 1 NULL, so AUTOINCREMENT picks a new row id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Primitive columns are always bound; a second brand with the same id breaks the UNIQUE
        // constraint and that insert fails.
        stmt.bindLong(2, entity.getId());
        String bland_name = entity.getBland_name();
        if (bland_name != null) {
            stmt.bindString(3, bland_name);
        }
        stmt.bindLong(4, entity.getSort_order());
        String trademark = entity.getTrademark();
        if (trademark != null) {
            stmt.bindString(5, trademark);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarBrand entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        String bland_name = entity.getBland_name();
        if (bland_name != null) {
            stmt.bindString(3, bland_name);
        }
        stmt.bindLong(4, entity.getSort_order());
        String trademark = entity.getTrademark();
        if (trademark != null) {
            stmt.bindString(5, trademark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarBrand readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so a NULL comes back as null; the int columns are NOT
        // NULL in the schema, so getInt reads them directly.
        CarBrand entity = new CarBrand( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bland_name
            cursor.getInt(offset + 3), // sort_order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // trademark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarBrand entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setBland_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort_order(cursor.getInt(offset + 3));
        entity.setTrademark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CarBrand entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes address that
        // row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarBrand entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CarBrand entity) {
        // AbstractDao.save() updates when this is true and inserts otherwise.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
