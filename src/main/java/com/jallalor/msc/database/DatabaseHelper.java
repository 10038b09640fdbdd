/*
 * Stores pushed broadcast records in one SQLite table through a static helper. initDatabase must
 * create that helper before any other static call. Rows are inserted from the receiver, read one
 * at a time with the oldest unfinished first, and updated by id.
 */
package com.jallalor.msc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallalor.msc.pojo.JpushOrderMsg;

/**
 * 语音播报记录库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE = "jpush_order_msg";

    private static DatabaseHelper helper;

    private DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would leave the table as
        // onCreate made it.
        super(context, "msc.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, biddingNumber TEXT, alert TEXT,"
                + " playTimes INTEGER, playedTimes INTEGER, stopTime INTEGER, playEnd INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void initDatabase(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    public static DatabaseHelper getHelper() {
        return helper;
    }

    public static void insertJpushMessageRecord(JpushOrderMsg record) {
        helper.getWritableDatabase().insert(TABLE, null, values(record));
    }

    /**
     * 未播完的记录中最久未播的一条
     */
    public static JpushOrderMsg queryJpushMessageRecord() {
        // Selects rows with playEnd 0, ordered by stopTime then id, limit one. For example,
        // unfinished rows with stopTime 5 and 0 return the 0 one, and ties go to the lower id.
        // try-with-resources closes the cursor on both returns.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "playEnd = ?", new String[]{"0"},
                null, null, "stopTime, id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new JpushOrderMsg(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("biddingNumber")),
                    cursor.getString(cursor.getColumnIndexOrThrow("alert")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("playTimes")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("playedTimes")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("stopTime")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("playEnd")));
        }
    }

    public static void updateJpushMessageRecord(JpushOrderMsg record) {
        if (record == null) {
            return;
        }
        // Writes every column except id to the row with the record's id; an id matching no row
        // changes nothing.
        helper.getWritableDatabase().update(TABLE, values(record), "id = ?", new String[]{String.valueOf(record.getId())});
    }

    private static ContentValues values(JpushOrderMsg record) {
        // id is left out, so inserts get an AUTOINCREMENT id and updates never change a row's id.
        ContentValues values = new ContentValues();
        values.put("biddingNumber", record.getBiddingNumber());
        values.put("alert", record.getAlert());
        values.put("playTimes", record.getPlayTimes());
        values.put("playedTimes", record.getPlayedTimes());
        values.put("stopTime", record.getStopTime());
        values.put("playEnd", record.getPlayEnd());
        return values;
    }
}
