/*
 * Keeps one SQLite row per placement id, holding its day cap, pacing, last show time, show count
 * and show date. getInstance caches helpers in a static map keyed by the application context, so
 * callers passing any context of the same app share one helper. Reads go through the private
 * query, which maps each cursor row to a CapRecord by column position. saveRecord overwrites a
 * placement's whole row, and clearOldRecords drops rows whose show_date differs from the given
 * day. The public methods synchronize on the instance, so reads and writes from different threads
 * do not interleave.
 */
package com.anythink.basead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.anythink.basead.entity.BaseRecord;
import com.anythink.basead.entity.CapRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite store of the placements' show records (one row per placement id).
 */
public final class CapDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "anythink_basead_cap.db";
    private static final String TABLE = "cap_record";
    /**
     * query reads columns by index in this order (0 placement_id … 5 show_date), so reordering or
     * inserting a name here shifts every field it fills.
     */
    private static final String[] COLUMNS = {"placement_id", "day_cap", "pacing", "last_show_time", "show_count", "show_date"};

    /** One instance per application context (an app has one). */
    private static final Map<Context, CapDatabase> instances = new HashMap<>();

    private CapDatabase(Context context) {
        // Schema version 1; onUpgrade is empty, so raising this number would leave the table as it
        // is.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized CapDatabase getInstance(Context context) {
        // Keying on the application context means activity contexts never become map keys or each
        // get a helper of their own.
        Context app = context.getApplicationContext();
        CapDatabase db = instances.get(app);
        if (db == null) {
            db = new CapDatabase(app);
            instances.put(app, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The placement_id primary key is what lets saveRecord's CONFLICT_REPLACE overwrite a
        // placement's row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (placement_id TEXT PRIMARY KEY, day_cap INTEGER,"
                + " pacing INTEGER, last_show_time INTEGER, show_count INTEGER, show_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored record of the placement, or null. */
    public synchronized CapRecord getRecord(String placementId) {
        List<BaseRecord> list = query("placement_id = ?", placementId);
        // The cast holds because query only builds CapRecord objects, and the primary key allows
        // at most one match.
        return list.isEmpty() ? null : (CapRecord) list.get(0);
    }

    /** Inserts or replaces the placement's row. */
    public synchronized void saveRecord(CapRecord record) {
        ContentValues values = new ContentValues();
        values.put("placement_id", record.placementId);
        values.put("day_cap", record.dayCap);
        values.put("pacing", record.pacing);
        values.put("last_show_time", record.lastShowTime);
        values.put("show_count", record.showCount);
        values.put("show_date", record.showDate);
        // CONFLICT_REPLACE deletes any row with the same placement_id and inserts this one, so
        // every column takes the record's value.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the rows of any day other than today (yyyyMMdd). */
    public synchronized void clearOldRecords(String today) {
        // In SQL, NULL != ? is not true, so rows whose show_date is NULL are not deleted here.
        getWritableDatabase().delete(TABLE, "show_date != ?", new String[]{today});
    }

    /** The records of the day (yyyyMMdd). */
    public synchronized List<BaseRecord> getRecordsByDate(String date) {
        return query("show_date = ?", date);
    }

    private List<BaseRecord> query(String where, String arg) {
        List<BaseRecord> list = new ArrayList<>();
        // No matching row gives an empty list, not null.
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, where, new String[]{arg}, null, null, null);
        while (c.moveToNext()) {
            CapRecord r = new CapRecord();
            r.placementId = c.getString(0);
            r.dayCap = c.getInt(1);
            r.pacing = c.getLong(2);
            r.lastShowTime = c.getLong(3);
            r.showCount = c.getInt(4);
            r.showDate = c.getString(5);
            list.add(r);
        }
        c.close();
        return list;
    }
}
