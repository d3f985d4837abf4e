/*
 * Reads rows from childmusic and turns them into DbMusic objects, at most ten per call.
 */
package com.lorbevo.healtheye.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevo.android.db.BaseDao;
import com.lorbevo.android.db.DbOpenHelper;
import com.lorbevo.healtheye.base.model.DbMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童看护声音表
 * 
 */
public class MusicDao extends BaseDao {

	public DbMusic createEntity() {
		return new DbMusic();
	}

	@Override
	public Object getObject() {
		return createEntity();
	}

	public MusicDao(DbOpenHelper baseHelper, String tablename) {
		super(baseHelper, tablename);
	}
	
	/**
	 * 查询音乐，超过10首时从随机位置开始循环取10首
	 */
	public List<DbMusic> queryRandomMusic(){
		// The column order fixes the indices used below: 1 is musicId, 2 is name and 3 is url.
		String selectSql ="select id, musicId, name, url from childmusic";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DbMusic> music = new ArrayList<DbMusic>();
		try{
			db = baseHelper.getReadableDatabase();
			cursor=db.rawQuery(selectSql, null);
			if(cursor != null && cursor.getCount()>0){
				if(cursor.getCount() > 10){
					// Math.random is in [0,1), so the start position lies in 0 to count-1.
					int index = (int) (cursor.getCount() * Math.random());
					for(int i=0; i<10; i++) {
						// Moves to the current index, then advances it and wraps to 0 past the
						// end; with 25 rows and a start of 23 the positions read are 23, 24, then
						// 0 to 7.
						cursor.moveToPosition(index++);
						if(index >= cursor.getCount()){
							index = 0;
						}
						// Rows with a NULL url are skipped, so fewer than ten may be returned.
						if(!cursor.isNull(3)){
							DbMusic omusic = new DbMusic();
							omusic.setMusicId(cursor.getInt(1));
							omusic.setName(cursor.getString(2));
							omusic.setUrl(cursor.getString(3));
							music.add(omusic);
						}
					}
				}else{
					// Here reading stops at the first NULL url instead of skipping it.
					while(cursor.moveToNext() && !cursor.isNull(3)){
						DbMusic omusic = new DbMusic();
						omusic.setMusicId(cursor.getInt(1));
						omusic.setName(cursor.getString(2));
						omusic.setUrl(cursor.getString(3));
						music.add(omusic);
					}
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null&&db != null) {
				cursor.close();
				db.close();
			}
		}
		return music;
	}
}
