// Stand-in for pl.droidsonroids.gif.AnimationListener of android-gif-drawable (see GifDrawable).
package pl.droidsonroids.gif;

public interface AnimationListener {
    /**
     * Called each time the animation completes a loop; loopNumber counts from 0.
     */
    void onAnimationCompleted(int loopNumber);
}
