/*
 * Generic access to one table: entities are turned into ContentValues for inserts and updates
 * through DbOpenHelper, and query rows are copied back into entity objects by calling their
 * setters through reflection. Read methods build raw SQL with "where 1=1 " followed by caller
 * text, so conditions start with "and". Each read opens a readable database and closes both cursor
 * and database before returning, so no handle is kept between calls. queryByCondition relies on
 * the no-argument getObject() for the instance each row is copied into.
 */
package com.lorbevo.android.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorbevo.android.utils.ContentValuesUtil;
import com.lorbevo.android.utils.DateUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 通用的数据库操作类
 * <p>
 * 根据传入的表名初始化。
 * 由于涉及java反射，所以有关方法效率低，有需要大量处理数据的操作应当使用其他方法
 */

public class BaseDao<T> {
    private T data;

    /**
     * Every method works on the single table named here through this helper.
     */
    public BaseDao(DbOpenHelper baseHelper, String tableName) {
        this.baseHelper = baseHelper;
        this.tableName = tableName;
    }

    public DbOpenHelper baseHelper;
    public String tableName;

    /**
     * SQLiteDatabase.insert gives the new row id or -1 on error, so a row id of 42 comes back as
     * "42" and a failure as "-1".
     */
    public String insert(T t) {

        long rowId = baseHelper.insert(tableName, ContentValuesUtil.getContentValues(t));
        return String.valueOf(rowId);

    }

    /**
     * sqlEscapeString quotes the value and doubles inner quotes, so s = "O'Neil" gives
     * appname='O''Neil'.
     */
    public void update(T t, String s) {

        baseHelper.update(tableName, ContentValuesUtil.getContentValues(t), "appname=" + DatabaseUtils.sqlEscapeString(String.valueOf(s)));
    }

    public void update(T t, String s, String where) {

        // where is appended verbatim after " and ", so it must be a complete SQL condition.
        baseHelper.update(tableName, ContentValuesUtil.getContentValues(t), "appname=" + DatabaseUtils.sqlEscapeString(String.valueOf(s)) + " and " + where);
    }

    public void update(T t, Date date) {
        // The Date is concatenated through its toString() form, so the stored recorddate text has
        // to match that form for rows to update.
        baseHelper.update(tableName, ContentValuesUtil.getContentValues(t), "recorddate='" + date + "'");
    }

    public void update2(T t, String s) {
        // s follows "1=1" with no space, so it must begin with one, as in " and id=3" giving "1=1
        // and id=3".
        baseHelper.update(tableName, ContentValuesUtil.getContentValues(t), "1=1" + s);
    }

    public List<T> queryByCondition(String condition) {
        List<T> list = new ArrayList<T>();
        // An empty condition selects every row; "and appname='x'" yields "where 1=1 and
        // appname='x'".
        String sql = "select * from " + tableName + " where 1=1 " + condition;
        SQLiteDatabase sqLiteDatabase = baseHelper.getReadableDatabase();
        WrappedCursor cursor = new WrappedCursor(sqLiteDatabase.rawQuery(sql, null));
        try {
            while (cursor.moveToNext()) {
                T o = getObject(cursor);
                list.add(o);
            }
            return list;
        } finally {
            cursor.close();
            sqLiteDatabase.close();
        }

    }

    public void delete(String whereClause) {
        baseHelper.delete(tableName, whereClause);
    }

    /**
     * 通过反射调用实体的 setter，把当前行的各列写入 getObject() 返回的实例
     */
    public T getObject(WrappedCursor cursor) {
        T t = getObject();
        Set<String> filed = new HashSet<String>();
        // Walks from the runtime class up through each superclass until Object, so inherited
        // fields are filled too.
        for (Class<?> baseClass = t.getClass(); !baseClass.getName().equals(Object.class.getName()); baseClass = baseClass.getSuperclass().asSubclass(Object.class)) {
            for (Field field : baseClass.getDeclaredFields()) {
                String var = field.getName();
                if (filed.contains(field.getName())) {
                    continue;
                }

                // The setter name capitalises the first letter, so field "appName" becomes
                // "setAppName"; the column read is the field name itself.
                String methodName = "set" + StringUtils.upperCase(var.substring(0, 1)) + var.substring(1);

                Method method;
                try {
                    // getMethod finds only public setters, inherited ones included, whose
                    // parameter type exactly matches the field type.
                    method = t.getClass().getMethod(methodName, field.getType());
                    // Fields of types not listed here are left at whatever value the new instance
                    // holds.
                    if (field.getType().equals(String.class)) {
                        method.invoke(t, cursor.getString(field.getName()));
                    } else if (field.getType().equals(int.class)) {
                        method.invoke(t, cursor.getInt(field.getName()));
                    } else if (field.getType().equals(double.class)) {
                        method.invoke(t, cursor.getDouble(field.getName()));
                    } else if (field.getType().equals(float.class)) {
                        method.invoke(t, cursor.getFloat(field.getName()));
                    } else if (field.getType().equals(long.class)) {
                        method.invoke(t, cursor.getLong(field.getName()));
                    }else if(field.getType().equals(Date.class)){
                        // Dates are read as text and parsed by DateUtils.getDate.
                        method.invoke(t, DateUtils.getDate(cursor.getString(field.getName())));
                    }else if(field.getType().equals(Integer.class)){
                        method.invoke(t, cursor.getInt(field.getName()));
                    }
                } catch (Exception e) {
                    // A failure on one field is logged with the field name as tag and skipped, so
                    // the rest of the row is still mapped.
                    Log.e(var, e.toString());
                }
            }
        }

        return t;
    }

    /**
     * Called once per row by getObject(cursor), so each call must give a distinct instance for
     * list entries to differ.
     */
    public T getObject() {
        return null;

    }

    public int getSumData(String column) {
        int sum = 0;
        // The aggregate query yields one row with one column, read below as an int.
        String sql = "select sum(" + column + ") from " + tableName;
        Log.d("TAG", sql);
        SQLiteDatabase db = baseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (0 != cursor.getColumnCount()) {
            cursor.moveToFirst();
            sum = cursor.getInt(0);
        }

        // Closes cursor and database so the next call starts from a fresh connection.
        if (null != cursor && null != db) {
            cursor.close();
            db.close();
        }

        return sum;
    }

    public int getSumData(String column, String condition) {
        int sum = 0;
        // Same as getSumData(column) but restricted by condition, which must start with "and".
        String sql = "select sum(" + column + ") from " + tableName + " where 1=1 " + condition;
        Log.d("TAG", sql);
        SQLiteDatabase db = baseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (0 != cursor.getColumnCount()) {
            cursor.moveToFirst();
            sum = cursor.getInt(0);
        }

        if (null != cursor && null != db) {
            cursor.close();
            db.close();
        }

        return sum;
    }

    public int getSumDataByTime(String column, String recordDate) {
        int sum = 0;
        // Sums only rows whose recorddate equals the escaped text, e.g. '2' compared as a quoted
        // string.
        String sql = "select sum(" + column + ") from " + tableName + " where recorddate=" + DatabaseUtils.sqlEscapeString(String.valueOf(recordDate));
        Log.d("TAG", sql);
        SQLiteDatabase db = baseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (0 != cursor.getColumnCount()) {
            cursor.moveToFirst();
            sum = cursor.getInt(0);
        }

        if (null != cursor && null != db) {
            cursor.close();
            db.close();
        }

        return sum;

    }

    public int getSumDataByType(String column, String date, String where) {
        int sum = 0;
        // Combines the date match with where, which follows "and 1=1 " and so must itself start
        // with "and" or be empty.
        String sql = "select sum(" + column + ") from " + tableName + " where recorddate=" + DatabaseUtils.sqlEscapeString(String.valueOf(date)) + " and 1=1 " + where;
        Log.d("TAG", sql);
        SQLiteDatabase db = baseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (0 != cursor.getColumnCount()) {
            cursor.moveToFirst();
            sum = cursor.getInt(0);
        }

        if (null != cursor && null != db) {
            cursor.close();
            db.close();
        }

        return sum;
    }


}
