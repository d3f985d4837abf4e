/*
 * Draws a round score badge centred in the view: a light outer ring, a coloured inner ring, a
 * white disc, a gradient-filled arc segment, and the score text with the suffix "分". The arc is
 * bounded by startAngle and sweepAngle. startAnimation zeroes both and runs a two-second 0-to-1
 * ValueAnimator that hands this view to CircleBorderAnimatorUpdater and
 * CircleBorderAnimatorListener. The score text is (int)(progress * percentScale), so with
 * percentScale at its initial 0 the badge reads 0 until something in the package changes it. The
 * appearance setters call invalidate, but setProgress and setMax do not, so those values only show
 * on the next draw.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

@SuppressLint("DrawAllocation")
public class CircleBorderView extends View{
	

	private float textSize;
	private float radius;
	private int textColor;
    private float outerStrokeWidth;
    private int outerStrokeColor;
    private float innerStrokeWidth;
    private int innerStrokeColor;
    private int innerFillColor;
    private int progressColor;
    private int[] gradientColors;
    private float[] gradientPositions;
    /**
     * Progress relative to max. It sets where the arc's gradient starts and, scaled by
     * percentScale, the number printed in the centre.
     */
    float progress;
	float max = 100;
	
	/**
	 * Arc angles in degrees, passed straight to drawArc: 0 is the 3 o'clock position and positive
	 * sweep runs clockwise. Both stay 0 until something in the package changes them, so nothing of
	 * the arc shows at first.
	 */
	float sweepAngle = 0;
	float startAngle = 0;
	private RectF bounds;
	private Paint paint;
	/**
	 * Multiplier turning progress into the displayed number. It is package-private and starts at
	 * 0, so the text shows 0 until it is set.
	 */
	float percentScale = 0;

	
	public CircleBorderView(Context context) {
		super(context);
		init();
	}

	public CircleBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleBorderView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * Converts the default sizes from dp to pixels for the current screen. At density 2 the 30dp
	 * radius becomes 60px and the 16dp text 32px.
	 */
	private void init() {
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		outerStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
		innerStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
		
		outerStrokeColor = 0xFFF1F1F1;
		innerStrokeColor = 0xFF3FA4CA;
		innerFillColor = 0xFFFFFFFF;
		progressColor = 0xFF46B7E2;
		textColor = 0xFF282828;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		bounds = new RectF();
		
		gradientColors = new int[] { 0xFF46B7E2, 0xFF48BBE6, 0xFF72E0FF };
		gradientPositions = new float[] { 0f, 0.8f, 1f };
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Moves the origin to the view's centre, so every drawing call below uses coordinates
		// relative to the middle.
		canvas.translate(getWidth()/2f, getHeight()/2f);
		
		// 绘制外环
		paint.setStrokeWidth(outerStrokeWidth);
		paint.setColor(outerStrokeColor);
		paint.setStyle(Paint.Style.STROKE);
		// Android centres a stroke on its path, so drawing this ring at radius + innerStrokeWidth
		// pushes it outside the inner ring.
		canvas.drawCircle(0, 0, radius + innerStrokeWidth, paint);
		// 绘制内环
		paint.setStrokeWidth(innerStrokeWidth);
		paint.setColor(innerStrokeColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(0, 0, radius, paint);
		// 绘制内环间隙
		paint.setColor(innerFillColor);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(0, 0, radius, paint);
		
		// 绘制圆
		float end = 0 + radius - ((progress / max) * radius * 2);
		LinearGradient gradient = new LinearGradient(0, end, 0, 0 + radius, gradientColors,
				gradientPositions, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		// With useCenter false and FILL style, drawArc fills the region between the arc and the
		// chord joining its ends, not a pie wedge.
		bounds.set(0 - radius, 0 - radius, 0 + radius, 0 + radius);
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
		// The paint is shared with the text step below; clearing the shader stops the text picking
		// up the gradient.
		paint.setShader(null);
		
		// 绘制进度text
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		// The cast truncates, so 87.6 shows as 87. A baseline at 0.45 * textSize below the centre
		// roughly centres the glyphs vertically: 32px text gives a baseline at 14.4px.
		canvas.drawText(((int)(progress*percentScale))+"分", 0, 0 + textSize / 2 - textSize / 20, paint);
	}
	
	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public float getOuterStrokeWidth() {
		return outerStrokeWidth;
	}

	public void setOuterStrokeWidth(float outerStrokeWidth) {
		this.outerStrokeWidth = outerStrokeWidth;
		invalidate();
	}

	public int getOuterStrokeColor() {
		return outerStrokeColor;
	}

	public void setOuterStrokeColor(int outerStrokeColor) {
		this.outerStrokeColor = outerStrokeColor;
		invalidate();
	}

	public float getInnerStrokeWidth() {
		return innerStrokeWidth;
	}

	public void setInnerStrokeWidth(float innerStrokeWidth) {
		this.innerStrokeWidth = innerStrokeWidth;
		invalidate();
	}
	
	public int[] getGradientColors() {
		return gradientColors;
	}

	public void setGradientColors(int[] gradientColors) {
		this.gradientColors = gradientColors;
		invalidate();
	}

	public float[] getGradientPositions() {
		return gradientPositions;
	}

	public void setGradientPositions(float[] gradientPositions) {
		this.gradientPositions = gradientPositions;
		invalidate();
	}

	public int getInnerStrokeColor() {
		return innerStrokeColor;
	}

	public void setInnerStrokeColor(int innerStrokeColor) {
		this.innerStrokeColor = innerStrokeColor;
		invalidate();
	}

	public int getInnerFillColor() {
		return innerFillColor;
	}

	public void setInnerFillColor(int innerFillColor) {
		this.innerFillColor = innerFillColor;
		invalidate();
	}

	public int getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}
	
	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	/**
	 * Resets both angles before starting, so every call begins from an empty arc. Each call starts
	 * a new animator.
	 */
	public void startAnimation(){
		startAngle = 0f;
		sweepAngle = 0f;
		ValueAnimator oa = ValueAnimator.ofFloat(0f, 1F);  
        oa.setDuration(2000);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.addUpdateListener(new CircleBorderAnimatorUpdater(this));  
        oa.addListener(new CircleBorderAnimatorListener(this));
        oa.start();
	}
	
}
