/*
 * Drives a WaveView by animating its waveShiftRatio from 0 to 1 in a linear, endless loop. start()
 * replaces any running animation, and cancel() stops it and drops it.
 */
package norralix.charger.faster.booster.batterysaver.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Shifts a WaveView's waves endlessly between start() and cancel().
 */
public class WaveHelper {

    private final WaveView waveView;
    private ObjectAnimator animator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        // Stops any earlier animator, so repeated calls never leave two running on the same view.
        cancel();
        // ObjectAnimator finds setWaveShiftRatio by this property name, so renaming that setter
        // breaks the animation.
        animator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // One full wavelength of shift per second. The linear interpolator keeps the speed
        // constant across repeats.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
