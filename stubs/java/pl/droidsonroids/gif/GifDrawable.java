// Stand-in for pl.droidsonroids.gif.GifDrawable of android-gif-drawable: the library decodes in
// native code that can't load on the JVM. This one shows the resource as a plain drawable (a GIF
// shows its first frame), and times the loops from the frame delays written in the GIF file, so
// animation listeners hear each completed loop while it plays.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {

    private final Drawable frame;
    /** Length of one loop in ms; 0 when the resource is no GIF, which then never loops. */
    private final long loopDuration;
    private final List<AnimationListener> listeners = new ArrayList<AnimationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private boolean recycled;
    private int loopNumber;
    private long remaining;
    private long startedAt;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int completed = loopNumber++;
            remaining = loopDuration;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(this, loopDuration);
            for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
                listener.onAnimationCompleted(completed);
            }
        }
    };

    /**
     * Like the library, it starts playing at once.
     */
    public GifDrawable(Resources res, int id) {
        frame = res.getDrawable(id);
        long duration = 0;
        try {
            InputStream in = res.openRawResource(id);
            duration = loopDuration(readAll(in));
            in.close();
        } catch (IOException | RuntimeException e) {
            duration = 0;
        }
        loopDuration = duration;
        remaining = duration;
        start();
    }

    /**
     * Sums the frame delays (1/100 s each); a frame without a delay counts 100 ms, as browsers
     * show it.
     */
    static long loopDuration(byte[] b) {
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            return 0;
        }
        int p = 13;
        if ((b[10] & 0x80) != 0) {
            p += 3 << ((b[10] & 7) + 1);
        }
        long total = 0;
        int delay = 0;
        while (p < b.length) {
            int block = b[p++] & 0xFF;
            if (block == 0x21) {
                int label = b[p++] & 0xFF;
                if (label == 0xF9) {
                    delay = ((b[p + 2] & 0xFF) | (b[p + 3] & 0xFF) << 8) * 10;
                }
                p = skipSubBlocks(b, p);
            } else if (block == 0x2C) {
                int packed = b[p + 8] & 0xFF;
                p += 9;
                if ((packed & 0x80) != 0) {
                    p += 3 << ((packed & 7) + 1);
                }
                p = skipSubBlocks(b, p + 1);
                total += delay == 0 ? 100 : delay;
                delay = 0;
            } else {
                break;
            }
        }
        return total;
    }

    private static int skipSubBlocks(byte[] b, int p) {
        while (b[p] != 0) {
            p += (b[p] & 0xFF) + 1;
        }
        return p + 1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public void start() {
        if (playing || recycled) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (loopDuration > 0) {
            handler.postDelayed(loopEnd, remaining);
        }
    }

    /**
     * Stops where it is; start goes on from there.
     */
    @Override
    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(loopEnd);
        remaining -= SystemClock.uptimeMillis() - startedAt;
    }

    public void pause() {
        stop();
    }

    /**
     * Plays again from the first frame.
     */
    public void reset() {
        stop();
        loopNumber = 0;
        remaining = loopDuration;
        start();
    }

    public void recycle() {
        stop();
        recycled = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frame.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        frame.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
