package com.lorbevo.healtheye;

/**
 * 服务器地址（其他版本的接口 /v2.0/... 的根地址）
 */
public class ServerConfig {
	public static String BASE_URL = "http://eyeserver.example/eye";
}
