/*
 * Opens the database named in DbConfig and brings its schema forward. Creation and upgrades share
 * two steps: adding record columns to existing tables and creating the music table. The ALTER
 * statements assume that appbehaviortb, phonebehaviortb, scoretb and screenontb already exist,
 * since nothing here creates them.
 */
package com.lorbevo.healtheye.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevo.android.db.DbOpenHelper;

/**
 * 
 * 数据库的帮助类，负责数据的初始化，表格的创建，表的更新
 * 
 */
public class DataBaseHelper extends DbOpenHelper {
	
	/**
	 * 手机使用行为记录表
	 */
	public final static String PHONE_BEHAVIOR_TB  = "phonebehaviortb";
	
	/**
	 * app使用行为时间记录表
	 */
	public final static String APP_BEHAVIOR_TB  = "appbehaviortb";
	
	/**
	 * app分类
	 */
	public final static String APP_TYPE_TB  = "apptypetb";
	
	/**
	 * 配置信息表
	 */
	public final static String CONFIG_TB  = "configtb";
	
	/**
	 * 手机屏幕点亮时长表
	 */
	public final static String SCREEN_ON_TB  = "screenontb";
	
	/**
	 * 手机app包表
	 */
	public final static String APK_PACKAGE="apkpackage";
	
	/**
	 * 日得分统计表
	 */
	public final static String SCORE_TB  = "scoretb";
	
	/**
	 * 儿童看护音乐表
	 */
	public final static String CHILD_MUSIC="childmusic";

	public DataBaseHelper(Context context) {
		super(context, DbConfig.DB_NAME, null, DbConfig.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// On a database without those tables the first ALTER fails and the rest are skipped, but
		// the music table is still created.
		addRecordColumns(db);
		createChildMusicTable(db);	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The steps add up: upgrading from version 1 runs both, and upgrading from version 2 only
		// creates the music table.
		if (oldVersion <= 1) {
			addRecordColumns(db);
		}
		if (oldVersion <= 2) {
			createChildMusicTable(db);
		}
	}
	
	private void addRecordColumns(SQLiteDatabase db) {
		// One try block covers every statement, so the first failure, such as a column that
		// already exists, skips every ALTER after it.
		try {
			db.execSQL("alter table appbehaviortb add recordtime varchar(30)");
		 	db.execSQL("alter table appbehaviortb add username TEXT");
		 	
		 	db.execSQL("alter table phonebehaviortb add recordtime varchar(30)");
		 	db.execSQL("alter table phonebehaviortb add username TEXT");
		 	db.execSQL("alter table phonebehaviortb add badnum INTEGER");
			
		 	db.execSQL("alter table scoretb add recordtime varchar(30)");
			
			db.execSQL("alter table screenontb add recordtime varchar(30)");
		 	db.execSQL("alter table screenontb add username TEXT");
		} catch (Exception e) {
			// 防止字段已经被创建了
		}
	}
	
	private void createChildMusicTable(SQLiteDatabase db) {
		try {
			/**
			 * 创建儿童音乐表
			 */
			String sql2 = "CREATE TABLE if not exists " + CHILD_MUSIC + "(" +
					"id integer primary key autoincrement," +
					"musicId integer," +
					"name VARCHAR2," +
					"url VARCHAR2" +
					")";
			// "if not exists" lets this run again without error when the table is already present.
			db.execSQL(sql2);
		} catch (Exception e) {
		}
	}

}
