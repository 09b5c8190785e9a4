/*
 * Creates and opens the local SQLite file that holds message-center entries in one table,
 * `centermessage`, whose columns match those `MessageListViewAdapter` queries. `SQLiteOpenHelper`
 * runs `onCreate` the first time the file is opened without a stored version.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME="CenterMessage.db";
    public static final int VERSION=1;
    public static final String TABLE_NAME="centermessage";
    public static final String ID="id";

    /**
     * `id` and `mode` are declared int and the other columns text. SQLite accepts whatever is
     * inserted, and the adapter reads every column back through `getString`.
     */
    public static final String DATABASE_CREATE="CREATE TABLE centermessage " +
            "(" +
            "id int," +
            "sn text," +
            "title text," +
            "info text," +
            "img1 text," +
            "img3 text," +
            "code text,"+
            "errType text," +
            "time text," +
            "mode int)";

    public MySQLiteOpenHelper(Context context){
        super(context, DATABASE_NAME,null,VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Runs only when `VERSION` exceeds the version stored in the file. With `VERSION` at 1 it is
     * not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
    //用来读取数据的函数
    public String read(int id)
    {
        SQLiteDatabase mysql=getReadableDatabase();   //打开或者创建一个数据库
        Cursor cur=mysql.rawQuery("SELECT * FROM centermessage",null);    //rawQuery(String sql, String[] selectionArgs)函数第二个参数用来代替sql中的问号，这里不需要
        String value = cur.moveToFirst() ? cur.getString(id) : null;   //关闭前读出第一条的第id列
        if(!cur.isClosed())    //检测游标是否关闭
        {
            cur.close();   //关闭游标
        }
        mysql.close();   //关闭数据库操作对象
        return value;
    }
}
