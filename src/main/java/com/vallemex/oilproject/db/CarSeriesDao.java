/*
 * Maps CarSeries objects to rows of the CAR_SERIES SQLite table for greenDAO. createTable and
 * dropTable manage the table, the two bindValues methods copy an entity into a prepared statement,
 * and the readEntity methods copy a cursor row back. The column order is fixed in three places
 * that must agree: the Properties ordinals, the CREATE TABLE text, and the bind and read indices,
 * where the bind index is the ordinal plus one. The row key is the nullable _id, which SQLite
 * fills on insert and updateKeyAfterInsert writes back into the entity.
 */
package com.vallemex.oilproject.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallemex.oilproject.entity.CarSeries;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CarSeriesDao extends AbstractDao<CarSeries, Long> {

    public static final String TABLENAME = "CAR_SERIES";

    /**
     * Properties of entity CarSeries.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; ordinal 3, series_name, is bound at index 4 and read at
         * offset + 3.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Brand_id = new Property(2, int.class, "brand_id", false, "BRAND_ID");
        public final static Property Series_name = new Property(3, String.class, "series_name", false, "SERIES_NAME");
    }


    public CarSeriesDao(DaoConfig config) {
        super(config);
    }
    
    public CarSeriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is UNIQUE, so a second row with the same id value is rejected on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_SERIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 1: id
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 2: brand_id
                "\"SERIES_NAME\" TEXT);"); // 3: series_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_SERIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarSeries entity) {
        // Clearing first makes a null _id or series_name leave its slot NULL instead of a value
        // from the previous entity. For example, (_id null, id 12, brand_id 3, name null) binds
        // only 12 at index 2 and 3 at index 3, and SQLite then assigns the key.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getBrand_id());
 
        String series_name = entity.getSeries_name();
        if (series_name != null) {
            stmt.bindString(4, series_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarSeries entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getBrand_id());
 
        String series_name = entity.getSeries_name();
        if (series_name != null) {
            stmt.bindString(4, series_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarSeries readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway through the cursor: with offset 5, columns 5 to 8 are
        // read. id and brand_id use getInt with no null check because their columns are NOT NULL.
        CarSeries entity = new CarSeries( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // brand_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // series_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarSeries entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setBrand_id(cursor.getInt(offset + 2));
        entity.setSeries_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CarSeries entity, long rowId) {
        // rowId is the new SQLite row id, and storing it in the entity lets later updates and
        // deletes find the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarSeries entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CarSeries entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
