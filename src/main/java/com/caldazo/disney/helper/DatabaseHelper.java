/*
 * Stores alarms and stopwatch records in a local SQLite file and converts them to and from
 * BaymaxModel objects. The constructor opens one writable connection, keeps it in database, and
 * creates both tables at once, so the later inserts, updates and deletes all go through that
 * shared connection. Alarm rows are keyed by their stamp column: insertAlarm adds a row,
 * updateAlarm and deleteAlarm find it by stamp, and queryAlarm rebuilds the whole list with the
 * newest stamp first. Stopwatch rows have no key: clearStopwatch empties the table,
 * insertStopwatch appends a row, and queryStopwatch reads the rows back with the highest number
 * first.
 */
package com.caldazo.disney.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.caldazo.base.utils.SqlUtil;
import com.caldazo.disney.model.BaymaxModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name of the SQLite database that holds both tables.
     */
    private static final String BAYMAX_DATABASE_NAME = "baymax.db";

    /**
     * Alarm table name and its column names. The same constants feed the DDL in createAlarmTable,
     * the ContentValues keys and the cursor lookups, so a change here affects all three at once.
     */
    public static final String TABLE_ALARM = "table_alarm_v4";
    public static final String ALARM_STAMP = "alarm_stamp";
    public static final String ALARM_HOUR = "alarm_hour";
    public static final String ALARM_MINUTE = "alarm_minute";
    public static final String ALARM_SUN = "alarm_sun";
    public static final String ALARM_MON = "alarm_mon";
    public static final String ALARM_TUE = "alarm_tue";
    public static final String ALARM_WED = "alarm_wed";
    public static final String ALARM_THU = "alarm_the";
    public static final String ALARM_FRI = "alarm_fri";
    public static final String ALARM_SAT = "alarm_sat";
    public static final String ALARM_OPEN = "alarm_open";
    public static final String ALARM_SLEEP = "alarm_sleep";
    public static final String ALARM_VIBRATE = "alarm_vibrate";
    public static final String ALARM_VOLUME = "alarm_volume";
    public static final String ALARM_TAG = "alarm_tag";
    public static final String ALARM_LABEL = "alarm_label";
    public static final String ALARM_CLOSE_METHOD = "alarm_close_method";
    public static final String ALARM_METHOD_VALUE = "alarm_method_value";
    public static final String ALARM_RINGTONE_TITLE = "alarm_ringtone_title";
    public static final String ALARM_RINGTONE_URI = "alarm_ringtone_uri";

    /**
     * Stopwatch table name and columns; this table has no primary key, so identical rows can
     * coexist.
     */
    public static final String TABLE_STOPWATCH = "table_stopwatch";
    public static final String STOPWATCH_NUM = "stopwatch_num";
    public static final String STOPWATCH_TIME = "stopwatch_time";
    public static final String STOPWATCH_DURATION = "stopwatch_duration";

    /**
     * Writable connection opened in the constructor and shared by every write method; the query
     * methods fetch theirs through getReadableDatabase.
     */
    private SQLiteDatabase database;

    /**
     * getWritableDatabase creates the file at schema version 1 if needed, which calls the empty
     * onCreate. The tables are created here instead, so both create calls run each time a helper
     * is constructed.
     */
    public DatabaseHelper(Context context) {
        super(context, BAYMAX_DATABASE_NAME, null, 1);
        database = getWritableDatabase();
        createAlarmTable(database);
        createStopwatchTable(database);
    }

    /**
     * Left empty because the tables are created in the constructor, after the database is open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * No migration is performed; the schema version passed to super stays at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes every alarm field as a new row, and booleans such as the weekday flags go in as
     * integer 1 or 0. stamp is the INTEGER PRIMARY KEY, so inserting a stamp that already exists
     * makes insert return -1 without throwing, and the old row stays. ringtone and ringtone.uri
     * must be non-null, or toString throws.
     */
    public void insertAlarm(BaymaxModel.AlarmInfo alarmInfo) {
        ContentValues values = new ContentValues();
        values.put(ALARM_STAMP, alarmInfo.stamp);
        values.put(ALARM_HOUR, alarmInfo.H);
        values.put(ALARM_MINUTE, alarmInfo.M);
        values.put(ALARM_SLEEP, alarmInfo.sleep);
        values.put(ALARM_SUN, alarmInfo.sun);
        values.put(ALARM_MON, alarmInfo.mon);
        values.put(ALARM_TUE, alarmInfo.tue);
        values.put(ALARM_WED, alarmInfo.wed);
        values.put(ALARM_THU, alarmInfo.thu);
        values.put(ALARM_FRI, alarmInfo.fri);
        values.put(ALARM_SAT, alarmInfo.sat);
        values.put(ALARM_OPEN, alarmInfo.isOpen);
        values.put(ALARM_VIBRATE, alarmInfo.vibrate);
        values.put(ALARM_TAG, alarmInfo.tag);
        values.put(ALARM_VOLUME, alarmInfo.volume);
        values.put(ALARM_LABEL, alarmInfo.label);
        values.put(ALARM_CLOSE_METHOD, alarmInfo.closeMethod);
        values.put(ALARM_METHOD_VALUE, alarmInfo.closeValue);
        values.put(ALARM_RINGTONE_TITLE, alarmInfo.ringtone.title);
        values.put(ALARM_RINGTONE_URI, alarmInfo.ringtone.uri.toString());
        database.insert(TABLE_ALARM, null, values);
    }

    /**
     * Rewrites every column except stamp in the row whose stamp matches, so the key never changes.
     * If no row has that stamp, nothing is written. The ringtone precondition of insertAlarm
     * applies here too.
     */
    public void updateAlarm(BaymaxModel.AlarmInfo alarmInfo) {
        ContentValues values = new ContentValues();
        values.put(ALARM_HOUR, alarmInfo.H);
        values.put(ALARM_MINUTE, alarmInfo.M);
        values.put(ALARM_SLEEP, alarmInfo.sleep);
        values.put(ALARM_SUN, alarmInfo.sun);
        values.put(ALARM_MON, alarmInfo.mon);
        values.put(ALARM_TUE, alarmInfo.tue);
        values.put(ALARM_WED, alarmInfo.wed);
        values.put(ALARM_THU, alarmInfo.thu);
        values.put(ALARM_FRI, alarmInfo.fri);
        values.put(ALARM_SAT, alarmInfo.sat);
        values.put(ALARM_OPEN, alarmInfo.isOpen);
        values.put(ALARM_VIBRATE, alarmInfo.vibrate);
        values.put(ALARM_VOLUME, alarmInfo.volume);
        values.put(ALARM_TAG, alarmInfo.tag);
        values.put(ALARM_LABEL, alarmInfo.label);
        values.put(ALARM_CLOSE_METHOD, alarmInfo.closeMethod);
        values.put(ALARM_METHOD_VALUE, alarmInfo.closeValue);
        values.put(ALARM_RINGTONE_TITLE, alarmInfo.ringtone.title);
        values.put(ALARM_RINGTONE_URI, alarmInfo.ringtone.uri.toString());
        database.update(TABLE_ALARM, values, ALARM_STAMP + "=?", new String[]{String.valueOf(alarmInfo.stamp)});
    }

    /**
     * Removes the row with this stamp; an unknown stamp deletes nothing.
     */
    public void deleteAlarm(long stamp) {
        database.delete(TABLE_ALARM, ALARM_STAMP + "=?", new String[]{String.valueOf(stamp)});
    }

    /**
     * Walks the cursor from moveToFirst until isAfterLast. On an empty table moveToFirst fails and
     * isAfterLast is already true, so an empty list is returned.
     */
    public List<BaymaxModel.AlarmInfo> queryAlarm() {
        List<BaymaxModel.AlarmInfo> alarmInfos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_ALARM, null, null, null, null, null, ALARM_STAMP + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BaymaxModel.AlarmInfo alarmInfo = new BaymaxModel.AlarmInfo();
            alarmInfo.stamp = cursor.getLong(cursor.getColumnIndex(ALARM_STAMP));
            alarmInfo.sleep = cursor.getLong(cursor.getColumnIndex(ALARM_SLEEP));
            alarmInfo.H = cursor.getInt(cursor.getColumnIndex(ALARM_HOUR));
            alarmInfo.M = cursor.getInt(cursor.getColumnIndex(ALARM_MINUTE));
            alarmInfo.volume = cursor.getInt(cursor.getColumnIndex(ALARM_VOLUME));
            alarmInfo.tag = cursor.getInt(cursor.getColumnIndex(ALARM_TAG));
            // Flags are restored by comparing with 1, matching the 1/0 written on insert; any
            // other integer reads as false.
            alarmInfo.sun = cursor.getInt(cursor.getColumnIndex(ALARM_SUN)) == 1;
            alarmInfo.mon = cursor.getInt(cursor.getColumnIndex(ALARM_MON)) == 1;
            alarmInfo.tue = cursor.getInt(cursor.getColumnIndex(ALARM_TUE)) == 1;
            alarmInfo.wed = cursor.getInt(cursor.getColumnIndex(ALARM_WED)) == 1;
            alarmInfo.thu = cursor.getInt(cursor.getColumnIndex(ALARM_THU)) == 1;
            alarmInfo.fri = cursor.getInt(cursor.getColumnIndex(ALARM_FRI)) == 1;
            alarmInfo.sat = cursor.getInt(cursor.getColumnIndex(ALARM_SAT)) == 1;
            alarmInfo.isOpen = cursor.getInt(cursor.getColumnIndex(ALARM_OPEN)) == 1;
            alarmInfo.vibrate = cursor.getInt(cursor.getColumnIndex(ALARM_VIBRATE)) == 1;
            alarmInfo.label = cursor.getString(cursor.getColumnIndex(ALARM_LABEL));
            alarmInfo.closeMethod = cursor.getInt(cursor.getColumnIndex(ALARM_CLOSE_METHOD));
            alarmInfo.closeValue = cursor.getString(cursor.getColumnIndex(ALARM_METHOD_VALUE));
            // The code assigns into alarmInfo.ringtone without creating it, so a freshly
            // constructed AlarmInfo must already hold a ringtone object.
            alarmInfo.ringtone.title = cursor.getString(cursor.getColumnIndex(ALARM_RINGTONE_TITLE));
            alarmInfo.ringtone.uri = Uri.parse(cursor.getString(cursor.getColumnIndex(ALARM_RINGTONE_URI)));
            alarmInfos.add(alarmInfo);
            cursor.moveToNext();
        }
        cursor.close();
        return alarmInfos;
    }

    /**
     * A null where clause matches every row, so the whole stopwatch table is emptied.
     */
    public void clearStopwatch() {
        database.delete(TABLE_STOPWATCH, null, null);
    }

    /**
     * Appends one row; because the table has no key, repeated calls with the same number add
     * duplicates.
     */
    public void insertStopwatch(BaymaxModel.StopwatchInfo stopwatchInfo) {
        ContentValues values = new ContentValues();
        values.put(STOPWATCH_NUM, stopwatchInfo.number);
        values.put(STOPWATCH_TIME, stopwatchInfo.time);
        values.put(STOPWATCH_DURATION, stopwatchInfo.duration);
        database.insert(TABLE_STOPWATCH, null, values);
    }

    /**
     * Uses the same cursor walk as queryAlarm, ordered by number with the highest first, and
     * returns an empty list for an empty table.
     */
    public List<BaymaxModel.StopwatchInfo> queryStopwatch() {
        List<BaymaxModel.StopwatchInfo> stopwatchInfos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_STOPWATCH, null, null, null, null, null, STOPWATCH_NUM + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BaymaxModel.StopwatchInfo stopwatchInfo = new BaymaxModel.StopwatchInfo();
            stopwatchInfo.number = cursor.getInt(cursor.getColumnIndex(STOPWATCH_NUM));
            stopwatchInfo.time = cursor.getInt(cursor.getColumnIndex(STOPWATCH_TIME));
            stopwatchInfo.duration = cursor.getInt(cursor.getColumnIndex(STOPWATCH_DURATION));
            stopwatchInfos.add(stopwatchInfo);
            cursor.moveToNext();
        }
        cursor.close();
        return stopwatchInfos;
    }

    /**
     * stamp is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id. The boolean
     * fields are declared INTEGER to hold the 1/0 values.
     */
    private void createAlarmTable(SQLiteDatabase database) {
        String columns = SqlUtil.buildColumes(
                ALARM_STAMP + " INTEGER PRIMARY KEY",
                ALARM_HOUR + " INTEGER",
                ALARM_MINUTE + " INTEGER",
                ALARM_SUN + " INTEGER",
                ALARM_MON + " INTEGER",
                ALARM_TUE + " INTEGER",
                ALARM_WED + " INTEGER",
                ALARM_THU + " INTEGER",
                ALARM_FRI + " INTEGER",
                ALARM_SAT + " INTEGER",
                ALARM_OPEN + " INTEGER",
                ALARM_SLEEP + " INTEGER",
                ALARM_VIBRATE + " INTEGER",
                ALARM_VOLUME + " INTEGER",
                ALARM_TAG + " INTEGER",
                ALARM_LABEL + " TEXT",
                ALARM_CLOSE_METHOD + " INTEGER",
                ALARM_METHOD_VALUE + " TEXT",
                ALARM_RINGTONE_TITLE + " TEXT",
                ALARM_RINGTONE_URI + " TEXT");
        SqlUtil.createTable(database, TABLE_ALARM, columns);
    }

    /**
     * Three integer columns and no key.
     */
    private void createStopwatchTable(SQLiteDatabase database) {
        String columns = SqlUtil.buildColumes(
                STOPWATCH_NUM + " INTEGER",
                STOPWATCH_TIME + " INTEGER",
                STOPWATCH_DURATION + " INTEGER");
        SqlUtil.createTable(database, TABLE_STOPWATCH, columns);
    }

}
