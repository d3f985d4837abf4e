/*
 * Single entry point through which the app reads and writes its usage, screen, score, package and
 * music records. getInstance builds one DataManager, whose private constructor fills the static
 * helper and context; later calls reuse them, so getInstance must run before the static
 * databaseExists and copyDatabaseFromRaw. Each instance method is synchronized on the shared
 * instance, builds a new DAO over the shared helper and delegates to it. The save methods upsert:
 * they query by a key made from date, time and user, insert when nothing matches, and otherwise
 * update the rows that match the same condition.
 */
package com.lorbevo.healtheye.base.db;

import android.content.Context;

import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbAppPackage;
import com.lorbevo.healtheye.base.model.DbMusic;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.DbScoreInfo;
import com.lorbevo.healtheye.base.model.DbScreenBehavior;
import com.lorbevo.healtheye.base.model.Music;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 数据管理类，按照单例模式进行设计，内部持有一个数据库的帮助类，防止多次创建和销毁数据库
 * 
 */
public class DataManager {

	/**
	 * These are static, so once the singleton is built the static methods can use the same helper
	 * and context.
	 */
	private static DataBaseHelper dataBaseHelper;
	private static Context context;

	/**
	 * 构造函数，封装私有数据管理类
	 * 
	 * @param cxt
	 */
	private DataManager(Context cxt) {
		// Only InstanceHolder calls this, because the constructor is private.
		dataBaseHelper = new DataBaseHelper(cxt);
		context = cxt;
	}

	/**
	 * 获取单例
	 * 
	 * @param cxt
	 * @return
	 */
	public static synchronized DataManager getInstance(Context cxt) {
		// This method and the holder's method are both synchronized, so concurrent first calls
		// still create a single instance.
		return InstanceHolder.getInstance(cxt);
	}

	/**
	 * 辅助类实现底层延迟加载。
	 * 
	 * 
	 */
	public static class InstanceHolder {
		/**
		 * Public and mutable, so code outside the holder can read or replace the instance.
		 */
		public static DataManager instance;
		/**
		 * 私有的构造函数
		 */
		private InstanceHolder() {
		}

		/**
		 * 获取单例，如果实例未初始化，则调用内部构造函数构造函数进行初始化
		 * 
		 * @param cxt
		 * @return
		 */
		public static synchronized DataManager getInstance(Context cxt) {
			// Only the first caller's context is kept; contexts passed on later calls are ignored.
			if (instance == null) {
				instance = new DataManager(cxt);
			}
			return instance;
		}
	}

	/**
	 * 判断数据库是否存在
	 * 
	 * @return
	 */
	public static boolean databaseExists() {
		// Only checks for the file where DataBaseHelper opens it. It does not check whether the
		// file is a readable database. getInstance must have been called before it.
		Boolean isExist = false;
		// Any exception, such as a context that is still null, makes this return false.
		try {
			File file = context.getDatabasePath(DbConfig.DB_NAME);
			if (file.exists()) {
				isExist = true;
			}
		} catch (Exception e) {
		}
		return isExist;
	}

	/**
	 * 复制资源文件中的数据库文件到应用的数据库目录中
	 */
	public static void copyDatabaseFromRaw() {
		int count = 0;
		FileOutputStream out = null;

		// FileOutputStream does not create directories, so the databases folder is made first.
		File file = context.getDatabasePath(DbConfig.DB_NAME).getParentFile();
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			// Opens the file for overwriting, so the raw copy replaces any existing database file.
			out = new FileOutputStream(context.getDatabasePath(DbConfig.DB_NAME));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Reads the database image bundled as R.raw.healtheye.
		InputStream input = context.getResources().openRawResource(R.raw.healtheye);
		byte[] buffer = new byte[2048];

		try {
			// Copies 2048-byte chunks until read returns -1 at the end of the stream.
			while ((count = input.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The streams are closed only after copying; an IOException here is printed and the method
		// returns normally.
		try {
			input.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取数据库中应用使用行为记录信息
	 * 
	 * @param startDate
	 * @param endDate
	 * @return List<DbAppBehavior>
	 */
	public synchronized List<DbAppBehavior> queryAppBehaviors(String username, int limit, String startDate, String endDate) {
		// A new DAO is built for each call, but all of them share the one helper and so open the
		// same database.
		AppBehaviorDao appBehaviorDao = new AppBehaviorDao(dataBaseHelper, DataBaseHelper.APP_BEHAVIOR_TB);
		List<DbAppBehavior> lstAppBehavior = appBehaviorDao.queryAppUsageRange(username, limit, startDate, endDate);

		return lstAppBehavior;
	}

	/**
	 * 读取数据库中某天最常用的应用
	 * 
	 * @return List<DbAppBehavior>
	 */
	public synchronized List<DbAppBehavior> queryTopApps(String username, int appType) {
		AppBehaviorDao appBehaviorDao = new AppBehaviorDao(dataBaseHelper, DataBaseHelper.APP_BEHAVIOR_TB);
		// Results cover today only: the top five apps of the given type.
		List<DbAppBehavior> lstAppBehavior = appBehaviorDao.queryTopAppsToday(username, appType);
		return lstAppBehavior;
	}

	/**
	 * 查询今天使用时间总和
	 * 
	 * @param username
	 * @return 使用总和
	 */
	public synchronized int sumAppUseTimeToday(String username) {
		// Today's date in YEAR_MONTH_DAY form, the format the DAOs compare recorddate against.
		String date = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
		AppBehaviorDao appBehaviorDao = new AppBehaviorDao(dataBaseHelper, DataBaseHelper.APP_BEHAVIOR_TB);
		// Sums usetime across all app types for today; the result is 0 if the query fails.
		return appBehaviorDao.sumUseTime(username, date);
	}

	/*
	 * 查询今天的某类型的使用时间
	 */
	public synchronized int sumAppUseTimeByType(String username, int type) {
		String date = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
		AppBehaviorDao appBehaviorDao = new AppBehaviorDao(dataBaseHelper, DataBaseHelper.APP_BEHAVIOR_TB);
		return appBehaviorDao.sumUseTimeByType(username, date, type);
	}
	
	/**
	 * 根据包名查询对应的apk信息
	 * 
	 * @return DbAppPackage
	 */
	public synchronized DbAppPackage queryAppPackage(String packageName) {
		AppPackageDao appPackageDao = new AppPackageDao(dataBaseHelper,
				DataBaseHelper.APK_PACKAGE);
		// String.valueOf turns a null name into the text null, and quotes are doubled. The first
		// match is returned, or null when there is none.
		List<DbAppPackage> lstBApkPackage = appPackageDao.queryByCondition("and packagename='" + String.valueOf(packageName).replace("'", "''") + "'");
		if (lstBApkPackage != null && lstBApkPackage.size() > 0) {
			return lstBApkPackage.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 将各个应用使用行为信息存储进数据库
	 */
	public synchronized void saveAppBehavior(DbAppBehavior appBehavior) {
		try{
			AppBehaviorDao appBehaviorDao = new AppBehaviorDao(dataBaseHelper,
					DataBaseHelper.APP_BEHAVIOR_TB);
			// An app record is keyed by appname, recorddate, recordtime and username, and the same
			// fragment selects the rows that update2 changes.
			String sql = " and appname='" + String.valueOf(appBehavior.getAppname()).replace("'", "''") + "'" + " and recorddate ='"
					+ appBehavior.getRecorddate() +  "' and recordtime ='" + appBehavior.getRecordtime() + "'";
			// Blank usernames match NULL, so anonymous records share one key for each date and
			// time.
			if(StringUtils.isBlank(appBehavior.getUsername())){
				sql += " and username IS NULL";
			}else{
				sql += " and username ='"+appBehavior.getUsername().replace("'", "''")+"'";
			}
			List<DbAppBehavior> lstBehavior = appBehaviorDao
					.queryByCondition(sql);
			// Inserts when no row has this key and otherwise updates the matching rows; any
			// exception is swallowed, so a failed save leaves no trace.
			if (lstBehavior.size() <= 0) {
				appBehaviorDao.insert(appBehavior);
			} else {
				appBehaviorDao.update2(appBehavior, sql);
			}
		}catch(Exception e){
		}
	}

	/**
	 * 读取数据库中今天的手机行为记录信息
	 * 
	 * @param username
	 * @return DbPhoneBehavior
	 */
	public synchronized DbPhoneBehavior queryPhoneBehavior(String username) {
		PhoneBehaviorDao phoneBehaviorDao = new PhoneBehaviorDao(dataBaseHelper, DataBaseHelper.PHONE_BEHAVIOR_TB);
		String date = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
		return phoneBehaviorDao.queryBehaviorByDate(username, date);
	}

	/**
	 * 将手机使用行为信息存储进数据库
	 */
	public synchronized void savePhoneBehavior(DbPhoneBehavior phoneBehavior) {
		try{
			PhoneBehaviorDao phoneBehaviorDao = new PhoneBehaviorDao(dataBaseHelper,
					DataBaseHelper.PHONE_BEHAVIOR_TB);
			// Phone records are keyed only by recorddate, recordtime and username.
			String sql = " and recorddate='" + phoneBehavior.getRecorddate() + "' and recordtime='"
					+ phoneBehavior.getRecordtime()+ "'";
			if(StringUtils.isBlank(phoneBehavior.getUsername())){
				sql += " and username IS NULL";
			}else{
				sql += " and username ='"+phoneBehavior.getUsername().replace("'", "''")+"'";
			}
			List<DbPhoneBehavior> lstBehavior = phoneBehaviorDao
					.queryByCondition(sql);

			if (lstBehavior.size() <= 0) {
				phoneBehaviorDao.insert(phoneBehavior);
			} else {
				phoneBehaviorDao.update2(phoneBehavior, sql);
			}
		}catch(Exception e){
		}
	}

	/**
	 * 查询数据库中手机一天的亮屏总和
	 */
	public synchronized long sumScreenOnToday(String username) {
		ScreenBehaviorDao screenBehaviorDao = new ScreenBehaviorDao(dataBaseHelper, DataBaseHelper.SCREEN_ON_TB);
		String date = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
		return screenBehaviorDao.totalScreenOnTime(username, date);
	}

	/**
	 * 查询数据库中手机亮屏每小时的亮屏总和
	 */
	public synchronized Map<Integer, Integer> queryScreenOnByHour(String username, String startDate, String endDate) {
		ScreenBehaviorDao screenBehaviorDao = new ScreenBehaviorDao(dataBaseHelper, DataBaseHelper.SCREEN_ON_TB);
		// The dates are passed through unchanged, and the DAO returns a map of totals per hour.
		return screenBehaviorDao.hourlyScreenOnTime(username, startDate, endDate);
	}

	/**
	 * 将屏幕点亮信息存储进数据库
	 */
	public synchronized void saveScreenBehavior(DbScreenBehavior screenBehavior) {
		try{
			ScreenBehaviorDao screenBehaviorDao = new ScreenBehaviorDao(dataBaseHelper, DataBaseHelper.SCREEN_ON_TB);
			// Screen records add hour to the key, compared as quoted text.
			String sql = " and recorddate ='" + screenBehavior.getRecorddate() + "' and recordtime='"
					+ screenBehavior.getRecordtime() + "' and hour='" + screenBehavior.getHour() + "'";
			if(StringUtils.isBlank(screenBehavior.getUsername())){
				sql += " and username IS NULL";
			}else{
				sql += " and username ='"+screenBehavior.getUsername().replace("'", "''")+"'";
			}
			List<DbScreenBehavior> lstBehavior = screenBehaviorDao.queryByCondition(sql);
			// The branches come in the opposite order from the other saves but act the same way:
			// update when a match exists, otherwise insert.
			if (lstBehavior.size() > 0) {
				screenBehaviorDao.update2(screenBehavior, sql);
			} else {
				screenBehaviorDao.insert(screenBehavior);
			}
		}catch(Exception e){
		}
	}

	/**
	 * 查询数据库中手机的使用时间
	 */
	public synchronized int sumPhoneUseTime(String username, String startDate, String endDate) {
		PhoneBehaviorDao phoneBehaviorDao = new PhoneBehaviorDao(dataBaseHelper, DataBaseHelper.PHONE_BEHAVIOR_TB);
		return phoneBehaviorDao.sumLockscreenRate(username, startDate, endDate);
	}

	/**
	 * 查询数据库中每天的视力得分（日得分）
	 */
	public synchronized List<DbScoreInfo> queryScores(String username, String startDate, String endDate) {
		ScoreDao scoreDao = new ScoreDao(dataBaseHelper, DataBaseHelper.SCORE_TB);
		return scoreDao.queryScoreRange(username, startDate, endDate);
	}

	/**
	 * 查询数据库中今天的视力得分（日得分）
	 */
	public synchronized int sumScoreToday(String username) {
		ScoreDao scoreDao = new ScoreDao(dataBaseHelper, DataBaseHelper.SCORE_TB);
		String date = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
		return scoreDao.avgScoreOnDate(username, date);
	}

	/**
	 * 查询数据库中累加的视力得分
	 */
	public synchronized int sumScore(String username) {
		ScoreDao scoreDao = new ScoreDao(dataBaseHelper, DataBaseHelper.SCORE_TB);
		return scoreDao.sumDailyScoreLevel(username);
	}

	/**
	 * 将视力得分存储进数据库
	 */
	public synchronized void saveScore(DbScoreInfo scoreInfo) {
		try{
			ScoreDao scoreDao = new ScoreDao(dataBaseHelper, DataBaseHelper.SCORE_TB);
			String sql = " and recorddate='" + scoreInfo.getRecorddate() + "' and recordtime='"
					+ scoreInfo.getRecordtime()+ "'";
			if(StringUtils.isBlank(scoreInfo.getUsername())){
				sql += " and username IS NULL";
			}else{
				sql += " and username ='"+scoreInfo.getUsername().replace("'", "''")+"'";
			}
			List<DbScoreInfo> lstBehavior = scoreDao.queryByCondition(sql);
	
			if (lstBehavior.size() <= 0) {
				scoreDao.insert(scoreInfo);
			} else {
				scoreDao.update2(scoreInfo, sql);
			}
		}catch(Exception e){
		}
	}

	/**
	 * 查询数据库中手机的不良用眼次数
	 */
	public synchronized int countPhoneBehavior(String username) {
		PhoneBehaviorDao phoneBehaviorDao = new PhoneBehaviorDao(dataBaseHelper, DataBaseHelper.PHONE_BEHAVIOR_TB);
		return phoneBehaviorDao.sumBadNumToday(username);
	}
	
	/**
	 * Music records are keyed by musicId alone, so an id seen before updates the matching row
	 * instead of adding one.
	 */
	public synchronized void saveMusic(List<Music> lstMusic){
		// An exception stops the loop: items saved before it stay, and later ones are skipped. A
		// null list is caught the same way.
		try {
			MusicDao musicDao = new MusicDao(dataBaseHelper, DataBaseHelper.CHILD_MUSIC);
			DbMusic dbMusic;
			for (int i = 0; i < lstMusic.size(); i++) {
				dbMusic = new DbMusic();
				dbMusic.setMusicId(lstMusic.get(i).getId());
				dbMusic.setName(lstMusic.get(i).getName());
				dbMusic.setUrl(lstMusic.get(i).getNetUrl());
				String sql = " and musicId = " + dbMusic.getMusicId(); 
				// Runs one query per item before deciding whether to insert or update.
				if (musicDao.queryByCondition(sql).size() <= 0) {
					musicDao.insert(dbMusic);
				} else {
					musicDao.update2(dbMusic, sql);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public synchronized List<Music> queryMusic(){
		MusicDao musicDao = new MusicDao(dataBaseHelper, DataBaseHelper.CHILD_MUSIC);
		// At most ten rows, picked by MusicDao.queryRandomMusic.
		List<DbMusic> dbMusics = musicDao.queryRandomMusic();
		List<Music> musics  = new ArrayList<Music>();
		Music music;
		// Copies each row into a Music, mapping musicId to id and url to netUrl.
		for(int i=0; i<dbMusics.size(); i++){
			music = new Music();
			music.setId(dbMusics.get(i).getMusicId());
			music.setName(dbMusics.get(i).getName());
			music.setNetUrl(dbMusics.get(i).getUrl());
			musics.add(music);
		}
		return musics;
	}

}
