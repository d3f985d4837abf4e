/*
 * Holds one user's eye-use settings as plain fields with getters and setters and no checks, so any
 * int value, including negatives, and a null username are accepted.
 */
package com.lorbevo.healtheye.base.model;

public class Userconfig {

	/**
	 * These fields are package-private, so code in this package can read or write them without the
	 * accessors.
	 */
	int bluelight;
	int eyetotaltime;
	int resttime;
	int useeyetime;
	String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getUseeyetime() {
		return useeyetime;
	}

	public void setUseeyetime(int useeyetime) {
		this.useeyetime = useeyetime;
	}

	public int getResttime() {
		return resttime;
	}

	public void setResttime(int resttime) {
		this.resttime = resttime;
	}

	public int getEyetotaltime() {
		return eyetotaltime;
	}

	public void setEyetotaltime(int eyetotaltime) {
		this.eyetotaltime = eyetotaltime;
	}

	public int getBluelight() {
		return bluelight;
	}

	public void setBluelight(int bluelight) {
		this.bluelight = bluelight;
	}
}
