package com.lorbevo.healtheye.mine.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AchieverTrain implements Serializable {
	private String date;
	private int count;
	public String getDate() {
		return date;
	}
	public int getCount() {
		return count;
	}
}
