/*
 * Single-method callback interface carrying the chart, the slice index, label and value, the total
 * of all values, a selected flag and a percentage.
 */
package com.lorbevo.healtheye.base.view.chart;

/**
 * 当点击饼状图的扇形的时候的回调函数
 */
public interface PieClickListener {
    void onSliceClick(PieHollowChartView pieChart, int slicePickedIndex, String slicePickedLabel, float slicePickedValue, float totalValue, boolean isSelected, float selectedSliceValuePercentage);
}
