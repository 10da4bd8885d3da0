/*
 * Draws a vertical scale for a bar chart: eight labels stepping from max down to 0, short tick
 * marks, horizontal grid lines and a vertical axis line. setData stores max and redraws; while max
 * is 0 nothing is drawn. The left margin is recomputed on each draw from the width of the max
 * label. The top and bottom rows fall at the same heights as AttendanceDayTrendView's bar tops for
 * a count of max and its baseline, given equal measured heights, since both use a 20dp top margin,
 * a 25dp bottom band and a half-12dp offset.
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

public class AttendanceDayTrendView_Bg extends View {
    private static final String TAG = "AttendanceDayTrendView_Bg";
    /**
     * 画笔
     */
    public Paint paint;
    //数据
    private float max;

    //控件的宽高
    private float width;
    private float height;
    private float totalWidth;
    private float totalHeight;
    /**
     * Replaced on each draw by 8dp plus the width of the max label.
     */
    float marginLeft = dip2px(getContext(), 16);
    float marginTop = dip2px(getContext(), 20);

    float curData;

    public AttendanceDayTrendView_Bg(Context context) {
        super(context);
        init();
    }

    public AttendanceDayTrendView_Bg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceDayTrendView_Bg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth();
        totalHeight = getMeasuredHeight()-dip2px(getContext(),25);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dip2px(getContext(),10));
        paint.setStrokeWidth(1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (0==max){
            return;
        }

        width = totalWidth;
        height = totalHeight;

        //外层坐标数字
        float zbszMaxWidth = getTextWidth(paint,""+(int) max);
        // For max 120 the margin is the width of "120" plus 8dp, so longer numbers push the axis
        // right.
        marginLeft = dip2px(getContext(),8)+zbszMaxWidth;
        for (int i = 0; i < 8; i++) {
            // Labels step down in sevenths and are truncated: max 100 gives 100, 85, 71, 57, 42,
            // 28, 14, 0.
            int scaleValue = (int) (max - (max * i) / 7);
            String scaleText = scaleValue+"";
            float textWidth = getTextWidth(paint,scaleText);
            //刻度数字
            paint.setColor(getResources().getColor(R.color.project_person_color));
            // Each label is right-aligned 8dp left of the axis, with its baseline 3dp above its
            // row.
            canvas.drawText(scaleText, marginLeft-textWidth-dip2px(getContext(),8), marginTop +((height-marginTop) * i) / 7-dip2px(getContext(),3), paint);
            //指示线
            if (7!=i) {
                canvas.drawLine(marginLeft-dip2px(getContext(),3), marginTop + ((height-marginTop) * i) / 7-dip2px(getContext(),12)/2,marginLeft, marginTop +((height-marginTop) * i) / 7-dip2px(getContext(),12)/2, paint);
            }
            //横向网格线
            if (i<7){
                paint.setColor(getResources().getColor(R.color.home_grayline));
            }else{
                paint.setColor(getResources().getColor(R.color.attendance_day_view_view2));
            }
            canvas.drawLine(marginLeft, marginTop + ((height-marginTop) * i) / 7-dip2px(getContext(),12)/2,width, marginTop +((height-marginTop) * i) / 7-dip2px(getContext(),12)/2, paint);
        }
        //纵轴
        paint.setColor(getResources().getColor(R.color.attendance_day_view_view2));
        // The axis runs at marginLeft from 1 px above the top row down to the bottom row.
        canvas.drawLine(marginLeft,marginTop-dip2px(getContext(),12)/2-1,marginLeft,height-dip2px(getContext(),12)/2,paint);
    }

    public float getTextWidth(Paint paint, String str) {
        // Sums the per-character advances, each rounded up to a whole pixel; null or empty text
        // gives 0.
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

    public float dip2px(Context context, float dipValue) {
        // Rounds dp to the nearest whole pixel but returns a float.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setData(float max){
        // A max of 0 keeps the view blank, since onDraw returns early.
        this.max = max;
        invalidate();
    }


    /**
     * Animates from 0 to data over 4 s, storing 100 minus the animated value in curData and
     * redrawing on each frame; if setup throws, curData is set straight to 100 - data.
     */
    private void initAnimator(float data) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "", 0f, data);
        try {
            animator.setDuration(4000);
            animator.setRepeatCount(0);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取当前属性值
                    curData = (float) animation.getAnimatedValue();
                    curData = 100-curData;
                    // 重绘
                    invalidate();
                }
            });
        }catch (Exception e){
            curData = 100-data;
            invalidate();
        }
    }

}
