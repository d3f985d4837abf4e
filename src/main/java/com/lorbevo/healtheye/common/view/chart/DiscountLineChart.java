/*
 * Draws a line chart of counts over at most seven columns. It always draws a background grid with
 * a baseline and column labels; when points are set, it adds a gradient-filled area, a polyline,
 * hollow point markers and a rounded value label above each point. onDraw first calls
 * computePoints, which scales each DataPoint's Y against 7/6 of the largest value and writes
 * screen coordinates back into the DataPoint objects; the later drawing steps read those
 * coordinates. Index 0 sits in the rightmost column and higher indexes move left, for points and
 * axis labels alike. A single Paint is shared, and each drawing step resets it.
 */
package com.lorbevo.healtheye.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.base.view.chart.DataPoint;

import java.util.List;

/**
 * 曲线图
 * 
 */
public class DiscountLineChart extends View
{
    /**
     * Colors are ARGB ints; the fill gradient runs from gradientStartColor at the top of the view
     * to gradientEndColor at its bottom.
     */
    private int axisTextColor = 0xFF8B9FBD;
    private int valueTextColor = 0xFFFFFFFF;
    private int labelBackgroundColor = 0xFF4C8CEA;
    private int lineColor = 0xFF0A61E2;
    private int gradientStartColor = 0xA0CAE3FF;
    private int gradientEndColor = 0x60FFFFFF;

    // / 画笔
    private Paint paint;

    // / 数值文字大小
    private int valueTextSize;

    // / 坐标轴文字大小
    private int axisTextSize;

    // / 坐标轴高度
    private int bottomPadding;

    // / 线宽
    private int lineWidth;

    // / 数据点半径
    private int pointRadius;

    // / 坐标轴数据
    private List<String> axisLabels;

    // / 填充背景
    private LinearGradient fillGradient;

    // / 需要绘制的点
    private List<DataPoint> points;

    // / 数值最大值
    private float maxValue;

    // / 背景网格
    private int gridColor = 0xA0D9D9D9;

    // / 数值提示框高度
    private int labelHeight;

    // / 背景网格列数
    private int columnCount = 7;

    // / 背景网格行数
    private int rowCount = 5;

    public DiscountLineChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initDimens();
    }

    public DiscountLineChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDimens();
    }

    public DiscountLineChart(Context context)
    {
        super(context);
        initDimens();
    }

    /**
     * 初始化各部分尺寸大小
     */
    private void initDimens()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        valueTextSize = (int) DimenUtils.dip2px(getContext(), 12);
        axisTextSize = (int) DimenUtils.dip2px(getContext(), 14);
        bottomPadding = (int) DimenUtils.dip2px(getContext(), 20);
        lineWidth = (int) DimenUtils.dip2px(getContext(), 1.5f);
        pointRadius = (int) DimenUtils.dip2px(getContext(), 4);
        labelHeight = (int) DimenUtils.dip2px(getContext(), 16);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        try
        {
            drawGrid(canvas); // 背景网格
            // The grid and axis labels are drawn even with no data; the point steps need
            // computePoints to fill in screen coordinates first.
            if (points != null && points.size() > 0)
            {
                computePoints();
                drawLine(canvas); // 曲线
                drawPoints(canvas); // 数据点
                drawLabels(canvas); // 提示框
            }
        } catch (Exception ex)
        {

        }
    }

    /**
     * 绘制背景网格
     * 
     * @param canvas
     */
    private void drawGrid(Canvas canvas)
    {
        paint.reset();
        paint.setAntiAlias(true);
        canvas.save();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // The content area excludes padding and the bottomPadding band kept for axis labels, and
        // is split into rowCount equal rows; the int cast drops the fraction.
        final int rowHeight = (int) ((float) (getHeight() - paddingTop - paddingBottom - bottomPadding) / (float) rowCount);
        paint.setStyle(Style.FILL);
        paint.setColor(gridColor);

        int gridRight = getWidth() - paddingRight;
        // Only interior rows get grid lines; the bottom edge is drawn separately as the axis line,
        // in a fixed color.
        for (int i = 1; i < rowCount; i++)
        {
            canvas.drawLine(paddingLeft, rowHeight * i + paddingTop - 0.5f,
                    gridRight,
                    rowHeight * i + paddingTop + 0.5f, paint);
        }
        // 坐标轴
        paint.setColor(0xFFD9D9D9);
        canvas.drawLine(paddingLeft, rowCount * rowHeight + paddingTop - 0.5f,
                gridRight,
                rowCount * rowHeight + paddingTop + 0.5f, paint);

        // 坐标轴
        if (axisLabels != null && axisLabels.size() > 0)
        {
            paint.setColor(axisTextColor);
            paint.setTextAlign(Align.CENTER);
            paint.setTextSize(axisTextSize);
            int columnWidth = (int) (((float) (getWidth() - paddingLeft - paddingRight)
                    / (float) columnCount));
            // The label text baseline sits a sixth of bottomPadding above the bottom padding.
            int entryHeight = getHeight() - paddingBottom - bottomPadding / 6;
            for (int i = 0; i < axisLabels.size(); i++)
            {
                // Labels past the seventh are skipped; label i sits in the same column as point i,
                // counted from the right.
                if (i < 7)
                {
                    int entryX = getWidth() - paddingRight - i * columnWidth - columnWidth / 2;
                    canvas.drawText(axisLabels.get(i), entryX, entryHeight, paint);
                }
            }
        }

        canvas.restore();
    }

    /**
     * 绘制曲线
     * 
     * @param canvas
     */
    private void drawLine(Canvas canvas)
    {
        // A single point gets no line or fill, but it still gets a marker and a label.
        if (points.size() > 1)
        {
            paint.reset();
            paint.setAntiAlias(true);
            // The last point is the leftmost, so both paths start there and run rightward to index
            // 0.
            DataPoint firstPoint = points.get(points.size() - 1);

            // 填充
            Path fillPath = new Path();
            // 直线
            Path linePath = new Path();

            int baseLine = getHeight() - getPaddingBottom() - bottomPadding - 1;// 坐标轴位置
            fillPath.moveTo(firstPoint.getScreenX(), baseLine);
            linePath.moveTo(firstPoint.getScreenX(), firstPoint.getScreenY());

            for (int i = points.size() - 1; i >= 0; i--)
            {
                DataPoint point = points.get(i);
                fillPath.lineTo(point.getScreenX(), point.getScreenY());
                linePath.lineTo(point.getScreenX(), point.getScreenY());
            }
            // Dropping to the baseline under the rightmost point and returning under the leftmost
            // closes the area to be filled.
            fillPath.lineTo(points.get(0).getScreenX(), baseLine);
            fillPath.lineTo(firstPoint.getScreenX(), baseLine);

            if (fillGradient == null)
            {
                // The gradient is built once, from the height at the first draw, and reused after
                // that.
                fillGradient = new LinearGradient(0, 0, 0, getHeight(), gradientStartColor, gradientEndColor,
                        Shader.TileMode.CLAMP);
            }
            paint.setShader(fillGradient);
            canvas.save();
            canvas.drawPath(fillPath, paint);
            canvas.restore();
            paint.setShader(null);

            paint.setStyle(Style.STROKE);
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineWidth);
            canvas.save();
            canvas.drawPath(linePath, paint);
            canvas.restore();
        }
    }

    /**
     * 绘制数据点
     * 
     * @param canvas
     */
    private void drawPoints(Canvas canvas)
    {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Style.FILL);
        canvas.save();
        // Each marker is a white filled disc with a line-colored outline of lineWidth drawn over
        // it, which gives a hollow look.
        for (int i = points.size() - 1; i >= 0; i--)
        {
            DataPoint point = points.get(i);
            canvas.drawCircle(point.getScreenX(), point.getScreenY(), pointRadius, paint);
        }

        // 空心圆
        paint.setColor(lineColor);
        paint.setStyle(Style.STROKE);
        for (int i = points.size() - 1; i >= 0; i--)
        {
            DataPoint point = points.get(i);
            canvas.drawCircle(point.getScreenX(), point.getScreenY(), pointRadius, paint);
        }

        canvas.restore();
    }

    /**
     * 绘制数字提示框
     * 
     * @param canvas
     */
    private void drawLabels(Canvas canvas)
    {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setTextSize(valueTextSize);
        paint.setTextAlign(Align.CENTER);
        for (int i = points.size() - 1; i >= 0; i--)
        {
            DataPoint point = points.get(i);
            // Values are truncated to int before the unit suffix is appended.
            String value = ((int) point.getY()) + "次";
            float textWidth = paint.measureText(value);
            RectF labelRect = new RectF();
            // The pill is the text width plus half its height, centred on the point: labelHeight
            // 48, text 60 wide and x 300 give left 258 and right 342. Its bottom sits two point
            // radii above the point.
            labelRect.left = (int) (point.getScreenX() - textWidth / 2 - ((float) labelHeight / 4));
            labelRect.right = (int) (labelRect.left + textWidth + ((float) labelHeight / 2));
            labelRect.top = (int) (point.getScreenY() - labelHeight - pointRadius * 2);
            labelRect.bottom = labelRect.top + labelHeight;
            paint.setColor(labelBackgroundColor);
            canvas.drawRoundRect(labelRect, (float) labelHeight / 2, (float) labelHeight / 2, paint);
            paint.setColor(valueTextColor);
            // Adding a third of the text size to the vertical centre roughly centres the text
            // baseline in the pill.
            canvas.drawText(value, point.getScreenX(), labelRect.centerY() + valueTextSize / 3, paint);
        }
    }

    /**
     * 将需要绘制的值换算成图形位置,以便绘制
     */
    private void computePoints()
    {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        
        int contentHeight = getHeight() - paddingTop - paddingBottom - bottomPadding;
        final int columnWidth = (int) (((float) (getWidth() - paddingLeft - paddingRight)
                / (float) columnCount));
        // The maximum is kept after truncating the values to int.
        int maxData = (int) points.get(0).getY();
        for (int i = 1; i < points.size(); i++)
        {
            DataPoint point = points.get(i);
            if (point.getY() > maxData)
            {
                maxData = (int) point.getY();
            }
        }
        // Scaling to 7/6 of the maximum leaves 1/7 of the height above the top point. Example: a
        // maximum of 60 scales to 70. With no value above 0 the previous maxValue is kept,
        // falling back to 1 when it is below 0.5.
        if (maxData > 0)
        {
            maxValue = maxData * 7f / 6f;
        }
        if (maxValue < 0.5f)
        {
            maxValue = 1;
        }

        for (int i = 0; i < points.size(); i++)
        {
            DataPoint point = points.get(i);
            // Columns are counted from the right edge: width 700, no padding and 7 columns give a
            // column width of 100, so index 0 lands at x 650 and index 6 at x 50.
            float pointX = getWidth() - paddingRight - i * columnWidth - columnWidth / 2;
            // Y maps 0 to the bottom of the content and maxValue to its top: value 60, maxValue 70
            // and content height 700 put the point 100 px below paddingTop.
            float pointY = paddingTop
                    + (1 - point.getY() / maxValue) * contentHeight;
            point.setScreenX(pointX);
            point.setScreenY(pointY);
        }
    }

    public List<DataPoint> getPoints()
    {
        return points;
    }

    public void setPointList(List<DataPoint> pointList)
    {
        // The list is kept as given, and each draw rewrites screen coordinates on its DataPoint
        // objects; postInvalidate lets this be called from a non-UI thread.
        this.points = pointList;
        this.postInvalidate();
    }

    public List<String> getAxisLabels()
    {
        return axisLabels;
    }

    public void setAxisXList(List<String> xList)
    {
        this.axisLabels = xList;
        this.postInvalidate();
    }
}
