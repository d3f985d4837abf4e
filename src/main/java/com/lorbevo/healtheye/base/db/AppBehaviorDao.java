/*
 * Reads summed app usage from the behaviour table with hand-built SQL, on a readable database
 * opened from the helper passed to the constructor. Each query filters by user and by date,
 * treating a blank name as rows whose username is NULL, and then groups or sums usetime and
 * starttimes. Every method opens its own cursor and swallows any exception. It then returns what
 * it gathered so far, which may be an empty list or 0.
 */
package com.lorbevo.healtheye.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevo.android.db.BaseDao;
import com.lorbevo.android.db.DbOpenHelper;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.base.model.DbAppBehavior;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 应用行为时间记录表
 * 
 */
public class AppBehaviorDao extends BaseDao {

	/**
	 * getObject delegates here, so both return a new empty DbAppBehavior on every call.
	 */
	public DbAppBehavior createEntity() {
		return new DbAppBehavior();
	}

	@Override
	public Object getObject() {
		return createEntity();
	}

	public AppBehaviorDao(DbOpenHelper baseHelper, String tablename) {
		super(baseHelper, tablename);
	}

	/**
	 * 根据时间区间和用户查询APP的使用情况
	 * 
	 * @param startDate
	 * @param endDate
	 * @return 该事件段内某应用的使用情况，包括应用名字，使用次数，所使用时间
	 */
	public List<DbAppBehavior> queryAppUsageRange(String username, int limit, String startDate, String endDate) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DbAppBehavior> lstBehavior = new ArrayList<DbAppBehavior>();
		// Gives one result row per appname, adding up usetime and starttimes across all matching
		// records.
		String selectSql = "select appname,sum(usetime),sum(starttimes) from " + tableName + " where ";
		// StringUtils.isBlank is true for a null, empty or whitespace name, and in each of those
		// cases only rows with a NULL username match, not rows with an empty string.
		if(StringUtils.isBlank(username)){
			selectSql += " username IS NULL";
		}else{
			// Doubling the quotes keeps the literal intact: O'Neil becomes 'O''Neil'.
			selectSql += " username ='"+username.replace("'", "''")+"'";
		}
		// between is inclusive and compares text, so both bounds must use the same format as the
		// stored recorddate; limit is appended as a plain number.
		selectSql += " and recorddate between ? and ?"
				+ " group by appname order by sum(usetime) desc limit " + limit;

		try {
			db = baseHelper.getReadableDatabase();
			cursor = db.rawQuery(selectSql, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
			// Reading stops at the first row whose appname is NULL, even if more rows follow it.
			while (cursor.moveToNext() && (!cursor.isNull(0))) {
				DbAppBehavior obehavior = new DbAppBehavior();
				obehavior.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
				// Unaliased result columns are named by their expression text, so these names must
				// match the select list exactly.
				obehavior.setStarttimes(cursor.getInt(cursor.getColumnIndex("sum(starttimes)")));
				obehavior.setUsetime(cursor.getInt(cursor.getColumnIndex("sum(usetime)")));
				lstBehavior.add(obehavior);
			}
		} catch (Exception e) {
		} finally {
			// Both are closed only when both were opened, and the database handle is closed
			// together with the cursor.
			if (cursor != null && db != null) {
				cursor.close();
				db.close();
			}
		}
		return lstBehavior;
	}
	
	/**
	 * 查询某天用户最常用的应用，按时间对应用使用情况排序
	 * 
	 * @return 某应用的使用情况，包括应用名，使用次数以及使用时间
	 */
	public List<DbAppBehavior> queryTopAppsToday(String username, int appType) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Today's date in YEAR_MONTH_DAY form, compared for exact equality with recorddate.
		String recorddate = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
		List<DbAppBehavior> lstBehavior = new ArrayList<DbAppBehavior>();
		// The aliases let getColumnIndex find usetime and starttimes, and let the order by sort on
		// the summed value.
		String selectSql = "select appbehaviortb.appname, " + "sum(appbehaviortb.usetime) as usetime, "
				+ "sum(appbehaviortb.starttimes) as starttimes from " + tableName + " where appbehaviortb.apptype = " + appType
				+ " and appbehaviortb.recorddate = '" + recorddate + "'";
		
		if(StringUtils.isBlank(username)){
			selectSql += " and appbehaviortb.username IS NULL";
		}else{
			selectSql += " and appbehaviortb.username ='"+username.replace("'", "''")+"'";
		}
		
		// Only the five apps with the largest total usetime are returned.
		selectSql += " group by appname order by usetime desc limit 5";
		try {
			db = baseHelper.getReadableDatabase();
			cursor = db.rawQuery(selectSql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext() && (!cursor.isNull(0))) {
					DbAppBehavior obehavior = new DbAppBehavior();
					obehavior.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
					obehavior.setStarttimes(cursor.getInt(cursor.getColumnIndex("starttimes")));
					obehavior.setUsetime(cursor.getInt(cursor.getColumnIndex("usetime")));
					lstBehavior.add(obehavior);
				}
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null && db != null) {
				cursor.close();
				db.close();
			}
		}
		return lstBehavior;
	}
	
	/**
	 * 查询某天某类型应用使用时间总和
	 */
	public int sumUseTimeByType(String username, String date, int appType) {
		int totaltimes = 0;
		// Queries appbehaviortb by name, whatever table name was given to the constructor.
		String querysql = "select sum(usetime) from appbehaviortb where ";
		querysql += " recorddate ='" + date + "'";
		querysql += " and apptype =" + appType;
		if(StringUtils.isBlank(username)){
			querysql += " and username IS NULL";
		}else{
			querysql += " and username ='"+username.replace("'", "''")+"'";
		}
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = baseHelper.getReadableDatabase();
			cursor = db.rawQuery(querysql, null);
			// An aggregate without group by always yields one row, so this test passes even when
			// nothing matches; the value is then SQL NULL.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				totaltimes = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && db != null) {
				cursor.close();
				db.close();
			}
		}
		return totaltimes;
	}
	
	/**
	 * 查询某一 天时间总和
	 */
	public int sumUseTime(String username, String date) {
		int totaltimes = 0;
		// Same as sumUseTimeByType but over every app type for the day.
		String querysql = "select sum(usetime) from appbehaviortb where ";
		querysql += " recorddate ='" + date + "'";
		if(StringUtils.isBlank(username)){
			querysql += " and username IS NULL";
		}else{
			querysql += " and username ='"+username.replace("'", "''")+"'";
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = baseHelper.getReadableDatabase();
			cursor = db.rawQuery(querysql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				totaltimes = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && db != null) {
				cursor.close();
				db.close();
			}
		}
		return totaltimes;
	}
	
}
