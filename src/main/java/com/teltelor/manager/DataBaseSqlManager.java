/*
 * Creates and opens the local SQLite store for inventory counts. A single lazily built helper
 * names the database and its version. It creates the five tables on first open, and when the
 * version rises it adds the stocktake column to the count table.
 */
package com.teltelor.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseSqlManager extends SQLiteOpenHelper {
    private static  DataBaseSqlManager instance;

    private DataBaseSqlManager(Context context) {
        super(context, "ExitInventoryDB", null, 2);
    }

    /**
     * Only the first call's context is used; later calls return the same helper whatever context
     * they pass.
     */
    public static synchronized DataBaseSqlManager getInstance(Context context) {
        if (instance == null)
            instance = new DataBaseSqlManager(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ITEM (ID LONG NOT NULL ," +
                "NAME TEXT NOT NULL," +
                "IS_WEIGHT BOOL ," +
                "PRICE DOUBLE ," +
                "BARCODE TEXT NOT NULL ," +
                "IMAGE_ID INTEGER," +
                "PRIMARY KEY(NAME))");
        db.execSQL("CREATE TABLE COUNTER (ID INTEGER NOT NULL ," +
                "PERSON_NAME TEXT NOT NULL," +
                "PRIMARY KEY(PERSON_NAME))");
        db.execSQL("CREATE TABLE AREA (ID INTEGER NOT NULL ," +
                "AREA_NAME TEXT NOT NULL," +
                "PRIMARY KEY(AREA_NAME))");
        // STOCKTAKE_NUMBER is already part of a freshly created table, so databases created at
        // version 2 never need onUpgrade.
        db.execSQL("CREATE TABLE ITEM_TAKE (ID LONG NOT NULL ," +
                "ITEM_KEY TEXT NOT NULL," +
                "ITEM_QTTY FLOAT," +
                "COUNTER_NAME TEXT NOT NULL," +
                "LOCATION TEXT NOT NULL," +
                "TIME LONG," +
                "ACTION_TYPE INTEGER," +
                "STOCKTAKE_NUMBER INTEGER," +
                "PRIMARY KEY(ID))");
        db.execSQL("CREATE TABLE IMAGE (ITEM_CODE TEXT NOT NULL," +
                "FILENAME TEXT NOT NULL," +
                "BYTE_ARR BLOB NOT NULL," +
                "PRIMARY KEY(ITEM_CODE))");
    }

    // Method is called during an upgrade of the database,
    // e.g. if you increase the database version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases made at version 1 get the column here, and existing rows read it as stocktake
        // 0.
        if (newVersion > oldVersion)
            db.execSQL("ALTER TABLE ITEM_TAKE ADD COLUMN STOCKTAKE_NUMBER INTEGER DEFAULT 0" );
    }
}
