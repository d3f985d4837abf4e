/*
 * Reads per-user phone behavior counters from the table named at construction by running raw
 * SQLite aggregate queries. These answer three questions: one day's summed motion and light
 * counters, the summed lock screen rate over a date range, and today's summed bad count. Each
 * query method builds its SQL and argument array together, opens a readable database from the
 * shared helper, reads a single row and closes the cursor and database in its finally block. A
 * blank username selects rows whose username IS NULL, while any other value filters on that
 * username. Query exceptions are swallowed, so callers get a null or zero result instead of an
 * exception.
 */
package com.lorbevo.healtheye.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevo.android.db.BaseDao;
import com.lorbevo.android.db.DbOpenHelper;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class PhoneBehaviorDao extends BaseDao {

    public PhoneBehaviorDao(DbOpenHelper baseHelper, String tableName) {
        super(baseHelper, tableName);

    }

    public DbPhoneBehavior newBehavior() {
        DbPhoneBehavior behavior = new DbPhoneBehavior();
        return behavior;
    }

    /**
     * Overrides the BaseDao hook by returning a new, empty DbPhoneBehavior from newBehavior.
     */
    @Override
    public Object getObject() {
        return newBehavior();
    }

    /**
     * Returns one DbPhoneBehavior whose six fields hold the sums over all rows for the given date
     * and user, or null when the database read fails before that row is reached.
     */
    public DbPhoneBehavior queryBehaviorByDate(String username, String date) {
        String sql = "select sum(p.shake) as shake, sum(p.lateral) as lateral, sum(p.dark) as dark, sum(p.light)" +
                " as light, sum(p.night) as night, sum(p.morning) as morning" +
                " from " + this.tableName + " p where " +
                " p.recorddate = ?";

        String[] args;
        // The date placeholder comes before the username one, so the date must be first in args; a
        // null date becomes the text "null" through String.valueOf and so matches no real date.
        if (StringUtils.isNotBlank(username)) {
            sql += " and p.username = ?";
            args = new String[] { String.valueOf(date), username };
        } else {
            sql += " and p.username IS NULL";
            args = new String[] { String.valueOf(date) };
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        DbPhoneBehavior behavior = null;
        try {
            db = this.baseHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);

            // An aggregate query without group by yields exactly one row, so this check passes
            // whenever the query runs, even when no records match.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                behavior = new DbPhoneBehavior();
                behavior.setShake(cursor.getInt(cursor.getColumnIndex("shake")));
                behavior.setLateral(cursor.getInt(cursor.getColumnIndex("lateral")));
                behavior.setDark(cursor.getInt(cursor.getColumnIndex("dark")));
                behavior.setLight(cursor.getInt(cursor.getColumnIndex("light")));
                behavior.setNight(cursor.getInt(cursor.getColumnIndex("night")));
                behavior.setMorning(cursor.getInt(cursor.getColumnIndex("morning")));
            }
        } catch (Exception e) {
            // query failures yield whatever was read so far
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }

        return behavior;


    }

    /**
     * Sums the lock screen rate of a user between startDate and endDate.
     */
    public int sumLockscreenRate(String username, String startDate, String endDate) {
        String sql = "select sum(lockscreenrate) as lockscreenrate" +
                " from " + this.tableName +" where ";
        String[] args;
        // Blank means null, empty or whitespace-only; in the other branch the username placeholder
        // precedes the two date placeholders, so args must list username first.
        if (StringUtils.isBlank(username)) {
            sql += " username IS NULL";
            args = new String[] { String.valueOf(startDate), String.valueOf(endDate) };
        } else {
            sql += " username = ?";
            args = new String[] { username, String.valueOf(startDate), String.valueOf(endDate) };
        }
        // between is inclusive at both ends, so rows dated exactly startDate or endDate are
        // counted.
        sql += " and recorddate between ? and ?";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        int status = 0;
        try {
            db = this.baseHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Column 0 is the summed lockscreenrate, read as an int.
                status = cursor.getInt(0);
            }
        }  catch (Exception e) {
            // query failures yield the default result
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }

        return status;
    }

    /**
     * Returns the sum of badnum over today's rows for the user, or 0 when the query fails.
     */
    public int sumBadNumToday(String username) {
        String sql = "select sum(badnum) as badnum" +
                " from " + this.tableName +" where ";
        // Today's date is formatted with DateUtils.YEAR_MONTH_DAY and compared for equality, so
        // only rows whose recorddate equals that formatted string are summed.
        String curDate = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
        String[] args;
        if (StringUtils.isBlank(username)) {
            sql += " username IS NULL";
            args = new String[] { String.valueOf(curDate) };
        } else {
            sql += " username = ?";
            args = new String[] { username, String.valueOf(curDate) };
        }

        sql += " and recorddate = ?";


        Cursor cursor = null;
        SQLiteDatabase db = null;
        int status = 0;
        try {
            db = this.baseHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                status = cursor.getInt(0);
            }
        }  catch (Exception e) {
            // query failures yield the default result
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }

        return status;
    }
}
