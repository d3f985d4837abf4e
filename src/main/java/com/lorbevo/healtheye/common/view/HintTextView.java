/*
 * Draws a red rounded badge after the view's text. It is a labelled pill when hintText has
 * characters, a small dot when it is empty, and nothing when it is null. onDraw lets TextView draw
 * first, then measures the text and hint with its own white paint. It then moves the canvas to
 * just above and left of the end of the centred text and paints the shape and label there.
 */
package com.lorbevo.healtheye.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自定义TextView，支持显示错误提示。注意，错误提示不会受到内边距的影响，只会受到外边距的影响。
 */
public class HintTextView extends TextView {
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#da404f");
    private static final int CORNER_RADIUS_DP = 8;

    private ShapeDrawable background;

    private Paint paint;
    /**
     * Refreshed from getTextSize on each draw; it sets the badge height and the vertical offset.
     */
    private int textSize = 0;   //当前textView字体大小，用于计算位置

    private int paddingStart = 0;
    private int paddingEnd = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    private String hintText; //提示文字

    public HintTextView(Context context) {
        super(context);
        init();
    }

    public HintTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        background = createBackground();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        paddingStart = paddingEnd = dpToPx(4);
        paddingTop = paddingBottom = dpToPx(1);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hintText == null){
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textSize = (int)getTextSize();

        int hintW = measureTextWidth(paint, hintText);
        // For centred text, (text width + view width)/2 is where the text ends, and the badge
        // starts 6dp left of that. For example, width 200 and text width 80 give 140 minus 6dp.
        // top is 6dp above the text box.
        int right = (measureTextWidth(paint, getText().toString()) + getWidth()) / 2 - dpToPx(6);
        int top = (getHeight() - textSize)/2 - dpToPx(6);

        // Adding the scroll offsets keeps the badge in place within the visible area when the text
        // scrolls.
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        canvas.save();
        canvas.translate(right + scrollX, top + scrollY);


        if(!hintText.equals("")){

            background.setBounds(0, 0, hintW+paddingStart+paddingEnd, textSize+paddingTop+paddingBottom);
            background.draw(canvas);
            // The baseline is paddingTop minus ascent, which is negative, so the glyph tops sit
            // paddingTop below the badge top.
            canvas.drawText(hintText,  paddingStart, paddingTop - fontMetrics.ascent, paint);

        }else{
            // An empty hint gives an 8dp square (4dp plus 4dp each way) starting 6dp right of the
            // translated origin.
            background.setBounds(dpToPx(6), 0, dpToPx(6)+paddingStart+paddingEnd, paddingStart+paddingEnd);
            background.draw(canvas);
        }


        canvas.restore();
    }


    /**
     * 计算指定文字的像素宽度。
     * @param p 指定的Paint
     * @param str 指定的文字
     * @return 像素宽度
     */
    private int measureTextWidth(Paint p, String str) {
        int iRet = 0;
        // Sets the paint to the view's text size so the widths match the displayed text; each
        // glyph width is rounded up before summing.
        p.setTextSize(getTextSize());
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            p.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    public String getHintText() {
        return hintText;
    }

    /**
     * 设置悬浮文字。如果不需要显示文字，直接传入一个空串。如果不需要显示整个悬浮窗，
     * 则可以传入null
     * @param hintText
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        // postInvalidate allows this call from outside the UI thread.
        postInvalidate();
    }


    /**
     * 将DP转换为PX
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }


    private ShapeDrawable createBackground(){
        int radius = dpToPx(CORNER_RADIUS_DP);
        // The eight radii give an x and y radius for each of the four corners; a null inner shape
        // gives a filled rectangle.
        float[] r = {radius,radius,radius,radius,radius,radius,radius,radius};
        RoundRectShape roundRectShape = new RoundRectShape(r, null,null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(DEFAULT_BACKGROUND_COLOR);
        return shapeDrawable;
    }

}
