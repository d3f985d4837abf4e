/*
 * Totals screen-on time from the table named at construction, either as a per-hour breakdown over
 * a date range or as a single total for one day. Both queries filter by username, treat a blank
 * one as meaning rows with a NULL username, and do the summing in SQLite.
 */
package com.lorbevo.healtheye.base.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevo.android.db.BaseDao;
import com.lorbevo.android.db.DbOpenHelper;
import com.lorbevo.healtheye.base.model.DbScreenBehavior;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ScreenBehaviorDao extends BaseDao {
    public ScreenBehaviorDao(DbOpenHelper baseHelper, String tableName) {
        super(baseHelper, tableName);
    }

    public DbScreenBehavior newScreenBehavior() {
        DbScreenBehavior behavior = new DbScreenBehavior();
        return behavior;
    }

    @Override
    public Object getObject() {
        return newScreenBehavior();
    }

    /**
     * @return screen-on time keyed by hour
     */
    @SuppressLint("UseValueOf")
    public Map<Integer, Integer> hourlyScreenOnTime(String username, String startDate, String endDate) {
        Map<Integer, Integer> periodScreenOnTime = new HashMap<Integer, Integer>();
        String sql = "select hour, sum(screenontime) as screenontime" +
                " from " + this.tableName + " where ";
        String[] args;
        if (StringUtils.isBlank(username)) {
            sql += " username IS NULL";
            args = new String[] { String.valueOf(startDate), String.valueOf(endDate) };
        } else {
            sql += " username = ?";
            args = new String[] { username, String.valueOf(startDate), String.valueOf(endDate) };
        }

        sql += " and recorddate between ? and ?";

        sql += " group by hour order by hour asc";

        // The database and cursor are obtained outside the try block, so a failure while opening
        // or querying is thrown to the caller rather than swallowed.
        SQLiteDatabase db = this.baseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                periodScreenOnTime.put(new Integer(cursor.getInt(cursor.getColumnIndex("hour"))),
                        new Integer(cursor.getInt(cursor.getColumnIndex("screenontime"))));
            }
        } catch (Exception e) {
            // read failures yield the hours read so far
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }
        return periodScreenOnTime;
    }

    /**
     * Returns the sum of screenontime for the user on one date as a long, or 0 when the query
     * fails.
     */
    public long totalScreenOnTime(String username, String date) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long total = 0;
        try {
            db = this.baseHelper.getReadableDatabase();
            // The where clause is built first and the select is prepended afterwards; its date
            // placeholder precedes the username one, which matches the args order.
            String sql = " recorddate = ?";
            String[] args;
            if (StringUtils.isBlank(username)) {
                sql += " and username IS NULL";
                args = new String[] { String.valueOf(date) };
            } else {
                sql += " and username = ?";
                args = new String[] { String.valueOf(date), username };
            }

            sql = "select sum(screenontb.screenontime) as total" +
                    " from " + this.tableName + " where " + sql;
            cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                total = cursor.getLong(0);
            }
        } catch (Exception e) {
            // query failures yield the default result
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }
        return total;
    }
}
