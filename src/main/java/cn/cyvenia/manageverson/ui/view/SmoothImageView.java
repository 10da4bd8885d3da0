/*
 * Animates the view's scale and opacity together over 300 ms, from 0.5 up to 1 on transformIn and
 * from 1 down to 0.5 on transformOut. When the animation ends, the registered TransformListener
 * receives the mode that ran, STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2). The view stays at
 * the final scale and alpha afterwards, so after transformOut it remains half-size and
 * half-transparent until something resets it.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

/**
 * An image view that zooms in when shown (transformIn) and out when closed (transformOut), and
 * tells its TransformListener when either has finished.
 */
public class SmoothImageView extends ImageView {
    /**
     * These values are the mode passed to onTransformComplete, so a listener tells the two
     * transitions apart by them.
     */
    private static final int STATE_TRANSFORM_IN = 1;
    private static final int STATE_TRANSFORM_OUT = 2;
    private TransformListener mTransformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    public void transformIn() {
        startTransform(STATE_TRANSFORM_IN, 0.5f, 1f);
    }

    public void transformOut() {
        startTransform(STATE_TRANSFORM_OUT, 1f, 0.5f);
    }

    private void startTransform(final int state, float from, float to) {
        // Each call builds and starts its own animator; a second call creates a new animator while
        // any earlier one is still running.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // One animated value drives scale and alpha alike, so at the midpoint, 0.75, the
                // view is three-quarters size and three-quarters opaque.
                float scale = (float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
                setAlpha(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so one set while the animation is
                // running still gets the callback, and a null listener is simply skipped.
                if (mTransformListener != null) {
                    mTransformListener.onTransformComplete(state);
                }
            }
        });
        animator.start();
    }
}
