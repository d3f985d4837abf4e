/*
 * Extends SQLiteOpenHelper with one-shot helpers: each method gets a database, runs a single
 * insert, update, delete, statement batch or integer query, and closes the database before
 * returning. Callers such as BaseDao therefore hold no handle between calls. The class is
 * abstract, so a concrete subclass supplies schema creation and upgrades.
 */
package com.lorbevo.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助类，每次操作打开并关闭数据库
 */

public abstract class DbOpenHelper extends SQLiteOpenHelper {
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    public Long insert(String tableName, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // The empty string is passed as the null-column hack; insert returns -1 when the row
        // cannot be added.
        Long rowId = db.insert(tableName, "", values);
        db.close();

        return rowId;
    }

    public void execSQL(String s, Object[] objects) {
        SQLiteDatabase dbr = getWritableDatabase();
        dbr.execSQL(s, objects);
        dbr.close();
    }

    public void execSQL(String s) {
        SQLiteDatabase dbr = getWritableDatabase();
        dbr.execSQL(s);
        dbr.close();
    }

    /**
     * Statements run one by one with no transaction, so if one throws, the earlier ones stay
     * applied and later ones do not run.
     */
    public void execSQL(String[] ss) {
        SQLiteDatabase dbr = getWritableDatabase();
        for (String sql : ss) {
            dbr.execSQL(sql);
        }
        dbr.close();
    }

    public void update(String tableName, ContentValues values, String whereClause) {
        SQLiteDatabase db = getWritableDatabase();
        // No bind arguments are passed, so whereClause must carry its values inline.
        db.update(tableName, values, whereClause, null);
        db.close();
    }

    public int delete(String tableName, String whereClause) {
        return delete(tableName, whereClause, null);
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns how many rows were removed.
        int rowInt = db.delete(tableName, whereClause, whereArgs);
        db.close();

        return rowInt;
    }


    public int getInt(final String sql, final String[] bindArgs) {
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor cursor = db.rawQuery(sql, bindArgs);
        // Only the first column of the first row is read; an empty result closes both handles and
        // then throws IllegalArgumentException.
        if (cursor.moveToNext()) {
            final int result = cursor.getInt(0);
            cursor.close();
            db.close();
            return result;
        } else {
            cursor.close();
            db.close();
            throw new IllegalArgumentException("getInt函数的查询结果必须返回一条记录");
        }
    }

}
