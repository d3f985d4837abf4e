/*
 * Binds BaseDao to a table chosen by the caller and returns a new DbAppPackage from getObject;
 * this class defines no queries of its own and relies on inherited BaseDao methods.
 */
package com.lorbevo.healtheye.base.db;

import com.lorbevo.android.db.BaseDao;
import com.lorbevo.android.db.DbOpenHelper;
import com.lorbevo.healtheye.base.model.DbAppPackage;

/**
 * apk的包表
 * 
 */
public class AppPackageDao extends BaseDao {

	public DbAppPackage createEntity() {
		return new DbAppPackage();
	}

	@Override
	public Object getObject() {
		return createEntity();
	}

	public AppPackageDao(DbOpenHelper baseHelper, String tablename) {
		super(baseHelper, tablename);
	}
}
