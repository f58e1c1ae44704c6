/*
 * Opens clean.db in private mode on each call, creates scan_record if it is missing, and closes
 * the database before returning. Reads take the first row, or 0 when the table is empty. Writes
 * update every row and insert only when no row changed, so these methods keep at most one row.
 */
package com.zw.cleanmaster.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zw.cleanmaster.App;
import com.zw.cleanmaster.model.ScanRecord;

/**
 * Keeps the scan record in a one-row SQLite table.
 */
public class AppDataStore {

    private static SQLiteDatabase open() {
        // Needs App.onCreate to have run, since the instance is null before that.
        SQLiteDatabase db = App.getInstance().openOrCreateDatabase("clean.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS scan_record (lastScanTime INTEGER)");
        return db;
    }

    public static ScanRecord getScanRecord() {
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT lastScanTime FROM scan_record", null);
        ScanRecord record = new ScanRecord(cursor.moveToFirst() ? cursor.getLong(0) : 0);
        cursor.close();
        db.close();
        return record;
    }

    public static void updateScanRecord(ContentValues values) {
        SQLiteDatabase db = open();
        if (db.update("scan_record", values, null, null) == 0) {
            db.insert("scan_record", null, values);
        }
        db.close();
    }
}
