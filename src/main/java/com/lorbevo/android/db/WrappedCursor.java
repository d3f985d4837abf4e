package com.lorbevo.android.db;

import android.database.Cursor;

/**
 * A cursor read by column name.
 */
public class WrappedCursor {

    private final Cursor cursor;

    public WrappedCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public void close() {
        cursor.close();
    }

    public String getString(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public int getInt(String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public double getDouble(String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    public float getFloat(String column) {
        return cursor.getFloat(cursor.getColumnIndexOrThrow(column));
    }

    public long getLong(String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }
}
