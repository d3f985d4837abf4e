/*
 * Draws a pie chart with a hollow centre, where each slice's share of the total is raised to at
 * least minRatio and turned into start and sweep angles. onDraw paints the wedges, an optional
 * outer stroke circle, an icon and label at each slice's middle, and finally the centre circle. A
 * tap inside the ring becomes a clockwise angle around the view centre, which getItemIndexAt maps
 * to a slice. setShowItem then computes the rotation that brings that slice's middle to
 * rotateWhere. The view's own Runnable, posted on a Handler, steps rotationAngle toward that
 * target; when it arrives, it folds the rotation into startAngles and resets rotationAngle to 0.
 */
package com.lorbevo.healtheye.base.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 饼形图的空心视图
 */
@SuppressLint("DrawAllocation")
public class PieHollowChartView extends View implements Runnable {
	/* 用来判断是否旋转到某个区域及其持续时间 */
	private float[] startAngles;// 每个区域的起始角度
	/**
	 * Sweeps come from the minRatio-adjusted shares and stay fixed until new data is set; only
	 * startAngles move when a rotation finishes.
	 */
	private float[] sweepAngles;// 每个区域的持续角度
	private List<PieSlice> items;// 所有PieSlice,关联了四个字段:label(标签),value(值),labelColor(图标),color(区域颜色)
	private int[] itemColors;
	private float[] itemValues;

	private int selectedIndex;// 当前选中部分的索引
	private float animSpeed; // 动画是连续转动的，增量

	private float touchDownX; // 按下时的坐标
	private float touchDownY;
	private int touchSlop; // 滑动距离阈值，小于该值视为点击
	/**
	 * Raw shares value/total, not raised to minRatio; the listener receives these, while drawing
	 * uses the adjusted copy.
	 */
	private float[] ratios;// ratios.length==itemValues.length
	/**
	 * Read only inside setItemEntities, so a change applies to the next data set. With 11 slices,
	 * 0.1 × 11 ≥ 1, so no slice is raised.
	 */
	private float minRatio = 0.1f;// 在饼状图中占比的最小值，小于该值的占比按该值显示
	private RotatePosition rotateWhere;// 要转到饼状图中的哪处
	private float separateDistance;// 点中后和原来的距离

	/**
	 * Signed degrees the canvas turns for the current selection: positive turns clockwise,
	 * negative counterclockwise.
	 */
	private float targetAngle; // 选中区域需要转动的角度
	private float totalValue;// 当前数据的合计值
	private float radius;// 饼状图的半径
	private float strokeWidth; // 在饼的最外层绘制一个描边圆
	private int strokeColor; // 描边圆的颜色

	private float innerRadius; // 圆洞的半径
	private int innerFillColor; // 中间圆的颜色

	private float iconSize; // 区域中间的icon的尺寸
	private float iconTextSize;// 区域中间icon旁边的label字体大小
	private int iconTextColor;// 区域中间icon旁边的label字体的颜色

	/**
	 * Nonzero only while a rotation is running; run() resets it to 0 after shifting startAngles,
	 * so a chart at rest is drawn unrotated.
	 */
	private float rotationAngle; // 使用canvas.rotate()实现选中时的旋转动画

	/**
	 * 是否正在动画，动画期间不处理点击事件
	 */
	private boolean animating;

	/**
	 * 动画时饼向哪个方向转动
	 */
	private boolean rotateForward;

	private Handler handler;
	private ItemSelectedListener itemSelectedListener;
	private boolean animEnabled = true;

	private Paint arcPaint;// 画圆周
	private Paint textPaint;// 画图标和文字

	/**
	 * Keys are the slice index as a string, which is why new slice data clears the cache.
	 */
	private Map<String, Bitmap> bitmapCache;// 绘图时的缓存,key为区域索引

	/**
	 * When true, the selected slice is drawn with the normal oval; selecting the same slice again
	 * toggles this.
	 */
	private boolean selectionCleared = true;// 是否清除所选的图及旋转状态

	private boolean canRotate;// 饼状图是否可以旋转

	public PieHollowChartView(Context context) {
		super(context);
		init();
	}

	public PieHollowChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PieHollowChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 初始化成员变量
		rotationAngle = 0;
		rotateWhere = RotatePosition.BOTTOM;
		targetAngle = 0;
		animSpeed = 4;
		minRatio = 0.1f;
		canRotate = true;

		// -1 means no slice is selected yet.
		selectedIndex = -1;
		handler = new Handler();
		bitmapCache = new HashMap<String, Bitmap>();

		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		strokeWidth = 0;
		separateDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, displayMetrics);
		strokeColor = Color.WHITE;
		innerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics);
		innerFillColor = Color.WHITE;
		iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, displayMetrics);
		iconTextColor = Color.WHITE;
		iconTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, displayMetrics);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		// Taps that move further than this system slop on either axis are treated as swipes in
		// onTouchEvent.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public float getMinRatio() {
		return minRatio;
	}

	public void setMinRatio(float minRatio) {
		this.minRatio = minRatio;
	}

	public int getIconTextColor() {
		return iconTextColor;
	}

	public void setIconTextColor(int textColor) {
		this.iconTextColor = textColor;
		invalidate();
	}

	public float getIconTextSize() {
		return iconTextSize;
	}

	public void setIconTextSize(float textSize) {
		this.iconTextSize = textSize;
		invalidate();
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		invalidate();
	}

	public List<PieSlice> getItems() {
		return items;
	}

	public float getInnerRadius() {
		return innerRadius;
	}

	public void setInnerRadius(float innerRadius) {
		this.innerRadius = innerRadius;
		invalidate();
	}

	public int getInnerFillColor() {
		return innerFillColor;
	}

	public void setInnerFillColor(int innerFillColor) {
		this.innerFillColor = innerFillColor;
		invalidate();
	}

	/*
	 * 设置PieSlice集合，并计算每个区域的起始角度和持续角度。
	 */
	public void setItemEntities(final List<PieSlice> pieSlices) {
		// A null or empty list is ignored, and the previous data stays drawn.
		if (pieSlices != null && pieSlices.size() > 0) {
			bitmapCache.clear();
			itemColors = new int[pieSlices.size()];
			itemValues = new float[pieSlices.size()];

			totalValue = 0;
			int i = 0;
			for (PieSlice entity : pieSlices) {
				itemColors[i] = entity.getColor();
				itemValues[i] = entity.getValue();
				totalValue += entity.getValue();
				i++;
			}

			// 计算各区域的比例和角度并缓存下来
			if (itemValues != null && itemValues.length > 0) {
				ratios = new float[itemValues.length];

				/*
				 * 占比小于最小值的区域按最小值显示，其余区域按比例缩放
				 */
				float[] _ratios = new float[itemValues.length];

				startAngles = new float[itemValues.length];
				sweepAngles = new float[itemValues.length];

				for (int j = 0; j < itemValues.length; j++) {
					// Each value's share of the total: for example, values 2, 48 and 50 give 0.02,
					// 0.48 and 0.5.
					ratios[j] = (float) (1.0 * itemValues[j] / totalValue * 1.0);

					_ratios[j] = ratios[j];
				}

				// 反复调整，直到没有小于最小占比的区域
				boolean needLoop = minRatio * _ratios.length < 1;
				// Each pass raises the first share below minRatio to minRatio, rescales every
				// other share by (1 − minRatio)/(1 − its old share) so the sum stays 1, and then
				// starts over. With 0.02, 0.48, 0.5 and minRatio 0.1, the factor is 0.9/0.98,
				// giving 0.1, 0.4408 and 0.4592. The guard minRatio × count < 1 skips the loop
				// when every slice at the minimum would not fit.
				label: while (needLoop) {
					needLoop = false;
					for (int index = 0; index < _ratios.length; index++) {
						// The 1e-6 tolerance lets a share that float rounding leaves a hair under
						// minRatio count as reaching it.
						if (_ratios[index] < minRatio - 1e-6f) {
							float positive = 1.0f - minRatio;// 待分配的正值
							float nagetive = 1.0f - _ratios[index];
							_ratios[index] = minRatio;
							for (int j = 0; j < _ratios.length; j++) {
								if (j != index) {
									_ratios[j] = _ratios[j] / nagetive * positive;
								}
							}
							needLoop = true;// 重新计算比例
							continue label;
						}
					}
				}

				float sum = 0;
				for (int index = 0; index < _ratios.length; index++) {
					// Running sum of the earlier sweeps, with slice 0 starting at 0. For 0.1,
					// 0.4408 and 0.4592, the starts are 0, 36 and about 194.69.
					if (index == 1) {
						sum = 360 * _ratios[index - 1];
					} else if (index > 1) {
						sum += _ratios[index - 1] * 360;
					}
					startAngles[index] = sum;
					sweepAngles[index] = _ratios[index] * 360;
				}
			}

			// The list is kept by reference and read again in onDraw for icons and labels; the
			// colours and values were copied above.
			items = pieSlices;

			invalidate();
		}
	}

	public void setAnimEnabled(boolean isEnable) {
		this.animEnabled = isEnable;
		invalidate();
	}

	public boolean isAnimEnabled() {
		return animEnabled;
	}

	/**
	 * 设置动画速度，范围0.5~5(默认4)
	 */
	public void setAnimSpeed(float animSpeed) {
		// The speed is the number of degrees added per 10 ms tick in run(), so the default of 4
		// covers 90 degrees in 23 ticks.
		if (animSpeed < 0.5f) {
			animSpeed = 0.5f;
		}
		if (animSpeed > 5f) {
			animSpeed = 5f;
		}
		this.animSpeed = animSpeed;
	}

	/**
	 * Only stepsFor reads this; run() steps by animSpeed directly.
	 */
	public float getEffectiveAnimSpeed() {
		if (isAnimEnabled()) {
			return animSpeed;
		} else {
			return 0;
		}
	}

	public void setShowItem(int index, boolean animated, boolean shouldNotify) {
		if (itemValues == null || index >= itemValues.length || index < 0) {
			return;
		}

		// Picking the already selected slice rotates nothing and only toggles the detached
		// drawing. The step count sent is for |targetAngle| of the last rotation, because
		// rotationAngle is back at 0 once that rotation has ended.
		if (selectedIndex == index) {
			selectionCleared = !selectionCleared ? true : false;
			if (shouldNotify) {
				dispatchItemSelected(index, ratios[index], stepsFor(Math.abs(targetAngle - rotationAngle)));
			}
			postInvalidate();
			return;
		}

		selectionCleared = false;

		targetAngle = getCenterAngle(index);
		selectedIndex = index;
		if (animated) {
			rotationAngle = 0;

			if (targetAngle > 0) {
				rotateForward = true;
			} else {
				rotateForward = false;
			}

			animating = true;
		} else {
			// Without animation, the first run() tick already meets its stop test in either
			// direction, so startAngles are shifted and rotationAngle is reset on that tick.
			rotationAngle = targetAngle;
		}

		// The listener sees the new selectionCleared value, which was set to false above.
		if (shouldNotify) {
			dispatchItemSelected(selectedIndex, ratios[selectedIndex], stepsFor(Math.abs(targetAngle - rotationAngle)));
		}
		handler.postDelayed(this, 1);
	}

	/**
	 * Returns floor(angle / speed × 10) as a whole number: for example, 72 degrees at speed 4
	 * gives 180. With animation off the speed is 0, and a zero angle then yields NaN, which the
	 * int cast turns into 0.
	 */
	private float stepsFor(float angle) {
		return (int) (Math.floor(angle / getEffectiveAnimSpeed() * 10));
	}

	/**
	 * 点击时要转到该位置
	 */
	private float getRotateOffset() {
		// The slice's middle ends up at 360 minus this offset (mod 360), in canvas degrees that
		// grow clockwise from three o'clock: RIGHT lands at 0, BOTTOM at 90, LEFT at 180 and TOP
		// at 270.
		float offset = 0;
		switch (rotateWhere) {
		case RIGHT:
			offset = 0;
			break;
		case BOTTOM:
			offset = 270;
			break;
		case LEFT:
			offset = 180;
			break;
		case TOP:
			offset = 90;
			break;
		}
		return offset;
	}

	/**
	 * 获取当前选中区域的索引
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setRotateWhere(RotatePosition rotateWhere) {
		this.rotateWhere = rotateWhere;
	}

	public RotatePosition getRotateWhere() {
		return rotateWhere;
	}

	/**
	 * Zero or negative distances are ignored.
	 */
	public void setSeparateDistence(float separateDistance) {
		if (separateDistance > 0) {
			this.separateDistance = separateDistance;
			invalidate();
		}
	}

	public float getSeparateDistance() {
		return this.separateDistance;
	}

	public enum RotatePosition {
		RIGHT(0), BOTTOM(1), LEFT(2), TOP(3);

		private int value;

		private RotatePosition(int value) {
			this.value = value;
		}

		/**
		 * Unknown numbers fall back to BOTTOM, the same default init uses.
		 */
		public static RotatePosition fromValue(int value) {
			for (RotatePosition rotatePosition : RotatePosition.values()) {
				if (rotatePosition.value == value) {
					return rotatePosition;
				}
			}
			return RotatePosition.BOTTOM;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The pie plus separateDistance on each side is centred in the view, and the origin then
		// moves in by separateDistance. That puts the pie's centre at (drawOffset, drawOffset),
		// which is exactly the view centre.
		float boundedWidth = 2 * (radius + strokeWidth + separateDistance);
		canvas.translate((this.getWidth() - boundedWidth) / 2 + separateDistance, (this.getHeight() - boundedWidth) / 2
				+ separateDistance);
		float drawOffset = radius + strokeWidth;

		// The stroke of width s is centred on radius r + s, so it spans r + s/2 to r + 1.5s from
		// the centre, while the wedges reach only r.
		if (strokeWidth > 0) {
			arcPaint.setStyle(Style.STROKE);
			arcPaint.setColor(strokeColor);
			arcPaint.setStrokeWidth(strokeWidth);
			canvas.drawCircle(drawOffset, drawOffset, drawOffset, arcPaint);
		}

		if (sweepAngles != null && startAngles != null) {
			float transformedRadius = 2 * radius + strokeWidth;
			// Rotating the whole canvas about the pie centre moves the wedges, icons and labels
			// together without touching startAngles.
			canvas.rotate(rotationAngle, drawOffset, drawOffset);

			RectF focus = new RectF(strokeWidth, strokeWidth, transformedRadius, transformedRadius);
			for (int i = 0; i < sweepAngles.length; i++) {
				// The selected slice gets a changed oval only at rest, when rotationAngle is 0 and
				// its middle points toward rotateWhere. For RIGHT and BOTTOM, that edge moves out
				// by separateDistance; for LEFT and TOP, that edge moves in by it.
				if (selectedIndex == i && !animating && !selectionCleared) {
					// 选中的区域向指定方向移出
					switch (rotateWhere) {
					case RIGHT:
						focus = new RectF(strokeWidth, strokeWidth, transformedRadius + separateDistance, transformedRadius);
						break;
					case BOTTOM:
						focus = new RectF(strokeWidth, strokeWidth, transformedRadius, transformedRadius + separateDistance);
						break;
					case LEFT:
						focus = new RectF(strokeWidth + separateDistance, strokeWidth, transformedRadius, transformedRadius);
						break;
					case TOP:
						focus = new RectF(strokeWidth, strokeWidth + separateDistance, transformedRadius, transformedRadius);
						break;
					}
				} else {
					focus = new RectF(strokeWidth, strokeWidth, transformedRadius, transformedRadius);
				}
				arcPaint.setStyle(Style.FILL);
				arcPaint.setColor(itemColors[i]);
				// Passing true closes each wedge at the centre; the hole is painted over the
				// wedges last.
				canvas.drawArc(focus, startAngles[i], sweepAngles[i], true, arcPaint);
			}

			// 图标和文字要在所有区域绘制完毕后再绘制
			for (int i = 0; i < sweepAngles.length; i++) {
				canvas.save();

				if (items == null || i >= items.size()) {
					continue;
				}
				PieSlice item = items.get(i);

				// Negating the middle angle and then subtracting the sine term places (X, Y) at
				// the slice's middle in canvas degrees, which grow clockwise with y pointing down.
				double angle = -(startAngles[i] + sweepAngles[i] / 2) / 180.0 * Math.PI;
				// Halfway across the ring, (radius + innerRadius) / 2, which is 70 dp with the
				// defaults.
				float labelDist = radius - (radius - innerRadius) / 2;
				double cosAngle = Math.cos(angle);
				double sinAngle = Math.sin(angle);
				final float X = (float) (strokeWidth + radius + cosAngle * labelDist);
				final float Y = (float) (strokeWidth + radius - labelDist * sinAngle);

				// The value is decoded as a drawable resource id, once per index, and only when it
				// is positive.
				if (item.getLabelColor() > 0) {
					Bitmap dm = bitmapCache.get(i + "");
					if (dm == null) {
						dm = BitmapFactory.decodeResource(this.getResources(), item.getLabelColor());
						bitmapCache.put(i + "", dm);
					}
					// No icon is drawn for a slice whose value is not positive. A null decode
					// result is stored in the cache but reads back as null, so decoding is tried
					// again on every draw.
					if (dm != null && items.get(i).getValue() > 0) {
						RectF where = new RectF();
						where.left = X - iconSize / 2;
						where.top = Y - iconSize / 2;
						where.right = X + iconSize / 2;
						where.bottom = Y + iconSize / 2;

						canvas.drawBitmap(dm, null, where, textPaint);
					}
				}

				if (item.getLabel() != null && !item.getLabel().equals("")) {
					textPaint.setTextSize(iconTextSize);
					textPaint.setColor(iconTextColor);
					textPaint.setTextAlign(Align.CENTER);

					float textY = Y;
					// A positive sine means a middle angle in the upper half of the unrotated
					// circle; there the baseline moves down by half the text size.
					if (sinAngle > 0) {
						textY += iconTextSize / 2;
					}

					canvas.drawText(item.getLabel(), X, textY, textPaint);
				}
				canvas.restore();
			}
		}

		// Drawn last so the hole covers the inner ends of all wedges, including the shifted one.
		if (innerRadius > 0) {
			arcPaint.setStyle(Style.FILL);
			arcPaint.setColor(this.innerFillColor);
			canvas.drawCircle(drawOffset, drawOffset, innerRadius, arcPaint);
		}
	}

	public interface ItemSelectedListener {
		/**
		 * 选中或取消选中时调用
		 * 
		 * @param index
		 *            选中目标索引
		 * @param ratio
		 *            选中目标占饼状图的比例
		 * @param degree
		 *            旋转动画的步数
		 * @param selectionCleared
		 *            是否已取消选中
		 */
		public void onItemSelected(int index, float ratio, float degree, boolean selectionCleared);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canRotate) {
			return super.onTouchEvent(ev);
		}

		if (animating) {
			// 如果已经正在播放动画，返回true以接收后续事件，但是不作出处理
			return true;
		}

		if (itemValues == null || itemValues.length <= 0) {
			return true;
		}

		// ACTION_DOWN is consumed so the matching ACTION_UP arrives here; only a short tap inside
		// the ring selects a slice.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			float upX = ev.getX();
			float upY = ev.getY();
			float deltaX = Math.abs(upX - touchDownX);
			float deltaY = Math.abs(upY - touchDownY);
			if (deltaX > touchSlop || deltaY > touchSlop) {
				// 如果用户是滑动屏幕，则不处理点击事件
				return super.onTouchEvent(ev);
			}

			// 圆心相对于绘制原点的坐标
			float arcOffset = radius + strokeWidth;
			// 触点不在圆环内时不处理
			if (!isInsideRing(upX, upY)) {
				return super.onTouchEvent(ev);
			}

			// The pie is drawn centred in the view (see the translate in onDraw), so the angle is
			// taken around the view centre.
			float absoluteAngle = getTouchAngle(getWidth() / 2f, getHeight() / 2f, upX, upY);

			// For example, a tap straight below the centre gives 90 degrees, and getItemIndexAt
			// finds the slice whose start angles enclose it.
			int idx = getItemIndexAt(absoluteAngle);
			setShowItem(idx, isAnimEnabled(), true);
			break;
		}
		}
		return true;
	}

	/**
	 * 判断触摸点是否在饼图内:外半径大于该点到圆心的距离且内半径小于该点到圆心的距离
	 */
	private boolean isInsideRing(float upX, float upY) {
		float arcOffset = radius + strokeWidth;
		float boundedWidth = 2 * (radius + strokeWidth + separateDistance);
		// Uses the same origin as the translate in onDraw, so the offsets are in drawing
		// coordinates with the centre at (arcOffset, arcOffset).
		float left = (this.getWidth() - boundedWidth) / 2 + separateDistance;
		float top = (this.getHeight() - boundedWidth) / 2 + separateDistance;
		float leftOffset = upX - left;
		float topOffset = upY - top;

		// Squared distances avoid a square root, and both limits count as inside. The outer limit
		// of radius + strokeWidth reaches past the wedges' edge at radius.
		boolean isInside = (leftOffset - arcOffset) * (leftOffset - arcOffset) + (topOffset - arcOffset) * (topOffset - arcOffset)
				- arcOffset * arcOffset <= 0;
		boolean isInRing = (leftOffset - arcOffset) * (leftOffset - arcOffset) + (topOffset - arcOffset) * (topOffset - arcOffset)
				- innerRadius * innerRadius >= 0;
		return isInside && isInRing;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels any pending animation tick once the view leaves its window.
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// Each tick moves rotationAngle by animSpeed and reposts itself. Once the target is
		// reached or passed, the repost is removed and the rotation is folded into startAngles
		// with rotationAngle back at 0, so the overshoot never shows. For example, a target of −50
		// at speed 4 stops on the 13th tick at −52.
		if (rotateForward) {
			rotationAngle += animSpeed;
			// Posted before the stop test; removeCallbacks below cancels it when the rotation
			// ends.
			handler.postDelayed(this, 10);
			// 大于等于都停止
			if (rotationAngle - targetAngle >= 0) {
				rotationAngle = 0;
				handler.removeCallbacks(this);
				// From here on, getCenterAngle and getItemIndexAt work in the rotated frame, so
				// later targets are relative to the current picture.
				shiftStartAngles(targetAngle);
				animating = false;
			}
			postInvalidate();
		} else {
			rotationAngle -= animSpeed;
			handler.postDelayed(this, 10);
			// 小于等于都停止
			if (!((rotationAngle - targetAngle) > 0)) {
				rotationAngle = 0;
				handler.removeCallbacks(this);
				shiftStartAngles(targetAngle);
				animating = false;
			}
			postInvalidate();
		}
	}

	/**
	 * 以圆心为原点，X 右正左负，Y 下负上正，算出触点夹角的弧度再转化为顺时针方向的角度(0~360)
	 */
	private float getTouchAngle(float centerX, float centerY, float moveX, float moveY) {
		// y is flipped so up is positive, and the quadrant cases turn asin of the sine into a
		// counterclockwise angle in [0, 2π]. Subtracting from 360 then gives clockwise canvas
		// degrees. A point below the centre gives 270° and returns 90; a point exactly right of
		// the centre gives 2π and returns 360, not 0.
		float x = moveX - centerX;
		float y = -(moveY - centerY);
		double cur = y / Math.sqrt(x * x + y * y);
		double tem = 0;
		if (x > 0) {
			if (y > 0) {
				tem = Math.asin(cur);
			} else {
				tem = Math.PI * 2 + Math.asin(cur);
			}
		} else {
			if (y > 0) {
				tem = Math.PI - Math.asin(cur);
			} else {
				tem = Math.PI - Math.asin(cur);
			}
		}
		return (float) (360 - (tem * 180 / Math.PI) % 360);
	}

	/**
	 * An angle in [start[i], start[i+1]) returns i at once. Otherwise the last pass picks the last
	 * slice if the angle lies between the last and first starts or the starts are monotone (a
	 * single slice counts as ascending), and findPeakIndex otherwise. For example, starts 170,
	 * 210, 10 and a tap at 300 give index 1.
	 */
	private int getItemIndexAt(float x) {
		int idx = 0;
		for (int i = 0; i < startAngles.length; i++) {
			if (i != startAngles.length - 1) {
				// 落在当前区域与下一区域的起始角度之间
				if (x >= startAngles[i] && x < startAngles[i + 1]) {
					return i;
				}
			} else {
				if (x > startAngles[startAngles.length - 1] && x < startAngles[0]) {
					idx = itemValues.length - 1;
				} else if (isAscending(startAngles) || isDescending(startAngles)) {
					idx = itemValues.length - 1;
				}
				// 起始角度跨过了360度时，按数组中不再递增的位置取
				else {
					idx = findPeakIndex(startAngles);
				}
			}
		}
		return idx;
	}

	/**
	 * 计算把区域中心转到指定位置需要转动的角度，范围-180~180
	 */
	private float getCenterAngle(int index) {
		float angleBegin = startAngles[index];
		float angleBegin2CurCenter = startAngles[index] + sweepAngles[index] / 2;
		float angleBegin2MustCenter = angleBegin2CurCenter + getRotateOffset();
		if (angleBegin2MustCenter >= 360) {
			angleBegin2MustCenter -= 360;
		}

		float circleArc;
		// Up to 180 turns counterclockwise by that amount; above 180 turns clockwise by the rest
		// of the circle. With BOTTOM, a middle at 18 gives 288, so the rotation is +72 and the
		// middle lands at 90.
		if (angleBegin2MustCenter <= 180) {
			circleArc = -angleBegin2MustCenter;
		} else {
			circleArc = 360 - angleBegin2MustCenter;
		}

		return circleArc;
	}

	// 数组是否严格递增
	private boolean isAscending(float[] arr) {
		float pre = arr[0];
		for (int i = 0; i < arr.length - 1; i++) {
			if (arr[i + 1] - pre > 0) {
				pre = arr[i + 1];
			} else {
				return false;
			}
		}
		return true;
	}

	// 数组是否严格递减
	private boolean isDescending(float[] arr) {
		float pre = arr[0];
		for (int i = 0; i < arr.length - 1; i++) {
			if (arr[i + 1] - pre < 0) {
				pre = arr[i + 1];
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first i where arr[i + 1] is not above the stored value, which is arr[0] for i =
	 * 0 and arr[i − 1] afterwards, because pre takes arr[i] before moving on. Returns 0 if no such
	 * i exists.
	 */
	private int findPeakIndex(float[] arr) {
		float pre = arr[0];
		for (int i = 0; i < arr.length - 1; i++) {
			if (arr[i + 1] - pre > 0) {
				pre = arr[i];
			} else {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Results below 0 or above 360 wrap by one turn, while exactly 360 is kept; for example,
	 * 194.69 + 172.65 becomes 7.34.
	 */
	private void shiftStartAngles(float shift) {
		for (int i = 0; i < startAngles.length; i++) {
			float shiftedAngle = startAngles[i] + shift;
			if (shiftedAngle < 0) {
				startAngles[i] = 360 + shiftedAngle;
			} else if (shiftedAngle > 360) {
				startAngles[i] = shiftedAngle - 360;
			} else {
				startAngles[i] = shiftedAngle;
			}
		}
	}

	/**
	 * Reads the selectionCleared field at call time, so callers set it first; nothing happens
	 * without a listener.
	 */
	protected void dispatchItemSelected(int index, float ratio, float angle) {

		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(index, ratio, angle, selectionCleared);
		}
	}

	public ItemSelectedListener getItemSelectedListener() {
		return itemSelectedListener;
	}

	public void setItemSelectedLinstener(ItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	public boolean isCanRotate() {
		return canRotate;
	}

	/**
	 * When false, every touch goes to the default View handling, while setShowItem still selects
	 * programmatically.
	 */
	public void setCanRotate(boolean canRotate) {
		this.canRotate = canRotate;
	}
}
