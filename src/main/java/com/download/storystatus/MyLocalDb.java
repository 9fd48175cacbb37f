/*
 * Remembers which status file names have already been announced: getFileByName checks one name and
 * saveFiles records a batch. Each call opens its own Helper and closes the database before
 * returning, so no connection is kept between calls.
 */
package com.download.storystatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * SQLite table of the file names NotificationService has already announced.
 */
public class MyLocalDb {
    private static final String TABLE = "files";

    public String getFileByName(Context context, String name) {
        SQLiteDatabase db = new Helper(context).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT file_name FROM " + TABLE + " WHERE file_name = ?", new String[]{name})) {
            // Returns the found name, or "" when no row matches, so callers test for emptiness.
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            db.close();
        }
    }

    public void saveFiles(Context context, List<FileDto1> files) {
        SQLiteDatabase db = new Helper(context).getWritableDatabase();
        try {
            for (FileDto1 file : files) {
                ContentValues values = new ContentValues();
                values.put("file_name", file.getFile_name());
                // file_name is the primary key, so CONFLICT_IGNORE turns a repeated name into a
                // no-op: saving a.jpg twice leaves one row and throws nothing.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } finally {
            db.close();
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "mylocal.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (file_name TEXT PRIMARY KEY)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
