/*
 * Draws a strip in bgColor with a large transparent circle cut out of it, so its lower edge is an
 * arc that drops owlHeight from the middle to each side, and lays a track ring, a gradient
 * progress arc and a thumb along that edge. onDraw builds the background once and rebuilds the
 * progress layer on every frame. createBackground also sets arcHalfAngle, arcRadius and
 * sweepAngle, so it must run before drawProgress reads them. drawProgress stores thumbRect, which
 * onTouchEvent hit-tests, so no drag can start before the first draw. Horizontal drags turn x into
 * a 0–100 progress and report it to the listener.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;

public class SeekArcBar extends View {
	//进度条背颜色
	private int bgColor = 0xff2f4e7c;
	//进度条高度
	private int barHeight;
	//圆圈的高度
	private double owlHeight;
	//圆圈的半径
	private double arcRadius;
	//弧的一半所包含的弧度值
	private double arcHalfAngle;
	//进度，0至100
	private int progress;
	//锚点大小
	private int thumbSize;
	//锚点的Bitmap
	private Bitmap thumbBitmap;
	//锚点绘制区域
	private Rect thumbRect;
	//是否正在拖拽状态
	private boolean dragging;
	//最小触摸距离
	private int touchSlop;
	//按下时的坐标
	private float touchDownX;
	//监听
	private SeekArcBarChangeListener listener;
	private float touchDownY;
	//画笔
	private Paint paint;
	/**
	 * Default track colour. Its alpha (0x66, about 40%) also sets how much of the progress arc
	 * drawn over it survives SRC_OUT in drawProgress.
	 */
	public static final int DEFAULT_PROGRESS_COLOR = 0x6670A6FC;
	private int progressBgColor = DEFAULT_PROGRESS_COLOR;
	/**
	 * arcHalfAngle in degrees, for Canvas.drawArc; set in createBackground.
	 */
	private double sweepAngle;
	private boolean progressVisible = true;
	/**
	 * Background layer, built lazily in onDraw and dropped on detach, so the next draw rebuilds it
	 * along with the arc geometry.
	 */
	private Bitmap backgroundBitmap;

	public SeekArcBar(Context context) {
		super(context);
		init();
	}

	public SeekArcBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SeekArcBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Drag threshold in pixels; ACTION_MOVE ignores horizontal movement smaller than this.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		paint = new Paint();
		paint.setAntiAlias(true);
		
		owlHeight = DimenUtils.dip2px(getContext(), 16);
		barHeight = (int)DimenUtils.dip2px(getContext(), 4);
		thumbSize = (int)DimenUtils.dip2px(getContext(), 10);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_progress_thumb);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press counts only within 2*thumbSize beyond each side of thumbRect; e.g. thumbSize
			// 30 gives a 60px thumb and a 180px square hit area.
			if (thumbRect != null && x >= thumbRect.left - thumbSize * 2
					&& x <= thumbRect.right + thumbSize * 2
					&& y >= thumbRect.top - thumbSize * 2
					&& y <= thumbRect.bottom + thumbSize * 2) {
				touchDownX = x;
				touchDownY = y;
				dragging = true;
				if (listener != null) {
					listener.onStartTrackingTouch(this);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Runs on every up or cancel that reaches here, whatever the dragging flag.
			dragging = false;
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				float differX = Math.abs(x - touchDownX);
				float differY = Math.abs(y - touchDownY);
				// Distances are measured from the down point, so a move counts only once it is at
				// least touchSlop away horizontally and more horizontal than vertical.
				if (differX < touchSlop || differX <= differY) {
					break;
				}

				// Progress is linear in x over the full width, with negative x clamped to 0; e.g.
				// width 720 and x 360 give 50.
				int progress = Math.max(0, (int) (100f * x / getWidth()));

				// Any x within 2*thumbSize of the right edge snaps to 100, which also caps x
				// beyond the width, so the result stays in 0..100; e.g. width 720, thumbSize 30: x
				// 660 and up give 100.
				if (x >= getWidth() - thumbSize * 2) {
					this.progress = 100;
				} else {
					this.progress = progress;
				}
				if (listener != null) {
					listener.onProgressChanged(this, this.progress, true);
				}
				invalidate();
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundBitmap == null) {
			backgroundBitmap = createBackground();
		}
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		if (progressVisible){
			canvas.drawBitmap(drawProgress(), 0, 0, null);
		}
	}

	/**
	 * 绘制进度条
	 * 
	 * @return
	 */
	private Bitmap drawProgress() {
		double width = getWidth();
		double height = getHeight();
		int paddingTop = getPaddingTop();
		Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// saved original area,进度条绘制区域
		RectF arcRect = new RectF();
		// Pulling the radius in by half the bar height and pushing the top down by the same amount
		// keeps the ring centred with the hole (at paddingTop + arcRadius), with its outer edge on
		// the hole's edge.
		double arcRadius0 = arcRadius - barHeight / 2f;
		arcRect.left = (float) (width / 2 - arcRadius0);
		arcRect.right = (float) (width / 2 + arcRadius0);
		arcRect.top = paddingTop + barHeight / 2f;
		arcRect.bottom = arcRect.top + (float) (arcRadius0 * 2);
		//绘制圆圈
		paint.setXfermode(null);
		canvas.save();
		paint.setColor(progressBgColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(barHeight);
		paint.setShader(null);
		canvas.drawArc(arcRect, 0, 360, false, paint);
		//锚点位置
		double centerY;
		double centerX;
		// Angles are measured from the top of the circle: 0..50 moves left from arcHalfAngle to 0,
		// above 50 moves right, and centerY is the drop below the arc's top. The caps keep the
		// thumb thumbSize of arc length from the left end and half that from the right end. E.g.
		// arcRadius 1374, arcHalfAngle 0.265, thumbSize 30: progress 0 is capped at 0.243, giving
		// centerY ≈40.
		if (progress <= 50){
			double angle = Math.min(((1-progress/50f)) * arcHalfAngle, arcHalfAngle - thumbSize/arcRadius);
			centerX = width / 2 - arcRadius*Math.sin(angle);
			centerY = arcRadius*(1-Math.cos(angle));
		}else{
			double angle = Math.min((progress - 50)/50f * arcHalfAngle,arcHalfAngle - thumbSize/arcRadius/2);
			centerX = width / 2 + arcRadius*Math.sin(angle);
			centerY = arcRadius*(1-Math.cos(angle));
		}
		paint.setColor(0xff5cd7ff);
		Shader shader = new LinearGradient(0, 0 , (int)centerX, 100, 0x4029caff, 0xff5cd7ff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// At 100 the arc spans 2*sweepAngle degrees. It starts at 270 (the top) minus sweepAngle
		// and reaches 10 degrees further left. E.g. sweepAngle 15.2 and progress 50: start 244.8,
		// sweep 25.2, ending at the top.
		double arc = progress/100f * (2 * sweepAngle);
		// SRC_OUT scales the progress colour by one minus the track's alpha and removes the track
		// beneath it; with the default track the opaque gradient end shows at about 60% alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		canvas.drawArc(arcRect, (float)(270 - sweepAngle - 10), (float)(arc + 10), false, paint);
		canvas.restore();
		paint.setXfermode(null);
		if (thumbBitmap != null) {
			Rect rect = new Rect();
			rect.left = 0;
			rect.top = 0;
			rect.right = thumbBitmap.getWidth();
			rect.bottom = thumbBitmap.getHeight();
			thumbRect = new Rect();
			// A 2*thumbSize square centred half a bar height left of centerX and on the bar's
			// centreline; kept for hit-testing.
			thumbRect.left = (int) (centerX - barHeight / 2f - thumbSize);
			thumbRect.right = thumbRect.left + thumbSize * 2;
			thumbRect.top = (int) (centerY + barHeight / 2f - thumbSize) + paddingTop;
			thumbRect.bottom = thumbRect.top + thumbSize * 2;
			canvas.drawBitmap(thumbBitmap, rect, thumbRect, paint);
		}
		return bitmap;
	}

	/**
	 * 创建背景图片
	 * 
	 */
	private Bitmap createBackground() {
		int paddingTop = getPaddingTop();
		double width = getWidth();
		double height = getHeight();
		Bitmap bitmap = Bitmap
				.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bgColor);
		canvas.drawRect(0, 0, (int) width, (int) height, paint);
		// The half-angle comes from the sagitta, tan(θ/2) = owlHeight/(width/2), and then R =
		// owlHeight + (width/2)/tan θ, so a circle topped at paddingTop passes owlHeight lower at
		// both side edges. E.g. width 720, owlHeight 48: θ ≈0.265 rad, R ≈1374, sweepAngle ≈15.2°.
		arcHalfAngle = 2* Math.atan(owlHeight/(width/2));
		arcRadius = owlHeight + (width/2)/Math.tan(arcHalfAngle);
		sweepAngle = 180 * (arcHalfAngle/Math.PI);
		canvas.save();
		// Drawn with SRC_OUT over the opaque fill, the filled full circle clears those pixels and
		// leaves a transparent hole.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		RectF arcRect = new RectF();
		arcRect.left = (float) (width / 2 - arcRadius);
		arcRect.right = (float) (width / 2 + arcRadius);
		arcRect.top = paddingTop;
		arcRect.bottom = arcRect.top + (float) (arcRadius * 2);
		paint.setColor(Color.BLUE);
		canvas.drawArc(arcRect, 0, 360, false, paint);
		canvas.restore();
		return bitmap;
	}
	
	public interface SeekArcBarChangeListener {

		public void onProgressChanged(SeekArcBar seekArc, int progress,
				boolean fromUser);

		public void onStartTrackingTouch(SeekArcBar seekArc);

		public void onStopTrackingTouch(SeekArcBar seekArc);
	}

	public int getProgressBgColor() {
		return progressBgColor;
	}

	/**
	 * 设置进度条背景色
	 * 
	 * @param progressBgColor
	 */
	public void setProgressBgColor(int progressBgColor) {
		this.progressBgColor = progressBgColor;
	}

	public int getBgColor() {
		return bgColor;
	}

	/**
	 * 设置圆圈背景色
	 * 
	 * @param bgColor
	 */
	public void setBgColor(int bgColor) {
		// Read only when createBackground runs, that is on the first draw or after a detach.
		this.bgColor = bgColor;
	}

	/**
	 * 获取进度条的BarHeight
	 * 
	 * @return
	 */
	public int getBarHeight() {
		return barHeight;
	}

	/**
	 * 设置进度条的bar高度
	 * 
	 * @param barHeight
	 */
	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}

	/**
	 * 获取圆圈高度
	 * 
	 * @return
	 */
	public double getOwlHeight() {
		return owlHeight;
	}

	/**
	 * 设置圆圈高度
	 * 
	 * @param owlHeight
	 */
	public void setOwlHeight(double owlHeight) {
		// Used only by createBackground, so the arc geometry changes once the background is
		// rebuilt.
		this.owlHeight = owlHeight;
	}

	/**
	 * 获取锚点大小
	 * 
	 * @return
	 */
	public int getThumbSize() {
		return thumbSize;
	}

	/**
	 * 设置锚点大小
	 * 
	 * @param thumbSize
	 */
	public void setThumbSize(int thumbSize) {
		this.thumbSize = thumbSize;
	}

	/**
	 * 获取进度
	 * 
	 * @return
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * 设置进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Stored as given, without clamping to 0..100; postInvalidate allows calls from any
		// thread.
		this.progress = progress;
		if (listener != null) {
			listener.onProgressChanged(this, progress, false);
		}
		postInvalidate();
	}

	public void setOnSeekArcBarChangeListener(SeekArcBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restores the thumb recycled on detach; on the first attach, init has already decoded it.
		if (thumbBitmap == null) {
			thumbBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_progress_thumb);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (thumbBitmap != null) {
			// thumbBitmap is decoded again in onAttachedToWindow; while it is null drawProgress
			// skips the thumb and thumbRect.
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	public void setProgressVisible(boolean visible) {
		// Redraws only on a real change. While hidden, onDraw shows the background alone and
		// thumbRect keeps its last value.
		if (progressVisible != visible){
			progressVisible = visible;
			postInvalidate();
		}
	}
}
