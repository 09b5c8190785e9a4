/*
 * Keeps device serials in the arrtime table reached through ArrTimeHelper, the same table name
 * that ArrTimeDataBase writes remain and now into. Each method opens a connection, runs one
 * statement and closes it. insertArrDev asks getAllArrDev whether the serial is absent and inserts
 * only in that case. The delete methods clear one serial or every row, and Counter calls
 * deleteArrDev when a countdown ends.
 */
package com.syvovio.acsmart.gps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvovio.acsmart.air.util.UtilLog;

public class ArrDevDataBase {
    private ArrTimeHelper dbHelper;

    public ArrDevDataBase(Context context) {
        dbHelper = new ArrTimeHelper(context);
    }

    /**
     * 将定时列表中的新定时信息插入数据表
     *
     * @param sn
     */
    public boolean insertArrDev(String sn) {
        boolean result = false;
        // True means no row has this sn, so repeated calls keep one row per serial. The lookup
        // closes its own connection before the writable one is opened here.
        result = getAllArrDev(sn);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (result) {
            String sql = "insert into arrtime(sn) values(?)";
            db.execSQL(sql, new String[]{sn});
        }
        db.close();
        // Returns true whether or not a row was added.
        return true;
    }

    /**
     * 通过sn获取已添加到数据库的定时信息
     */
    public boolean getAllArrDev(String sn) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from arrtime where sn=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sn});
        // A matching row leaves result false; an empty cursor sets it true.
        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
        } else {
            db.close();
            cursor.close();
            result = true;
        }
        return result;
    }

    public boolean getAllArrDev() {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from arrtime";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        UtilLog.d("devlog", "getAllArrTime() method in ArrTimeDataBase" + cursor.toString());
        // This has the opposite sense to the sn variant: true when the table holds any row.
        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
            result = true;
        } else {
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * 通过sn删除数据库中已添加的该设备的所有定时信息
     */
    public void deleteArrDev(String sn) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from arrtime where sn=?";
        db.execSQL(sql, new String[]{sn});
        db.close();
        UtilLog.d("devlog", "ArrDevDataBase deleteArrDev");
    }

    /**
     * 删除数据库中所有设备的定时信息
     */
    public void deleteAllArrDev() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from arrtime";
        db.execSQL(sql, new String[]{});
        db.close();
        UtilLog.d("devlog", "ArrDevDataBase deleteAllArrDev");
    }
}
