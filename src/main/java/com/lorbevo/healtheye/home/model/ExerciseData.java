/*
 * Holds a titled list of Square tiles and computes a row count for laying them out two per row.
 * add appends a Square built from its arguments. getSize returns the count and, as a side effect,
 * stores in type whether the list was even and non-empty. getType therefore reflects the list only
 * after getSize has run or after setType. Square is an inner class, so each tile belongs to the
 * ExerciseData that created it.
 */
package com.lorbevo.healtheye.home.model;

import java.util.ArrayList;
import java.util.List;

public class ExerciseData {
	private String title;
	private String info;
	/**
	 * Either EVEN or ODD, written by getSize or setType.
	 */
	private int type;
	private List<Square> list = new ArrayList<Square>();

	// the list holds an even, non-zero number of items
	public static final int EVEN = 0;
	// the list holds an odd number of items or none
	public static final int ODD = 1;

	public List<Square> getList() {
		return list;
	}

	public void add(String name, int imgid, Class cls, boolean isMark,
			boolean isFinish, int mark) {

		list.add(new Square(name, imgid, cls, isMark, isFinish, mark));
	}

	/**
	 * Even, non-empty lists give size/2+1 (4 items give 3); others give size/2+2 (5 items give 4,
	 * an empty list gives 2).
	 */
	public int getSize() {
		boolean evenSize = (list.size() % 2 == 0);
		boolean listSize = (list.size() > 0);
		int result;

		if (evenSize & listSize) {
			this.type = EVEN;
			result = list.size() / 2 + 1;
		} else {
			this.type = ODD;
			result = list.size() / 2 + 1 + 1;
		}
		return result;
	}
	
	

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public class Square {
		private String name = "";
		private int imgId;
		private Class cls;
		private boolean isMark = false;

		private boolean isFinish = false;
		private int markNum;

		public Square(String name, int imgId, Class cls, boolean isMark,
				boolean isFinish, int mark) {
			this.setName(name);
			this.setImgId(imgId);
			this.setCls(cls);
			this.setMark(isMark);
			this.setFinish(isFinish);
			this.setMarkNum(mark);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getImgId() {
			return imgId;
		}

		public void setImgId(int imgId) {
			this.imgId = imgId;
		}

		public Class getCls() {
			return cls;
		}

		public void setCls(Class cls) {
			this.cls = cls;
		}

		public boolean isMark() {
			return isMark;
		}

		public void setMark(boolean isMark) {
			this.isMark = isMark;
		}

		public boolean isFinish() {
			return isFinish;
		}

		public void setFinish(boolean isFinish) {
			this.isFinish = isFinish;
		}

		public int getMarkNum() {
			return markNum;
		}

		public void setMarkNum(int markNum) {
			this.markNum = markNum;
		}
	}

}
