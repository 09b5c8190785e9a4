package com.syvovio.acsmart.gps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens arrtime.db. Its arrtime table holds one row per device sn with a pending appointment:
 * sn, remain (remaining countdown) and now (time it was saved), all as text.
 */
public class ArrTimeHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "arrtime.db";
    public static final int VERSION = 1;

    public static final String DATABASE_CREATE = "CREATE TABLE arrtime " +
            "(" +
            "sn TEXT," +
            "remain TEXT," +
            "now TEXT)";

    public ArrTimeHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Appointments are short-lived, so an upgrade drops the table and starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS arrtime");
        onCreate(db);
    }
}
