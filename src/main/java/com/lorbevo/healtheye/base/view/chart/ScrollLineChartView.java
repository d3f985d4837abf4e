/*
 * Draws a horizontally draggable line chart from a ChartData, with smoothed curves, point markers
 * with value text, both axes and dashed reference lines. setChartEntry stores the data and clears
 * needsRecalc. The next onDraw converts every label, reference line and data point to pixels once
 * and writes the results into those objects, and each later pass only paints. Dragging changes
 * scrollX between -maxScrollOffset and 0. The axis passes translate by scrollX so they stay fixed,
 * and their opaque rectangles hide data scrolled beneath them.
 */
package com.lorbevo.healtheye.base.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.NumberUtils;

import java.util.List;

public class ScrollLineChartView extends View {

    private Context context;

    private Paint paint;

    private int xMinIntervalNum;    //X轴的最小刻度数目 - 即时X轴数据很少时的显示格点数目

    private ChartData chartEntry;

    /**
     * Pixels reserved left of the y axis for its labels; the field below reserves the band under
     * the x axis.
     */
    private int yAxisCoordinateWith;
    private int xAxisCoordinateHeight;

    /**
     * How far scrollX may go below zero to reveal earlier points; it is zero when every label fits
     * on screen.
     */
    private float maxScrollOffset;

    /**
     * Touch x from the previous event, so each move scrolls only by the new delta.
     */
    private float lastTouchX = 0;
    private float totalWidth;
    /**
     * Pixel width of one x unit, and of one label slot.
     */
    private float pointSpacing;

    /**
     * False means the next onDraw must recompute all pixel positions; onDraw sets it true once it
     * has done so.
     */
    private boolean needsRecalc = false;
    /**
     * Colour of the masking rectangles behind the axes, not of the View's own background.
     */
    private int backgroundColor = Color.WHITE;

    private float textSize = 14;

    public ScrollLineChartView(Context context) {
        super(context);
        init();
    }

    public ScrollLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.context = getContext();
        this.xMinIntervalNum = 7;
        this.yAxisCoordinateWith = (int) DimenUtils.dip2px(context, 30);
        this.xAxisCoordinateHeight = (int) DimenUtils.dip2px(context, 26);
        this.maxScrollOffset = 0;
        // Replaces the field default with 12 dp in pixels for the value text above points.
        this.textSize = DimenUtils.dip2px(context, 12);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Returns true for every event, including ACTION_DOWN, so the MOVE events that follow reach
     * this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //鼠标按下
                lastTouchX = currentX;
                break;
            case MotionEvent.ACTION_MOVE: //鼠标移动
                // Dragging right lowers scrollX. From scrollX 0, a 50 px drag gives -50, which
                // moves the content right and shows earlier points.
                float newX = getScrollX() - (currentX - lastTouchX);
                lastTouchX = currentX;
                // Clamps to [-maxScrollOffset, 0]. Positive scroll is never allowed, because the
                // newest value is already drawn at the right edge.
                newX = Math.max(newX, -maxScrollOffset);
                newX = Math.min(newX, 0);
                scrollTo((int) newX, 0);
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the slot width, so the positions are recomputed on the next draw.
        needsRecalc = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setChartEntry supplies data.
        if (chartEntry == null) return;
        if (!needsRecalc) {
            needsRecalc = true;
            AxisData xAxis = chartEntry.getXAxis();
            AxisData yAxis = chartEntry.getYAxis();
            float displayWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
            // Seven slots share the width right of the y-axis column. For example, a width of 370
            // with a 20 px column gives 350 / 7 = 50 px per slot.
            pointSpacing = (displayWidth - yAxisCoordinateWith) / xMinIntervalNum;
            // With 10 labels, totalWidth is 500 and maxScrollOffset is 500 − 350 = 150. With 5
            // labels the 7-slot minimum gives 350, so the offset is 0.
            totalWidth = Math.max(chartEntry.getXAxis().getLabels().size(), xMinIntervalNum) * pointSpacing;
            maxScrollOffset = totalWidth - (displayWidth - yAxisCoordinateWith);

            // Right edge of the content. Positions are measured leftwards from it, because the x
            // axis is anchored at maxValue.
            float xStartPoint = getWidth() - getPaddingRight();
            float yStartPoint = getPaddingTop();
            float yEndPoint = getHeight() - getPaddingBottom() - xAxisCoordinateHeight;
            // A value equal to minValue maps to yEndPoint (the x-axis line) and one equal to
            // maxValue maps to yStartPoint at the top. The two must differ, or the divisor below
            // is zero.
            float heightRange = (yAxis.getMaxValue() - yAxis.getMinValue());
            //重新计算坐标轴的坐标
            for (AxisData.Label label : xAxis.getLabels()) {
                // An x value equal to xAxis maxValue sits half a slot left of the right edge. Each
                // unit lower moves one pointSpacing further left.
                float x = xStartPoint - (xAxis.getMaxValue() - label.getY()) * pointSpacing - pointSpacing / 2;
                // For example, with xStartPoint 370, maxValue 10 and 50 px slots, value 10 lands
                // at 345 and value 9 at 295.
                label.setX(x);
            }
            for (AxisData.Label label : yAxis.getLabels()) {
                // Adds half the text size so the text centres on its tick. With yEnd 300, yStart 0
                // and a range of 0–100, value 50 gives 150 + 8.5. The baseline is stored in the
                // label's x field.
                float y = yEndPoint - (label.getY() - yAxis.getMinValue()) / heightRange * (yEndPoint - yStartPoint) + yAxis.getTextSize() / 2;
                label.setX(y);
            }
            if (yAxis.getReferenceLines() != null) {
                for (AxisData.ReferenceLine referenceLine : yAxis.getReferenceLines()) {
                    // Uses the same value-to-pixel mapping as the labels, without the text offset.
                    float y = yEndPoint - (referenceLine.getValue() - yAxis.getMinValue()) / heightRange * (yEndPoint - yStartPoint);
                    referenceLine.setY(y);
                }
            }
            if (chartEntry.getSeries() != null) {
                for (LineSeries lineSeries : chartEntry.getSeries()) {
                    if (lineSeries.getPoints() != null) {
                        float x, y;
                        List<DataPoint> dataPoints = lineSeries.getPoints();
                        for (int i = 0; i < lineSeries.getPoints().size(); i++) {
                            // Uses the same formulas as the axis labels, so each point lines up
                            // with the label of the same value.
                            x = xStartPoint - (xAxis.getMaxValue() - dataPoints.get(i).getX()) * pointSpacing - pointSpacing / 2;
                            y = yEndPoint - (dataPoints.get(i).getY() - yAxis.getMinValue()) / heightRange * (yEndPoint - yStartPoint);
                            dataPoints.get(i).setScreenX(x);
                            dataPoints.get(i).setScreenY(y);
                        }
                    }
                }
            }
        }
        // Series and points come first so that the axis passes, drawn last, paint their masks over
        // data scrolled under the label column.
        super.onDraw(canvas);
        drawLineSeries(canvas);
        drawPoints(canvas);
        drawXAxis(canvas);
        drawYAxis(canvas);
    }

    private void drawXAxis(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        float yAxisStartX = getPaddingLeft() + yAxisCoordinateWith;
        float yAxisEndX = getWidth() - getPaddingRight();
        float xAxisY = getHeight() - getPaddingBottom() - xAxisCoordinateHeight;
        AxisData xAxis = chartEntry.getXAxis();
        //1. x坐标轴的数字
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(xAxis.getTextSize());
        paint.setColor(xAxis.getTextColor());
        // Centres the baseline in the bottom band, then lowers it by 4 dp.
        float y = xAxisY + xAxisCoordinateHeight / 2f;
        float yOffset = DimenUtils.dip2px(context, 4);
        y = y + yOffset;
        // Drawn in content coordinates without translation, so these labels scroll with the data.
        for (AxisData.Label label : xAxis.getLabels()) {
            canvas.drawText(label.getText(), label.getX(), y, paint);
        }
        canvas.restore();
        //2.x 坐标轴以及右侧白色区域
        canvas.save();
        // Shifting by scrollX cancels the scroll, so the axis line and the mask stay fixed on
        // screen.
        canvas.translate(getScrollX(), 0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xAxis.getColor());
        paint.setStrokeWidth(xAxis.getStrokeWidth());
        canvas.drawLine(yAxisStartX, xAxisY, yAxisEndX, xAxisY, paint);
        //画右侧空白区域
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // Covers anything drawn right of the plotting area, such as points whose x exceeds
        // maxValue.
        Rect rect = new Rect((int) yAxisEndX, 0, getWidth(), getHeight());
        canvas.drawRect(rect, paint);
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);

        float padingLeft = getPaddingLeft();
        float padingTop = getPaddingTop();
        float yAxisX = padingLeft + yAxisCoordinateWith;   //Y轴与左内边距间隔yAxisCoordinateWith个像素
        float yAxisStartY = getHeight() - getPaddingBottom();
        AxisData yAxis = chartEntry.getYAxis();

        canvas.save();
        canvas.translate(getScrollX(), 0);
        //1. 背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // Masks the column left of the y axis down to the bottom padding, hiding points and x
        // labels scrolled there.
        Rect rect = new Rect(0, 0, (int) yAxisX, (int) yAxisStartY);
        canvas.drawRect(rect, paint);
        float yAxisEndY = yAxisStartY - xAxisCoordinateHeight;
        //2. y轴
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(yAxis.getColor());
        paint.setStrokeWidth(yAxis.getStrokeWidth());
        canvas.drawLine(yAxisX, padingTop, yAxisX, yAxisEndY, paint);
        //3.Y轴线上面的数字
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(yAxis.getTextSize());
        paint.setColor(yAxis.getTextColor());
        // Right-aligned 5 px left of the axis line.
        float x = yAxisX - 5;
        for (AxisData.Label label : yAxis.getLabels()) {
            // label.getX() holds the baseline y computed in onDraw.
            canvas.drawText(label.getText(), x, label.getX(), paint);
        }
        //4.参考线
        if (yAxis.getReferenceLines() != null) {
            paint.setStyle(Paint.Style.STROKE);
            // Dashes and gaps of 10 px each.
            DashPathEffect effects = new DashPathEffect(new float[]{10, 10}, 1);
            paint.setPathEffect(effects);
            float xStartPoint = getWidth() - getPaddingRight();
            for (AxisData.ReferenceLine referenceLine : yAxis.getReferenceLines()) {
                Path path = new Path();
                path.moveTo(yAxisX, referenceLine.getY());
                path.lineTo(xStartPoint, referenceLine.getY());
                paint.setColor(referenceLine.getColor());
                paint.setStrokeWidth(referenceLine.getWidth());
                canvas.drawPath(path, paint);
            }
            // The restore in both branches balances the save made before the translate.
            canvas.restore();
        } else {
            canvas.restore();
        }
    }

    private void drawLineSeries(Canvas canvas) {
        if (chartEntry.getSeries() != null) {
            for (LineSeries ls : chartEntry.getSeries()) {
                if (ls.getPoints() != null && ls.getPoints().size() > 0) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    canvas.save();
                    List<DataPoint> points = ls.getPoints();
                    float x, y;
                    Path path = new Path();
                    // Control points follow the direction from the previous point to the next,
                    // scaled by 0.15. For screen x values 0, 50 and 100, the first segment's
                    // controls are 0 + 0.15·50 = 7.5 and 50 − 0.15·100 = 35.
                    float q = 0.15f;
                    // Draws one segment per neighbouring pair. A single point produces an empty
                    // path, so only its marker appears.
                    for (int i = 0; i < points.size() - 1; i++) {
                        x = points.get(i).getScreenX();
                        y = points.get(i).getScreenY();
                        // Only the first segment moves the pen; each cubicTo continues from the
                        // end of the previous one.
                        if (i == 0) {
                            path.moveTo(x, y);
                        }

                        float cx = points.get(i + 1).getScreenX();
                        float cy = points.get(i + 1).getScreenY();
                        path.cubicTo(x + q * (cx - points.get(clampIndex(points.size(), i - 1)).getScreenX()),
                                y + q * (cy - points.get(clampIndex(points.size(), i - 1)).getScreenY()),
                                cx - q * (points.get(clampIndex(points.size(), i + 2)).getScreenX() - x),
                                cy - q * (points.get(clampIndex(points.size(), i + 2)).getScreenY() - y),
                                cx,
                                cy);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(ls.getLineWidth());
                    paint.setColor(ls.getLineColor());
                    canvas.drawPath(path, paint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Clamps into [0, listSize − 1], so the missing neighbours before the first point and after
     * the last reuse the end points.
     */
    private int clampIndex(int listSize, int index) {
        if (index > listSize - 1) {
            index = listSize - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }

    private void drawPoints(Canvas canvas) {
        if (chartEntry.getSeries() != null) {
            for (LineSeries ls : chartEntry.getSeries()) {
                if (ls.getPoints() != null && ls.getPoints().size() > 0) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    canvas.save();
                    //绘制离散的点内部
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ls.getFillColor());
                    for (DataPoint point : ls.getPoints()) {
                        canvas.drawCircle(point.getScreenX(), point.getScreenY(), ls.getRadius(), paint);
                    }
                    //绘制离散点的外圈
                    if (ls.getBorderWidth() > 0) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(ls.getBorderWidth());
                        paint.setColor(ls.getBorderColor());
                        for (DataPoint point : ls.getPoints()) {
                            canvas.drawCircle(point.getScreenX(), point.getScreenY(), ls.getRadius(), paint);
                        }
                    }

                    //绘制离散点上面的数字
                    paint.setStyle(Paint.Style.FILL);
                    // The text keeps the colour left by the previous pass: the border colour when
                    // an outline was drawn, otherwise the fill colour.
                    paint.setTextSize(textSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    float offsetY = textSize / 2;
                    for (DataPoint point : ls.getPoints()) {
                        // Shows the data y value formatted by NumberUtils.retain01, not the pixel
                        // position.
                        String text = NumberUtils.retain01(point.getY()) + "";
                        // Puts the baseline above the circle. With screenY 200, radius 4 and
                        // textSize 36, it lands at 200 − 18 − 4 = 178.
                        float y = point.getScreenY() - offsetY - ls.getRadius();
                        canvas.drawText(text, point.getScreenX(), y, paint);
                    }
                    canvas.restore();
                }
            }
        }
    }

    /*********************************************Getter Methods***********************************************/

    public int getXMinIntervalNum() {
        return xMinIntervalNum;
    }

    /**
     * Neither this setter nor the two that follow redraw or clear needsRecalc, so a change appears
     * only after a size change or a new setChartEntry.
     */
    public void setxMinIntervalNum(int xMinIntervalNum) {
        this.xMinIntervalNum = xMinIntervalNum;
    }

    public int getYAxisCoordinateWith() {
        return yAxisCoordinateWith;
    }

    public void setyAxisCoordinateWith(int yAxisCoordinateWith) {
        this.yAxisCoordinateWith = yAxisCoordinateWith;
    }

    public int getXAxisCoordinateHeight() {
        return xAxisCoordinateHeight;
    }

    public void setxAxisCoordinateHeight(int xAxisCoordinateHeight) {
        this.xAxisCoordinateHeight = xAxisCoordinateHeight;
    }

    public ChartData getChartEntry() {
        return chartEntry;
    }

    /**
     * Resets the scroll so the newest value sits at the right edge, clears needsRecalc so onDraw
     * maps the new data, and schedules a redraw.
     */
    public void setChartEntry(ChartData chartEntry) {
        scrollTo(0, 0);
        needsRecalc = false;
        this.chartEntry = chartEntry;
        postInvalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Does not call super or invalidate, so only the mask colour changes, and only from the next
     * draw.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
