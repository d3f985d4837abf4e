/*
 * Carries the point list and drawing style of one curve in ScrollLineChartView. Defaults are a
 * green 2-pixel line, a point radius of 4, and red fill and border colours. borderWidth stays at 0
 * until set, so no outline is drawn. The curve joins the points in list order, and a null or empty
 * list makes the chart skip the series.
 */
package com.lorbevo.healtheye.base.view.chart;

import android.graphics.Color;

import java.io.Serializable;
import java.util.List;

public class LineSeries implements Serializable{
    private int lineColor;

    private float lineWidth;

    private List<DataPoint> points;

    private int borderColor;

    /**
     * Only a value above zero makes the chart draw the outline pass.
     */
    private float borderWidth;

    /**
     * Used as the circle radius, and it also raises each point's value text above the marker.
     */
    private float pointRadius;

    private int fillColor;

    public LineSeries() {
        lineColor = Color.GREEN;
        lineWidth = 2;
        pointRadius = 4;
        borderColor = Color.RED;
        fillColor = Color.RED;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public List<DataPoint> getPoints() {
        return points;
    }

    public void setPoints(List<DataPoint> points) {
        this.points = points;
    }

    public float getRadius() {
        return pointRadius;
    }

    public void setRadius(float radius) {
        this.pointRadius = radius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
