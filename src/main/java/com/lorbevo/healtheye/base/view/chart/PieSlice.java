/*
 * Describes one pie chart slice: its colour, the colour and text of its label, and its numeric
 * value. The default slice colour is green and the default label colour is white.
 */
package com.lorbevo.healtheye.base.view.chart;

import android.graphics.Color;

import java.io.Serializable;

public class PieSlice implements Serializable {
    private int color = Color.GREEN;
    private int labelColor = Color.WHITE;
    private float value;
    private String label;

    public PieSlice() {
    }

    /**
     * Leaves label null; the other three-argument constructor sets the label but keeps the default
     * white label colour.
     */
    public PieSlice(int color, int labelColor, float value) {
        this.color = color;
        this.labelColor = labelColor;
        this.value = value;
    }

    public PieSlice(int color, String label, float value) {
        this.color = color;
        this.label = label;
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
