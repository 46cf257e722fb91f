/*
 * Creates and versions the city.db SQLite file: SQLiteOpenHelper runs onCreate the first time the
 * database is opened and onUpgrade when DB_VERSION is higher than the version stored in the file.
 */
package com.vallemex.oilproject.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Plain SQLite file holding the city_info table that CityModelDao reads and fills.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "city.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops city_info and recreates
     * it empty.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists city_info("
                + "id integer primary key, province_id integer, name text, jp text, name_en_real text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists city_info");
        onCreate(db);
    }
}
