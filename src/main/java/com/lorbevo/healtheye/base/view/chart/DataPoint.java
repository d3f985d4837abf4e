/*
 * Pairs a data value with the pixel position where ScrollLineChartView places it. onDraw fills
 * screenX and screenY, and the drawing methods then read only those.
 */
package com.lorbevo.healtheye.base.view.chart;

import java.io.Serializable;

public class DataPoint implements Serializable {

    private float x;
    private float y;

    /**
     * Both stay zero until the chart recalculates its layout, so reading them earlier gives the
     * origin.
     */
    private float screenX;
    private float screenY;

    public DataPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getScreenX() {
        return screenX;
    }

    public void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    public float getScreenY() {
        return screenY;
    }

    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }
}
