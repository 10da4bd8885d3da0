/*
 * Draws the value axis and grid behind the bar chart: eight labels from max down to 0 on the left,
 * a horizontal line per row, and a vertical axis line. Rows use the same 25dp bottom strip, 10dp
 * top margin and half-12dp offset as AttendanceMonthTrendView, so the bottom row meets its bar
 * baseline when both views share a size. setData stores max and redraws; nothing is drawn while
 * max is 0.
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

public class AttendanceMonthTrendView_Bg extends View {
    public Paint paint;
    private static final String TAG = "AttendanceMonthTrendView_Bg";
    private float totalWidth;
    private float totalHeight;
    private float width;
    private float height;

    float marginLeft = dip2px(getContext(), 16);
    float marginTop = dip2px(getContext(), 10);


    /**
     * 数据最大值
     */
    private float max;

    float curData;

    public AttendanceMonthTrendView_Bg(Context context) {
        super(context);
        init();
    }

    public AttendanceMonthTrendView_Bg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceMonthTrendView_Bg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth();
        totalHeight = getMeasuredHeight() - dip2px(getContext(), 25);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(dip2px(getContext(), 10));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(0!=max)
        {
            width = totalWidth;
            height = totalHeight;
            float maxWidth = getTextWidth(paint, "" + (int) (max));
            // The margin is the max label's width plus 8dp, so every label's right edge lands at
            // that width.
            marginLeft = dip2px(getContext(), 8) + maxWidth;
            for (int i = 0; i < 8; i++) {
                // Row i shows max reduced by i sevenths, truncated: with max 8, row 3 gives 8 -
                // 3.43 = 4.57, shown as 4, and row 7 gives 0.
                int scaleValue = (int) (max - max * i / 7.0f);
                String scaleText = "" + scaleValue;
                float textWidth = getTextWidth(paint, scaleText);

                paint.setColor(getResources().getColor(R.color.project_person_color));

                // Row i lies i sevenths of the way from marginTop to height; the label baseline is
                // 3dp above that point and the row's lines half of 12dp above it.
                canvas.drawText(scaleText, marginLeft - textWidth - dip2px(getContext(), 8), (height - marginTop) * i / 7.0f + marginTop-dip2px(getContext(), 3), paint);

                // A 3dp tick left of the axis marks every row but the bottom one.
                if(7!=i)
                {
                    canvas.drawLine(marginLeft - dip2px(getContext(), 3), (height - marginTop) * i / 7.0f + marginTop - dip2px(getContext(), 12) / 2, marginLeft, (height - marginTop) * i / 7.0f + marginTop - dip2px(getContext(), 12) / 2, paint);
                }


                // Grid rows use the light line colour; the bottom row uses the axis colour.
                if (i < 7) {
                    paint.setColor(getResources().getColor(R.color.home_grayline));
                } else {
                    paint.setColor(getResources().getColor(R.color.attendance_day_view_view2));
                }

                canvas.drawLine(marginLeft, (height - marginTop) * i / 7.0f + marginTop - dip2px(getContext(), 12) / 2, width, (height - marginTop) * i / 7.0f + marginTop - dip2px(getContext(), 12) / 2, paint);
            }
            paint.setColor(getResources().getColor(R.color.attendance_day_view_view2));
            // The axis runs from 1 px above the top row down to the bottom row.
            canvas.drawLine(marginLeft, marginTop - dip2px(getContext(), 12) / 2-1, marginLeft, height - dip2px(getContext(), 12) / 2, paint);
        }

    }

    /**
     * Per-character widths rounded up and summed; 0 for null or empty text.
     */
    public float getTextWidth(Paint paint, String text) {
        float iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (float) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Rounds dp to the nearest whole pixel.
     */
    public float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setData(float max) {
        this.max = max;
        invalidate();
    }

    /**
     * 初始化动画
     */
    private void initAnimator(float data) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "", 0, data);
        try {
            animator.setDuration(4000);
            animator.setRepeatCount(0);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    curData = 100 - (float)animation.getAnimatedValue();
                    invalidate();
                }
            });
        } catch (Exception e) {
            curData = 100 - data;
            invalidate();
        }
    }
}
