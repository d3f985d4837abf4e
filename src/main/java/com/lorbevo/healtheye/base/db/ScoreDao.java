/*
 * Derives score figures from the scoretb table, which each query names directly, so the tableName
 * passed to the constructor does not change what they read. avgScoreOnDate averages one day's
 * scores. sumDailyScoreLevel averages each day separately and adds up the owl status value that
 * OwlUtils assigns to each daily average. queryScoreRange lists one averaged score per day within
 * a date range. A blank username matches rows with a NULL username, each method opens and closes
 * its own readable database, and exceptions give way to a default or partial result.
 */
package com.lorbevo.healtheye.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevo.android.db.BaseDao;
import com.lorbevo.android.db.DbOpenHelper;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.base.model.DbScoreInfo;
import com.lorbevo.healtheye.base.utils.OwlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ScoreDao extends BaseDao {

    public ScoreDao(DbOpenHelper baseHelper, String tableName) {
        super(baseHelper, tableName);
    }

    public DbScoreInfo newScoreInfo() {
        DbScoreInfo info = new DbScoreInfo();
        return info;
    }

    @Override
    public Object getObject() {
        return newScoreInfo();
    }

    /**
     * Returns the day's average score truncated to an int; for example, scores 70 and 75 average
     * 72.5 and give 72. It returns 50 when no score exists for that day or the query fails.
     */
    public int avgScoreOnDate(String username, String date) {
        String sql = "select avg(scoretb.score) as score" +
                " from scoretb where scoretb.recorddate = ?";
        String[] args;
        if (StringUtils.isNotBlank(username)) {
            sql += " and scoretb.username = ?";
            args = new String[] { String.valueOf(date), username };
        } else {
            sql += " and scoretb.username IS NULL";
            args = new String[] { String.valueOf(date) };
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        int score = 50;
        try {
            db = this.baseHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // avg over no rows is NULL, which leaves the default of 50 in place.
                if (!cursor.isNull(0)) {
                    score = (int) cursor.getFloat(0);
                }
            }
        } catch (Exception e) {
            // query failures yield the default score
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }

        return score;
    }

    /**
     * Each recorddate group's average is read as an int and mapped to its owl status value; the
     * total is the sum of those values across every day the user has scores, and 0 when there are
     * none.
     */
    public int sumDailyScoreLevel(String username) {
        String sql = "select avg(scoretb.score) as score" +
                " from scoretb where ";
        String[] args;
        if (StringUtils.isNotBlank(username)) {
            sql += "scoretb.username = ?";
            args = new String[] { username };
        } else {
            sql += "scoretb.username IS NULL";
            // No placeholders remain in this branch, so null is passed as the argument array.
            args = null;
        }

        sql += " group by recorddate";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        int totalLevel = 0;
        try {
            db = this.baseHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);

            if (cursor != null && cursor.getCount() > 0) {
                totalLevel = 0;
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        totalLevel += OwlUtils.getOwlStatus(cursor.getInt(cursor.getColumnIndex("score"))).value;
                    }
                }
            }
        } catch (Exception e) {
            // query failures yield the level summed so far
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }

        return totalLevel;
    }

    public List<DbScoreInfo> queryScoreRange(String username,  String startDate,  String endDate) {
        // The two-argument max clamps a negative day average to 0, so -3.5 becomes 0, and it
        // yields NULL when the day's average is NULL.
        String sql = "select recorddate, max(avg(scoretb.score),0) as score" +
                " from scoretb where ";
        String[] args;
        if (StringUtils.isNotBlank(username)) {
            sql += "scoretb.username = ?";
            // Username comes first because its placeholder precedes the between bounds.
            args = new String[] { username, String.valueOf(startDate), String.valueOf(endDate) };
        } else {
            sql += "scoretb.username IS NULL";
            args = new String[] { String.valueOf(startDate), String.valueOf(endDate) };
        }

        sql += " and recorddate between ? and ?";
        sql += " group by recorddate";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<DbScoreInfo> scores = new ArrayList<DbScoreInfo>();
        try {
            db = this.baseHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);

            if (cursor != null && cursor.getCount() > 0) {
                // reading stops at the first day without a score
                while (cursor.moveToNext() && !cursor.isNull(1)) {
                    DbScoreInfo dbScoreInfo = new DbScoreInfo();
                    // The recorddate text is parsed by DateUtils.getDate and stored as a
                    // java.sql.Date built from the same millisecond value.
                    Date date = DateUtils.getDate(cursor.getString(0));
                    dbScoreInfo.setRecorddate(new java.sql.Date(date.getTime()));
                    // getInt reads the clamped average as an integer, dropping its fraction.
                    dbScoreInfo.setScore(cursor.getInt(1));
                    scores.add(dbScoreInfo);
                }
            }
        } catch (Exception e) {
            // query failures yield the scores read so far
        } finally {
            if (cursor != null && db != null) {
                cursor.close();
                db.close();
            }
        }

        return scores;
    }
}
