package com.lorbevo.healtheye.mine.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AchieverTest implements Serializable {
	private String pInfoName;
	private String date;
	private String result;
	public String getpInfoName() {
		return pInfoName;
	}
	public String getDate() {
		return date;
	}
	public String getResult() {
		return result;
	}
}
