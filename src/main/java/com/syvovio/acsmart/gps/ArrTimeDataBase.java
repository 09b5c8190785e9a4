/*
 * Stores a remaining-time and timestamp pair for each device serial in the arrtime table.
 * getAllArrTime(sn) reports whether the serial is still absent, and insertArrTime uses that to
 * insert a new row or update the existing one. getDevArrTime hands the matching rows to the
 * caller, and deleteArrDevTime removes them.
 */
package com.syvovio.acsmart.gps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvovio.acsmart.air.util.UtilLog;

public class ArrTimeDataBase {
    private ArrTimeHelper dbHelper;

    public ArrTimeDataBase(Context context) {
        dbHelper = new ArrTimeHelper(context);
    }

    /**
     * 将定时列表中的新定时信息插入数据表
     *
     * @param sn
     * @param remain
     */
    public boolean insertArrTime(String sn, String remain, String now) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // getAllArrTime closes only its cursor, leaving db open for the statement below. A first
        // call for a serial inserts, and a second call with new values updates that row.
        result = getAllArrTime(sn);
        if (result) {
            String sql = "insert into arrtime(sn, remain, now) values(?,?,?)";
            db.execSQL(sql, new String[]{sn, remain, now});
        } else {
            String sql = "update arrtime set remain=?,now=? where sn=?";
            db.execSQL(sql, new String[]{remain, now, sn});
        }
        db.close();
        return true;
    }

    /**
     * 通过sn获取已添加到数据库的定时信息
     */
    public boolean getAllArrTime(String sn) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from arrtime where sn=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sn});
        // True when the cursor has no first row, that is, when the serial is not stored yet.
        boolean result = !cursor.moveToFirst();
        cursor.close();
        return result;
    }

    public boolean getAllArrTime() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from arrtime";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        UtilLog.d("devlog", "getAllArrTime() method in ArrTimeDataBase" + cursor.toString());
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    /**
     * The cursor is returned open, so the caller reads it and must close it; the database is left
     * open as well.
     */
    public Cursor getDevArrTime(String sn) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from arrtime where sn=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sn});
        if (cursor == null) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * 通过sn删除数据库中已添加的该设备的所有定时信息
     *
     * @param sn
     */
    public void deleteArrDevTime(String sn) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from arrtime where sn=?";
        db.execSQL(sql, new String[]{sn});
        db.close();
        UtilLog.d("devlog", "ArrTimeDataBase deleteArrTime");
    }
}
