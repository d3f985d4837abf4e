/*
 * Holds the drawing style, value range, tick labels and optional horizontal reference lines of one
 * chart axis. ScrollLineChartView reads minValue and maxValue to map values to pixels and writes
 * the resulting positions back into each Label and ReferenceLine, so these objects change during
 * drawing. A Label's y holds its axis value. Its x receives the computed pixel: the horizontal
 * position for x-axis labels, and the text baseline for y-axis labels.
 */
package com.lorbevo.healtheye.base.view.chart;

import java.io.Serializable;
import java.util.List;

public class AxisData implements Serializable{

    private float strokeWidth;

    private int color;

    private float textSize;

    private int textColor;

    /**
     * On the y axis this value maps to the x-axis line and maxValue maps to the top padding, so
     * the two must differ. On the x axis only maxValue is read, as the value placed half a slot
     * left of the right edge.
     */
    private float minValue;

    private float maxValue;

    /**
     * ScrollLineChartView iterates this list for both axes without a null check, so it must be set
     * before the chart draws.
     */
    private List<Label> labels;

    /**
     * Exposed through get/setReferenceLines; it may stay null, and the chart then skips the dashed
     * lines.
     */
    private List<ReferenceLine> labels2;

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public List<ReferenceLine> getReferenceLines() {
        return labels2;
    }

    public void setReferenceLines(List<ReferenceLine> labels2) {
        this.labels2 = labels2;
    }

    /**
     * Text size 17 goes straight to Paint.setTextSize, so it is in pixels, not dp.
     */
    public AxisData() {
        this.strokeWidth = 1;
        this.color = 0xffe6e8e9;
        this.textSize = 17;
        this.textColor = 0xff8b9093;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public static class ReferenceLine implements Serializable{

        private float value;

        /**
         * Pixel y filled in by ScrollLineChartView.onDraw from value; zero until then.
         */
        private float y;

        private int color;

        private float width;

        public ReferenceLine(float value) {
            this.color = 0xffff9e9e;
            this.width = 1;
            this.value = value;
        }

        /**
         * The default colour is overwritten by the argument, and width stays at its default of 1.
         */
        public ReferenceLine(float value, int color) {
            this.color = 0xffff9e9e;
            this.width = 1;
            this.value = value;
            this.color = color;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    public static class Label implements Serializable{
        private String text;

        private float y;

        private float x;

        public Label(String text, float y) {
            this.text = text;
            this.y = y;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }
    }
}
