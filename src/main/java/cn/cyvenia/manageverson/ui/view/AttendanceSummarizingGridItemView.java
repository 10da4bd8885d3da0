/*
 * Draws one cell of a monthly attendance calendar: a shaded circular piece in the lower-right
 * corner, the record's number text near the top and its day of month, padded to two digits, near
 * the bottom. setData replaces the record that the next onDraw reads, and onMeasure supplies the
 * cell size.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.AttendanceSummarizingMonthCalendar;

public class AttendanceSummarizingGridItemView extends View {
    private Paint paint;
    private static final String TAG = "AttendanceSummarizingGridItemView";
    Path path;
    private float totalWidth;
    private float totalHeight;
    private float width;
    private float height;
    /**
     * Starts as an empty record so onDraw has one to read before setData is called.
     */
    private AttendanceSummarizingMonthCalendar attendancesummarizingmonthcalendar = new AttendanceSummarizingMonthCalendar();

    float curData;

    public AttendanceSummarizingGridItemView(Context context) {
        super(context);
        init();
    }

    public AttendanceSummarizingGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceSummarizingGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unlike the chart views, no strip is reserved; the full height is used.
        totalWidth = getMeasuredWidth();
        totalHeight = getMeasuredHeight() ;
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dip2px(getContext(), 10));
        paint.setColor(getResources().getColor(R.color.white));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String number = attendancesummarizingmonthcalendar.number;

        paint.setColor(getResources().getColor(R.color.shallowBlue));
        width = totalWidth;
        height = totalHeight ;
        // Centre at the right edge and twice the height, radius 1.5 heights, so only a curved
        // piece shows: with height 100 it starts at y 50 on the right edge and covers the bottom
        // edge from 112 px left of it.
        canvas.drawCircle(width,height*2,(float)(height+height/2.0),paint);

        paint.setColor(getResources().getColor(R.color.attendance_summarixing_view_text_color));

        float textWidth = getTextWidth(paint, number);
        // Text narrower than the cell is centred; wider text starts at the left edge. The baseline
        // sits at two fifths of the height.
        if(textWidth<width){
            canvas.drawText(number, (float) ((width-textWidth)/2.0),(float)(height*2/5.0), paint);
        }else {
            canvas.drawText(number, 0,(float)(height*2/5.0), paint);
        }

        // The day is padded to two digits, so 7 becomes 07 and 12 stays 12, then centred 5dp above
        // the bottom.
        int date = attendancesummarizingmonthcalendar.DATE;
        if (date <10){
            number = "0"+date;
        }else {
            number = ""+date;
        }
        textWidth = getTextWidth(paint, number);
        canvas.drawText(number, (float) ((width-textWidth)/2.0),(float)(height-dip2px(getContext(), 5)), paint);


    }



    /**
     * Per-character widths rounded up and summed; 0 for null or empty text.
     */
    public static float getTextWidth(Paint paint, String text) {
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
    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setData(AttendanceSummarizingMonthCalendar calendar) {
        this.attendancesummarizingmonthcalendar= calendar;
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
