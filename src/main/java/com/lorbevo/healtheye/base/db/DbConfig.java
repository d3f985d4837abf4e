package com.lorbevo.healtheye.base.db;

/**
 * 数据库的配置文件
 * 
 */
public class DbConfig {

	/**
	 * 数据库名
	 */
	public final static String DB_NAME="healtheye.db";

	/**
	 * 数据库版本号
	 */
	public final static int DB_VERSION=3;

}
