/*
 * Maps CarFromType objects to CAR_FROM_TYPE rows: the entity's eight fields become eight columns
 * in one fixed order, used alike by Properties, createTable, both bindValues overloads and both
 * readEntity methods. brand_id and series_id are stored as plain integers without a foreign key
 * constraint, so the table accepts any value for them. _id is SQLite's row key and id a separate
 * unique value; readKey and getKey both return _id.
 */
package com.vallemex.oilproject.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallemex.oilproject.entity.CarFromType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CarFromType to the CAR_FROM_TYPE table, keyed by the nullable row id _id (written like CarSeriesDao).
 */
public class CarFromTypeDao extends AbstractDao<CarFromType, Long> {

    public static final String TABLENAME = "CAR_FROM_TYPE";

    /**
     * Properties of entity CarFromType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 7 and must equal each column's cursor offset; changing the order in
         * one place without the others shifts every later column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Brand_id = new Property(2, int.class, "brand_id", false, "BRAND_ID");
        public final static Property Series_id = new Property(3, int.class, "series_id", false, "SERIES_ID");
        public final static Property Form_name = new Property(4, String.class, "form_name", false, "FORM_NAME");
        public final static Property Year = new Property(5, int.class, "year", false, "YEAR");
        public final static Property Tank_capacity = new Property(6, int.class, "tank_capacity", false, "TANK_CAPACITY");
        public final static Property Data_id = new Property(7, String.class, "data_id", false, "DATA_ID");
    }


    public CarFromTypeDao(DaoConfig config) {
        super(config);
    }
    
    public CarFromTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // YEAR and TANK_CAPACITY are NOT NULL integers and are bound from primitive getters, so
        // every row stores a number for them.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_FROM_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 1: id
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 2: brand_id
                "\"SERIES_ID\" INTEGER NOT NULL ," + // 3: series_id
                "\"FORM_NAME\" TEXT ," + // 4: form_name
                "\"YEAR\" INTEGER NOT NULL ," + // 5: year
                "\"TANK_CAPACITY\" INTEGER NOT NULL ," + // 6: tank_capacity
                "\"DATA_ID\" TEXT);"); // 7: data_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_FROM_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarFromType entity) {
        // Bind indexes are one-based: the column at position p binds at p + 1, so form_name (4)
        // goes to 5 and data_id (7) to 8.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // An unset _id stays NULL, so AUTOINCREMENT assigns one on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getBrand_id());
        stmt.bindLong(4, entity.getSeries_id());
        String form_name = entity.getForm_name();
        if (form_name != null) {
            stmt.bindString(5, form_name);
        }
        stmt.bindLong(6, entity.getYear());
        stmt.bindLong(7, entity.getTank_capacity());
        // A null data_id stays unbound and is stored as NULL; readEntity then returns null for it.
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(8, data_id);
        }
    }

    /**
     * Must bind exactly like the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarFromType entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getBrand_id());
        stmt.bindLong(4, entity.getSeries_id());
        String form_name = entity.getForm_name();
        if (form_name != null) {
            stmt.bindString(5, form_name);
        }
        stmt.bindLong(6, entity.getYear());
        stmt.bindLong(7, entity.getTank_capacity());
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(8, data_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id, at the start of this entity's columns, without building the whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarFromType readEntity(Cursor cursor, int offset) {
        // Builds a new entity from offsets 0 to 7; a NULL in a text column becomes null, while the
        // int columns are read as stored.
        CarFromType entity = new CarFromType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // brand_id
            cursor.getInt(offset + 3), // series_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // form_name
            cursor.getInt(offset + 5), // year
            cursor.getInt(offset + 6), // tank_capacity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // data_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarFromType entity, int offset) {
        // Overwrites every field of the given entity, so no value from an earlier row is left
        // behind.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setBrand_id(cursor.getInt(offset + 2));
        entity.setSeries_id(cursor.getInt(offset + 3));
        entity.setForm_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYear(cursor.getInt(offset + 5));
        entity.setTank_capacity(cursor.getInt(offset + 6));
        entity.setData_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CarFromType entity, long rowId) {
        // Puts the new row id into the entity; the returned value becomes its key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarFromType entity) {
        // A null entity yields no key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CarFromType entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, so update() may rewrite existing rows of this table.
        return true;
    }
    
}
