/*
 * Draws a horizontally scrollable bar chart of daily work hours, one bar per entry in eight equal
 * slots across the view, with each entry's shortened date under its bar. setData supplies the
 * entries and the value that maps to full bar height, and onMeasure fixes the drawing area.
 * onTouchEvent turns drags into the shared offset moveX and records the finger position currX.
 * onDraw lays the bars out from that offset, then uses drawDialog to draw a tooltip over the bar
 * under currX. Both draw loops compute bar positions the same way, so they must change together.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.AttendanceDetialMonth;

import java.util.ArrayList;
import java.util.List;

public class AttendanceMonthTrendView extends View {
    private Paint paint;
    private Paint bgPaint;
    private Paint dialogPaint;
    private static final String TAG = "AttendanceMonthTrendView";
    /**
     * Measured width, and measured height less the label strip; width and height are per-draw
     * copies, with height further reduced by marginTop to give the plot height.
     */
    private float totalWidth;
    private float totalHeight;
    private float width;
    private float height;
    private List<AttendanceDetialMonth> entries = new ArrayList<>();
    /**
     * Number of equal slots the width is split into; each bar is a quarter slot wide, so with
     * width 800 a slot is 100 px and a bar 25 px.
     */
    int number = 8;
    float marginLeft = dip2px(getContext(), 8);
    float marginTop = dip2px(getContext(), 10);
    Path path;
    /**
     * Drag state: startX is where the finger went down, endX its latest x, tempX the offset kept
     * from earlier drags, moveX the offset in use (onDraw resets a positive one to zero), and
     * currX the x that picks the tooltip bar.
     */
    float startX = 0;
    float endX = 0;
    float tempX = 0;
    float moveX = 0;
    float currX = 0;

    /**
     * 数据最大值
     */
    private float max;

    float curData;

    public AttendanceMonthTrendView(Context context) {
        super(context);
        init();
    }

    public AttendanceMonthTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceMonthTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth();
        // The bottom 25dp are left for the ticks and date labels below the bars.
        totalHeight = getMeasuredHeight() - dip2px(getContext(), 25);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dip2px(getContext(), 10));
        paint.setColor(getResources().getColor(R.color.project_person_color));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(2);
        bgPaint.setColor(getResources().getColor(R.color.attendance_view_color));

        dialogPaint = new Paint();
        dialogPaint.setAntiAlias(true);
        dialogPaint.setStyle(Paint.Style.STROKE);
        dialogPaint.setStrokeWidth(2);
        dialogPaint.setColor(getResources().getColor(R.color.water_electricity_view_line));

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(entries.size()!=0){
            width = totalWidth;
            height = totalHeight;
            // Bars stand on a baseline at height + marginTop minus half of 12dp.
            height -= marginTop;


            paint.setColor(getResources().getColor(R.color.project_person_color));
            for (int i = 0; i < entries.size(); i++) {
                AttendanceDetialMonth attendance = entries.get(i);
                String hoursText = attendance.WORKHOURS;
                float hours = 0;
                // An unparseable WORKHOURS value keeps hours 0, so its bar has no height.
                try {
                    hours = Float.parseFloat(hoursText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dates longer than three characters are cut to three plus an ellipsis.
                String label = attendance.WORKDATE;
                if (3 < label.length())
                    label = label.substring(0, 3) + "...";
                paint.setColor(getResources().getColor(R.color.project_person_color));
                float textWidth = getTextWidth(paint, label);

                // Scales so that max reaches the full plot height. With height 200, hours 6 and
                // max 8, the bar is 150 px tall.
                float y = height * hours / max;
                // Slot i starts at i slot widths plus the offset: with width 800 and moveX -150,
                // bar 3 starts at 150 before marginLeft is added.
                float x = (float) (i * width / (number * 1.0) + moveX);
                // A positive offset would leave a gap before the first bar, so it is cleared here,
                // along with tempX so the next drag starts from zero; this is where the left
                // scroll limit is kept.
                if (i == 0 && x > 0) {
                    tempX = 0;
                    moveX = 0;
                    x = (float) (i * width / (number * 1.0) + moveX);
                }
                x += marginLeft;

                // The bar rests 1 px above a baseline that matches the bottom grid line of
                // AttendanceMonthTrendView_Bg when both views have the same size.
                canvas.drawRect(x, height - y + marginTop - dip2px(getContext(), 12) / 2 - 1, (float) (x + width / (number * 4.0)), height + marginTop - dip2px(getContext(), 12) / 2 - 1, bgPaint);
                // A 3dp tick hangs below the baseline at the bar centre, an eighth of a slot from
                // x.
                canvas.drawLine((float) (x + width / (number * 8.0)), height + marginTop - dip2px(getContext(), 12) / 2, (float) (x + width / (number * 8.0)), height + marginTop - dip2px(getContext(), 12) / 2 + dip2px(getContext(), 3), paint);
                // The label is centred on the tick, with its baseline 10dp below the plot inside
                // the reserved strip.
                float textX = (float) (x + width / (number * 8.0) - textWidth / 2);
                canvas.drawText(label, textX, height + marginTop + dip2px(getContext(), 10), paint);
            }

            // A second pass draws the tooltip after all bars so no later bar covers it.
            for (int i = 0; i < entries.size(); i++) {
                AttendanceDetialMonth attendance = entries.get(i);
                String hoursText = attendance.WORKHOURS;
                float hours = 0;
                try {
                    hours = Float.parseFloat(hoursText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                float y = height * hours / max;
                float x = (float) (i * width / (number * 1.0) + moveX);
                if (i == 0 && x > 0) {
                    tempX = 0;
                    moveX = 0;
                    x = (float) (i * width / (number * 1.0) + moveX);
                }
                x += marginLeft;

                // The hit zone is a third of a slot wide from x, wider than the bar: with width
                // 800 it spans 33 px against a 25 px bar.
                if (x < currX && currX < x + width / (number * 3.0)) {
                    Log.e(TAG, "y:" + y + ",height" + height + ",dip2px(getContext(), 15)" + dip2px(getContext(), 15));
                    // When the bar top is within 15dp of the plot top, the tooltip is anchored at
                    // the baseline, since the box rises 27dp above its anchor.
                    if (height < dip2px(getContext(), 15) + y) {
                        y = 0;
                    }
                    // The pointer sits at the bar centre, 5dp above the bar top.
                    drawDialog(canvas, attendance, (float) (x + width / (number * 8.0)), height - y + marginTop - dip2px(getContext(), 12) / 2 - dip2px(getContext(), 5));
                }
            }
        }
    }

    /**
     * Draws a 27dp tall box above top with a small 2dp pointer down at pointerX. The box fits the
     * wider of the two text lines. If the box would cross an edge it is pinned 2 px inside, and
     * the padding grows from 4dp to 8dp.
     */
    public void drawDialog(Canvas canvas, AttendanceDetialMonth attendance, float pointerX, float top) {
        path = new Path();
        String dateText = attendance.WORKDATE + "号";

        float textWidth = getTextWidth(paint, dateText);
        String hoursText = "工时：" + attendance.WORKHOURS;

        float textWidth1 = getTextWidth(paint, hoursText);

        if (textWidth < textWidth1) {
            textWidth = textWidth1;
        }
        float left = pointerX - (dip2px(getContext(), 4) + textWidth) / 2;
        float right = pointerX + (dip2px(getContext(), 4) + textWidth) / 2;
        // The right-edge check runs second and uses width from the last onDraw, so it decides
        // placement when both edges are crossed.
        if (left < 0) {
            left = 2;
            right = left + (dip2px(getContext(), 8) + textWidth);
        }
        if (right > width) {
            right = width - 2;
            left = right - (dip2px(getContext(), 8) + textWidth);
        }
        // Outline along the bottom with the pointer notch, then up 27dp and back, stroked with
        // dialogPaint.
        path.moveTo(left, top);

        path.lineTo(pointerX - dip2px(getContext(), 2), top);
        path.lineTo(pointerX, top + dip2px(getContext(), 2));
        path.lineTo(pointerX + dip2px(getContext(), 2), top);
        path.lineTo(right, top);

        path.lineTo(right, top - dip2px(getContext(), 27));
        path.lineTo(left, top - dip2px(getContext(), 27));
        path.lineTo(left, top);

        canvas.drawPath(path, dialogPaint);
        paint.setColor(getResources().getColor(R.color.white));

        // The same shape inset by 1 px is filled white with paint, whose colour is restored after
        // because onDraw keeps using it for labels.
        path = new Path();
        path.moveTo(left + 1, top - 1);

        path.lineTo(pointerX - dip2px(getContext(), 2), top - 1);
        path.lineTo(pointerX, top + dip2px(getContext(), 2) - 1);
        path.lineTo(pointerX + dip2px(getContext(), 2), top - 1);
        path.lineTo(right - 1, top - 1);

        path.lineTo(right - 1, top - dip2px(getContext(), 27) + 1);
        path.lineTo(left + 1, top - dip2px(getContext(), 27) + 1);
        path.lineTo(left + 1, top - 1);
        canvas.drawPath(path, paint);
        paint.setColor(getResources().getColor(R.color.project_person_color));

        // The date baseline is 16dp and the hours baseline 4dp above the box bottom, each centred
        // in the box.
        canvas.drawText(dateText, (right + left) / 2 - textWidth / 2, top - dip2px(getContext(), 16), paint);
        textWidth = getTextWidth(paint, hoursText);
        canvas.drawText(hoursText, (right + left) / 2 - textWidth / 2, top - dip2px(getContext(), 4), paint);
    }

    /**
     * Sums each character's width rounded up, so the result can exceed the exact width by up to 1
     * px per character; null or empty text gives 0.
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
     * Returns true for every event so the view keeps the whole gesture; down and move both set
     * currX and redraw, so the tooltip follows the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //当触摸事件发生时被调用的方法
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                currX = startX;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                currX = endX;
                // Offset is the earlier drags' total plus this drag's distance.
                moveX = tempX + endX - startX;



                // Right edge of the last slot; if a leftward drag would pull it inside the view,
                // the offset is set so it ends exactly at width. With 12 entries and width 800 the
                // content is 1200 px wide, so moveX stops at -400.
                float lastRight = (float) (moveX + (entries.size() - 1) * width / (number * 1.0) + width / (number * 1.0));
                if(lastRight<width)
                {
                    moveX=(float)(width - ((entries.size() - 1) * width / (number*1.0) + width / (number*1.0)));
                }

                invalidate();
                Log.e(TAG, "startX:" + startX + ",endX:" + endX + ",tempX:" + tempX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset only becomes the base for the next drag once the finger lifts or a
                // parent takes the gesture over.
                tempX = moveX;

                break;
        }
        return true;
    }

    /**
     * Rounds to the nearest whole pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setData(List<AttendanceDetialMonth> entries, float max) {
        // Keeps the given list itself, not a copy.
        this.entries = entries;
        this.max = max;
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
