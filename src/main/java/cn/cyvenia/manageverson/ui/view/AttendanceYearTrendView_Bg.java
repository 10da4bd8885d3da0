/*
 * Draws the y-axis backdrop for a bar chart: eight scale labels from max down to 0 in seven equal
 * steps, short ticks left of the axis, horizontal lines across to the right edge, and a vertical
 * axis line. Nothing is drawn until setData gives a non-zero max, and setData requests the redraw
 * itself. Its top margin and the 25dp taken off the height match AttendanceYearTrendView, so with
 * the same height and max the top line meets a full-height bar's top, and the bottom line its
 * base, within a pixel.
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

public class AttendanceYearTrendView_Bg extends View {

    private static final String TAG = "AttendanceYearTrendView_Bg";

    /**
     * Shared by labels, ticks and lines; its colour is set before each of them is drawn.
     */
    public Paint paint;
    private float max;
    float curData;

    public AttendanceYearTrendView_Bg(Context context) {
        super(context);
        init();
    }

    public AttendanceYearTrendView_Bg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceYearTrendView_Bg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bottom 25dp stay free below the lowest line.
        totalWidth = getMeasuredWidth();
        totalHeight = getMeasuredHeight()-dip2px(getContext(),25);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dip2px(getContext(),10));

        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    private float height;
    private float width;
    private float totalHeight;
    private float totalWidth;
    /**
     * Field initializers run after the View constructor, so getContext() works here; marginLeft is
     * recomputed on each draw.
     */
    float marginLeft = dip2px(getContext(),16);
    float marginTop = dip2px(getContext(),10);
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(0!=max){
            width = totalWidth;
            height = totalHeight;
            float textWidth = getTextWidth(paint,(int)max+"");
            // The axis sits 8dp right of the max label's width, and labels end 8dp left of the
            // axis.
            marginLeft = dip2px(getContext(),8)+textWidth;
            for (int i = 0; i < 8; i++) {// 画线 departs
                // Float division followed by truncation: with max 10 the labels read 10, 8, 7, 5,
                // 4, 2, 1, 0.
                int scaleValue = (int) (max - max * i / 7f);
                String scaleText = scaleValue+"";
                textWidth = getTextWidth(paint,scaleText);

                paint.setColor(getResources().getColor(R.color.project_person_color));
                // Each label sits 3dp above its row's y, and the row's line is lifted 6dp (half of
                // 12dp), which puts the line near the middle of the digits.
                canvas.drawText(scaleText,marginLeft-textWidth-dip2px(getContext(),8),(height-marginTop)*i/7f+marginTop-dip2px(getContext(),3),paint);
                // 3dp ticks reach left from the axis on every row but the last, where the bottom
                // line already meets the axis.
                if(7!=i)canvas.drawLine(marginLeft-dip2px(getContext(),3),(height-marginTop)*i/7f+marginTop-dip2px(getContext(),12)/2,marginLeft,(height-marginTop)*i/7f+marginTop-dip2px(getContext(),12)/2,paint);
                // The bottom row (i = 7) is the x-axis and takes the axis colour; the others are
                // grey grid lines.
                if(i<7){
                    paint.setColor(getResources().getColor(R.color.home_grayline));
                }else{
                    paint.setColor(getResources().getColor(R.color.attendance_day_view_view2));
                }
                canvas.drawLine(marginLeft,(height-marginTop)*i/7f+marginTop-dip2px(getContext(),12)/2,width,(height-marginTop)*i/7f+marginTop-dip2px(getContext(),12)/2,paint);

            }
            paint.setColor(getResources().getColor(R.color.attendance_day_view_view2));
            // The vertical axis runs from 1px above the top line down to the bottom line.
            canvas.drawLine(marginLeft,marginTop-dip2px(getContext(),12)/2-1,marginLeft,height-dip2px(getContext(),12)/2,paint);
        }
    }

    /**
     * Sums per-character advances rounded up to whole pixels; null or empty text gives 0.
     */
    public float getTextWidth(Paint paint, String str) {
        float iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (float) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Converts dp to pixels by screen density, rounding to the nearest pixel by adding 0.5 before
     * truncation.
     */
    public float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Sets the scale top and redraws; a max of 0 leaves the view blank because onDraw checks it.
     */
    public void setData(float max) {
        this.max  = max;
        invalidate();
    }

    private void initAnimator(final float data) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "", 0, data);
        try {
            animator.setDuration(4000);
            animator.setRepeatCount(0);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    curData = 100 - (float) animation.getAnimatedValue();
                    invalidate();
                }
            });

        } catch (Exception e) {
            curData = 100 - data;
            invalidate();
        }
    }

}
