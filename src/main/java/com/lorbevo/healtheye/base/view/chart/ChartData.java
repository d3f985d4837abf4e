/*
 * Bundles the two axes and the line series that ScrollLineChartView draws. Both axes and their
 * label lists must be set, while series may be null.
 */
package com.lorbevo.healtheye.base.view.chart;

import java.io.Serializable;
import java.util.List;

public class ChartData implements Serializable{
    private AxisData xAxis;

    private AxisData yAxis;

    private List<LineSeries> series;

    public AxisData getXAxis() {
        return xAxis;
    }

    public void setXAxis(AxisData xAxis) {
        this.xAxis = xAxis;
    }

    public AxisData getYAxis() {
        return yAxis;
    }

    public void setYAxis(AxisData yAxis) {
        this.yAxis = yAxis;
    }

    public List<LineSeries> getSeries() {
        return series;
    }

    public void setSeries(List<LineSeries> series) {
        this.series = series;
    }
}
