/*
 * Serializable holder of status, info and error code strings plus several int counters and a date
 * string. Each field has a plain getter and setter with no checks or conversion, so whatever is
 * set is returned unchanged.
 */
package com.lorbevo.healtheye.recipe.model;

import java.io.Serializable;

/**
 * Being Serializable lets instances travel through Java serialization. Renaming or retyping a
 * field changes the serialized form and the default serialVersionUID, and objects written in the
 * old shape can then no longer be read.
 */
public class SignInfo implements Serializable {
    private String status;
    private String info;
    private String errorcode;
    private int singtime;
    private int score;
    /**
     * singin starts at 1, while the other int fields start at 0, so an object that was never
     * filled in returns 1 from getSingin.
     */
    private int singin=1;
    private int prize;
    /**
     * Kept as raw text; no date format is enforced here.
     */
    private String singdate;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public int getSingtime() {
        return singtime;
    }

    public void setSingtime(int singtime) {
        this.singtime = singtime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSingin() {
        return singin;

    }

    public void setSingin(int singin) {
        this.singin = singin;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public String getSingdate() {
        return singdate;
    }

    public void setSingdate(String singdate) {
        this.singdate = singdate;
    }
}
