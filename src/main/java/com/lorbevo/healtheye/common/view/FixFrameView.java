/*
 * Plays a sprite-sheet animation: each onDraw draws one strip of a bitmap and uses a Handler to
 * request the next redraw after a delay. The default sheet loops, pausing loopDelay after every
 * pass of columns*rows frames. A sheet set through setBitmapResourceId plays one pass, is
 * recycled, and the default sheet and settings take over again. onDetachedFromWindow recycles both
 * bitmaps and drops the handler, which stops further frames.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorbevo.healtheye.R;

/**
 * 固定Frame大小的半透明动画
 * 
 */
public class FixFrameView extends View {
	/* constants */
	/** 帧之间的延迟 */
	public static final int FRAME_DELAY = 400;
	/** 重复动画之间的延迟 */
	public static final int LOOP_DELAY = 2000;
	/** 动画列数（图片的个数） */
	public static final int COLUMNS = 2;
	/** 动画行数（图片的个数） */
	public static final int ROWS = 4;
	/* framework */
	private static final int MSG_RESTART = 1;
	/**
	 * Both message kinds only trigger invalidate; the delay they are posted with sets the pace.
	 */
	private static final int MSG_NEXT_FRAME = 2;
	/* properties */
	private int resourceId;
	/**
	 * These four are reset to the constants whenever a one-shot sheet finishes.
	 */
	private int frameDelay = FRAME_DELAY;
	private int loopDelay = LOOP_DELAY;
	private int columns = COLUMNS;
	private int rows = ROWS;
	/* members */
	private Bitmap resourceBitmap;
	/**
	 * Decoded once in init; resourceBitmap holds the one-shot sheet and takes priority while it is
	 * set.
	 */
	private Bitmap defaultBitmap;
	private Paint paint;
	/**
	 * Built on the first draw from the size and padding at that moment, then reused.
	 */
	private Rect destRect;
	private Rect srcRect;

	/**
	 * Frames drawn in the current pass; the strip shown is frameIndex % columns.
	 */
	int frameIndex = 0;
	/**
	 * Before each send, pending messages are removed, so at most one redraw is queued.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			int what = msg.what;
			switch (what) {
			case MSG_RESTART:
				invalidate();
				break;
			case MSG_NEXT_FRAME:
				invalidate();
				break;
			default:
				break;
			}
		}
	};

	public FixFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FixFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FixFrameView(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// If decoding throws, defaultBitmap stays null and onDraw draws nothing.
		try {
			defaultBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.cm_ic_face6);
			columns = COLUMNS;
			frameDelay = FRAME_DELAY;
			rows = ROWS;
			frameIndex = 0;
			// 使用软件绘制
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (defaultBitmap == null || defaultBitmap.isRecycled()) {
			return;
		}
		Bitmap bitmap = defaultBitmap;
		if (resourceBitmap != null && !resourceBitmap.isRecycled()) {
			bitmap = resourceBitmap;
		}
		// End of a pass. The default sheet redraws frame 0 and waits loopDelay. A one-shot sheet
		// is dropped and the default sheet restarts at once.
		if (frameIndex >= columns * rows) {
			frameIndex = 0;
			if (resourceBitmap == null) {
				drawFrame(canvas, bitmap);
				if (handler != null) {
					handler.removeMessages(MSG_RESTART);
					handler.removeMessages(MSG_NEXT_FRAME);
					handler.sendEmptyMessageDelayed(MSG_RESTART, loopDelay);
				}
				return;
			} else {
				// Rows go back to ROWS because setBitmapResourceId set them to 2.
				resourceBitmap.recycle();
				resourceBitmap = null;
				bitmap = defaultBitmap;
				columns = COLUMNS;
				frameDelay = FRAME_DELAY;
				rows = ROWS;
			}
		}
		// draw frame
		drawFrame(canvas, bitmap);
		// update frame
		if (frameIndex < columns * rows && handler != null) {
			// Frames drawn outside the handler's timing also reset the delay, so frames stay
			// frameDelay apart.
			handler.removeMessages(MSG_RESTART);
			handler.removeMessages(MSG_NEXT_FRAME);
			handler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, frameDelay);
			frameIndex++;
		}
		return;
	}

	private void drawFrame(Canvas canvas, Bitmap bitmap) {
		// Each strip is 1/columns of the width at full height; rows only raise the frame count.
		// Example: a 200px sheet with 2 columns has 100px strips, and frameIndex 5 gives 5 % 2 =
		// 1, so the source spans 100 to 200.
		int frameWidth = bitmap.getWidth() / columns;
		if (srcRect == null) {
			srcRect = new Rect();
			srcRect.top = 0;
		}
		srcRect.left = (frameIndex % columns) * frameWidth;
		srcRect.right = srcRect.left + frameWidth;
		srcRect.bottom = bitmap.getHeight();

		if (destRect == null) {
			destRect = new Rect();
			destRect.left = getPaddingLeft();
			destRect.top = getPaddingTop();
			destRect.right = getWidth() - getPaddingRight();
			destRect.bottom = getHeight() - getPaddingBottom();
		}

		canvas.drawBitmap(bitmap, srcRect, destRect, paint);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Recycling here and nulling the handler stop both drawing and further scheduling.
		if (resourceBitmap != null) {
			resourceBitmap.recycle();
			resourceBitmap = null;
		}
		if (defaultBitmap != null) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
		if (handler != null) {
			handler.removeMessages(MSG_RESTART);
			handler.removeMessages(MSG_NEXT_FRAME);
			handler = null;
		}
	}

	/**
	 * 设置Bitmap资源
	 * 
	 * @param resourceId
	 */
	public void setBitmapResourceId(int resourceId) {
		// Cancels pending redraws and restarts at frame 0. The old sheet is recycled only after
		// the new one is decoded. Any exception is ignored.
		try {
			if (handler != null) {
				handler.removeMessages(MSG_RESTART);
				handler.removeMessages(MSG_NEXT_FRAME);
			}
			Bitmap temp = resourceBitmap;
			this.resourceId = resourceId;
			this.resourceBitmap = BitmapFactory.decodeStream(getResources()
					.openRawResource(resourceId));
			// One-shot sheets always use two rows: with 3 columns a pass is 3*2 = 6 frames.
			this.rows = 2;
			frameIndex = 0;
			if (temp != null) {
				temp.recycle();
			}
			postInvalidate();
		} catch (Exception e) {
		}
	}

	/**
	 * The columns are set before delegating so the decode and restart use them; they last until
	 * the one-shot pass ends.
	 */
	public void setBitmapResourceId(int resourceId, int columns) {
		this.columns = columns;
		setBitmapResourceId(resourceId);
	}

	/**
	 * The delay is set first, so both the restart and the one-shot pass use it.
	 */
	public void setBitmapResourceId(int resourceId, int columns, int frameDelay) {
		this.frameDelay = frameDelay;
		setBitmapResourceId(resourceId, columns);
	}

}
