/*
 * Draws a round selection indicator sized from the view's measured width: an outlined circle when
 * unselected, and an outlined circle around a filled center dot when selected. onMeasure caches
 * the measured size, setData stores the selected flag and requests a redraw, and onDraw reads both
 * to pick which circles to paint. Every layer uses the one shared Paint, whose color is reset
 * before each circle, so later circles cover earlier ones.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvenia.manageverson.R;

public class CircleFeedBackView extends View {

    private static final String TAG = "CircleFeedBackView";
    private Paint paint;
    private float totalWidth;
    private float totalHeight;
    private float width;
    private float height;
    private boolean selected;



    public CircleFeedBackView(Context context) {
        super(context);
        init();
    }

    public CircleFeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleFeedBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw has no measure specs, so the size is kept here. onDraw copies it before drawing,
        // which means any draw before the first measure works from zero.
        totalWidth = getMeasuredWidth();
        totalHeight = getMeasuredHeight();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dip2px(getContext(), 1));
        paint.setColor(getResources().getColor(R.color.attendance_day_view_view));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = totalWidth;
        height = totalHeight;
        // Every circle is centered at (width/2, width/2), so only the width sets the geometry. A
        // full disc with a white disc 1dp smaller on top leaves a 1dp outline. Example: width
        // 100px at density 2 gives radii 50, 48 and 40, which is a 2px ring, an 8px white gap and
        // a dot of radius 40.
        if(selected==true){
            paint.setColor(getResources().getColor(R.color.biaoti));
            canvas.drawCircle((float)(width / 2.0), (float)(width / 2.0) ,(float)(width / 2.0) , paint);
            paint.setColor(getResources().getColor(R.color.white));
            canvas.drawCircle((float)(width / 2.0),  (float)(width / 2.0) ,(float)(width / 2.0)-dip2px(getContext(), 1) , paint);
            paint.setColor(getResources().getColor(R.color.biaoti));
            canvas.drawCircle((float)(width / 2.0),  (float)(width / 2.0) ,(float)(width / 2.0)-dip2px(getContext(), 5) , paint);
        }else{
            // Unselected draws only the outline pair, with no center dot.
            paint.setColor(getResources().getColor(R.color.attendance_day_view_view));
            canvas.drawCircle((float)(width / 2.0), (float)(width / 2.0) ,(float)(width / 2.0) , paint);
            paint.setColor(getResources().getColor(R.color.white));
            canvas.drawCircle((float)(width / 2.0),  (float)(width / 2.0) ,(float)(width / 2.0)-dip2px(getContext(), 1) , paint);
        }
    }

    /**
     * Multiplies by the display density and rounds half up through the int cast, so results are
     * whole pixels; e.g. 5dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
     */
    public static float dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    float curData;
    /**
     * Stores the flag and redraws; invalidate must be called on the UI thread.
     */
    public void setData(boolean selected){
        this.selected=selected;
        invalidate();
    }
    /**
     * Animates from 0 to getdata over 4 seconds and stores 100 minus the current value in curData,
     * redrawing on each frame; e.g. getdata 60 moves curData from 100 down to 40. If setup throws,
     * curData goes straight to the final value.
     */
    private void initAnimator(float getdata) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "", 0, getdata);
        try {
            animator.setDuration(4000);
            animator.setRepeatCount(0);
            animator.start();

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    curData = 100f - (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        } catch (Exception e) {
            curData = 100f-getdata;
            invalidate();
        }
    }
}
