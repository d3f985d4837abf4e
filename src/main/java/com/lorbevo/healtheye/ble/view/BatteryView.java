/*
 * Custom View that draws a horizontal row of equal blocks whose number follows count. Styled
 * attributes set the two colours, the spacing and the count. onDraw then sizes every block from
 * the measured view size, and setCount changes the number shown and requests a redraw. A count of
 * one or less draws a single block in the first colour; larger counts draw that many blocks in the
 * second colour.
 */
package com.lorbevo.healtheye.ble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorbevo.healtheye.R;

public class BatteryView extends View {
    private RectF rect;//矩形包围盒
    private Paint firstPaint;//第一个矩形画笔
    private Paint secondPaint;//第二个矩形画笔

    private int firstColor = 0xffff8d73;//第一个矩形颜色
    private int secondColor = 0xff5acbd9; //第二个矩形颜色

    private float height;//矩形高度
    private float cellWidth;//单个子方块宽度
    private float spacing;//矩形间隔

    private int count = 1;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BatteryView, defStyleAttr,
                0);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            // getIndex returns a position within R.styleable.BatteryView, so these case numbers
            // follow the order of attributes declared there.
            switch (attr) {
                case 0: //第一个矩形颜色
                    firstColor = array.getColor(attr, 0xffff8d73);
                    break;
                case 1: //第二个矩形颜色
                    secondColor = array.getColor(attr, 0xff5acbd9);
                    break;
                case 2:
                    height = array.getDimension(attr, 0);
                    break;
                case 3:
                    cellWidth = array.getDimension(attr, 0);
                    break;
                case 4: //矩形间隔
                    spacing = array.getDimension(attr, 3);
                    break;
                case 5: //方块个数
                    count = array.getInt(attr, 3);
                    if (count > 5) count = 6;
                    else if (count < 1) count = 1;
                    break;
            }
        }
        // The TypedArray must be recycled once it has been read; the paints are built afterwards
        // from the colours just resolved.
        array.recycle();
        firstPaint = new Paint();
        firstPaint.setColor(firstColor);
        secondPaint = new Paint();
        secondPaint.setColor(secondColor);
        rect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        height = getMeasuredHeight();
        //方块个数
        int blockCount = 5;
        // Width is always split into five slots, whatever count is; e.g. width 100 and spacing 5
        // give (100 - 5*4) / 5 = 16 per block.
        cellWidth = (getMeasuredWidth() - spacing * (blockCount - 1)) / blockCount;
        rect.set(0, 0, cellWidth, height);
        if (count <= 1) {
            canvas.drawRect(rect, firstPaint);
        } else {
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    canvas.drawRect(rect, secondPaint);
                } else {
                    // Block i starts at i*(cellWidth+spacing); with the numbers above, block 2
                    // spans 42 to 58.
                    float left = i * (cellWidth + spacing);
                    rect.set(left, 0, left + cellWidth, height);
                    canvas.drawRect(rect, secondPaint);
                }
            }
        }
    }
}
