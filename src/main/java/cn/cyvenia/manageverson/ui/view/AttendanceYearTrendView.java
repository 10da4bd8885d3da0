/*
 * Draws a sideways-scrolling bar chart of hours per date, with number (8) columns across the view
 * and a tick plus a shortened date under each bar. Dragging shifts all columns by moveX:
 * onTouchEvent limits leftward travel, and onDraw resets the offset to 0 once the first column
 * would pass right of its start. currX keeps the last touched x, and onDraw then draws a box with
 * the full date and hours over the bar beneath it. setData supplies the entries and the scale top;
 * an empty list draws nothing.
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
import cn.cyvenia.manageverson.bean.AttendanceYear;

import java.util.ArrayList;
import java.util.List;

public class AttendanceYearTrendView extends View {

    private static final String TAG = "AttendanceYearTrendView";

    /**
     * Shared by labels, ticks and the dialog's white fill; drawDialog switches its colour and then
     * sets it back.
     */
    private Paint paint;
    /**
     * Fill paint for the bars.
     */
    private Paint bgPaint;
    /**
     * Stroke paint for the dialog's outline.
     */
    private Paint dialogPaint;
    private float max;
    private List<AttendanceYear> entries = new ArrayList<>();
    float curData;
    Path path;
    //控制显示列数
    int number = 8;

    public AttendanceYearTrendView(Context context) {
        super(context);
        init();
    }

    public AttendanceYearTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceYearTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bottom 25dp are kept for the date labels, whose baseline ends up at totalHeight +
        // 10dp.
        totalWidth = getMeasuredWidth();
        totalHeight = getMeasuredHeight()-dip2px(getContext(),25);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dip2px(getContext(),10));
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

        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    private float height;
    private float width;
    private float totalHeight;
    private float totalWidth;
    /**
     * Field initializers run after the View constructor, so getContext() is available here.
     */
    float marginLeft = dip2px(getContext(),8);
    float marginTop = dip2px(getContext(),10);
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(entries.size()!=0){

            width = totalWidth;
            height = totalHeight;
            // Bars range from the base up to marginTop, so a bar of max hours is height pixels
            // tall.
            height-=marginTop;
            paint.setColor(getResources().getColor( R.color.project_person_color));

            for (int i = 0; i < entries.size(); i++) {// 画线 departs
                AttendanceYear entry = entries.get(i);

                // WORKHOURS must parse as a float; Float.parseFloat throws otherwise.
                float workhours = Float.parseFloat(entry.WORKHOURS);
                String label = entry.WORKDATE;
                // Labels longer than three characters are cut to their first three plus an
                // ellipsis so they fit under a column.
                if(3<label.length())label=label.substring(0, 3)+"...";

                paint.setColor(getResources().getColor(R.color.project_person_color));
                float textWidth = getTextWidth(paint,label);
                // Bar length in proportion to max: with height 400 and max 10, 8 hours gives 320.
                float barHeight = height*workhours/max;

                // Each column is width / number wide and shifted by the drag offset: with width
                // 800, column i starts at 100 * i + moveX.
                float barX= (float) (i * width / (number*1.0)+moveX);

                // Only the first column (barX = moveX) can trigger this. A positive moveX means a
                // drag past the start, so the drawn and the kept offset are both cleared and the
                // next drag starts from 0.
                if(0==i&&barX>0){
                    tempX=0;
                    moveX=0;
                    barX= (float) (i * width / (number*1.0)+moveX);
                }
                barX+=marginLeft;

                // The bar is a quarter of a column wide (width / (number * 4)), and its base sits
                // 6dp plus 1px above totalHeight.
                canvas.drawRect(barX, height - barHeight+marginTop-dip2px(getContext(),12)/2-1, (float) (barX + width / (number * 4.0)), height+marginTop-dip2px(getContext(),12)/2-1,bgPaint);
                // A 3dp tick hangs below the base at the bar's centre, width / (number * 8) from
                // its left edge.
                canvas.drawLine((float) (barX+ width / (number * 8.0)), height+marginTop-dip2px(getContext(),12)/2,(float) (barX+ width / (number * 8.0)), height+marginTop-dip2px(getContext(),12)/2+dip2px(getContext(),3),paint);

                // The label is centred under the tick, with its baseline 10dp below the plot area.
                canvas.drawText(label,(float) (barX+ width / (number * 8.0)-textWidth/2.0),height+marginTop+dip2px(getContext(),10),paint);

            }
            // Second pass, so each box is painted after every bar and no bar to its right covers
            // it.
            for (int i = 0; i < entries.size(); i++) {// 画框（包含文字）
                AttendanceYear entry = entries.get(i);

                float workhours = Float.parseFloat(entry.WORKHOURS);
                float barHeight = height*workhours/max;
                // Same x and the same reset as in the first pass, so the hit test matches the
                // drawn positions.
                float barX= (float) (i * width / (number*1.0)+moveX);

                if(0==i&&barX>0){
                    tempX=0;
                    moveX=0;
                    barX= (float) (i * width / (number*1.0)+moveX);
                }
                barX+=marginLeft;

                // The hit zone runs from the bar's left edge across a third of a column (width /
                // (number * 3)), a little wider than the bar: at width 800 it is 33.3px against a
                // 25px bar. Before any touch, currX and moveX are 0, so every barX is at least
                // marginLeft and no box is drawn.
                if(barX<currX&&currX<barX + width / (number*3.0)){
                    // The box is 27dp tall; when a bar leaves less than 30dp above it, the box is
                    // placed at the base instead of the bar top.
                    if(height<dip2px(getContext(),30)+barHeight)barHeight=0;
                    drawDialog(canvas,entry,(float) (barX+ width / (number * 8.0)),height - barHeight+marginTop-dip2px(getContext(),12)/2-dip2px(getContext(),5));
                }
            }
        }
    }

    /**
     * Draws a box whose bottom edge is at centerY, with a 2dp notch pointing down at centerX,
     * holding the date and, under it, the hours with a unit suffix. It is the wider text's width
     * plus 4dp, centred on centerX, and moved to start 2px from the left or end 2px before width
     * (the value set by the last onDraw) when it would cross an edge. The outline is stroked
     * first, then the same shape inset by 1px is filled white to hide the bars behind it, and the
     * text goes on top.
     */
    public void drawDialog(Canvas canvas,AttendanceYear entry,float centerX,float centerY){
        path = new Path();
        String dateText = entry.WORKDATE;
        float textWidth = getTextWidth(paint,dateText);

        int step = 27;
        int center = 2;
        String hoursText = entry.WORKHOURS+"小时";
        float hoursWidth = getTextWidth(paint,hoursText);
        if(textWidth<hoursWidth)textWidth = hoursWidth;
        float left = (centerX - (dip2px(getContext(), 4)+textWidth)/2);
        float right = (centerX + (dip2px(getContext(), 4)+textWidth)/2);
        if(left<0){
            left = 2;
            right = (left + (dip2px(getContext(), 8)+textWidth));
        }
        if(right>width){
            right = (width - 2);
            left = (right - (dip2px(getContext(), 8)+textWidth));
        }
        path.moveTo(left, centerY);
        path.lineTo(centerX - dip2px(getContext(),center), centerY);
        path.lineTo(centerX, dip2px(getContext(),center) + centerY);
        path.lineTo(dip2px(getContext(),center)+ centerX, centerY);
        path.lineTo(right, centerY);
        path.lineTo(right, centerY - dip2px(getContext(), step));
        path.lineTo(left, centerY - dip2px(getContext(), step));
        path.lineTo(left, centerY);
        canvas.drawPath(path, dialogPaint);
        // paint is a fill paint, so this pass fills the shape; its colour goes back to the text
        // colour afterwards because onDraw's labels share it.
        paint.setColor(getResources().getColor(R.color.white));

        path = new Path();
        path.moveTo(1+left, centerY-1);
        path.lineTo(centerX - dip2px(getContext(),center), centerY-1);
        path.lineTo(centerX, dip2px(getContext(),center) + centerY-1);
        path.lineTo(dip2px(getContext(),center)+ centerX, centerY-1);
        path.lineTo(right-1, centerY-1);
        path.lineTo(right-1, centerY - dip2px(getContext(), step)+1);
        path.lineTo(1+left, centerY - dip2px(getContext(), step)+1);
        path.lineTo(1+left, centerY-1);
        canvas.drawPath(path, paint);

        paint.setColor(getResources().getColor(R.color.project_person_color));

        // The date baseline sits 16dp and the hours baseline 4dp above the bottom edge, both
        // centred in the box.
        canvas.drawText(dateText,(right + left)/2-textWidth/2,centerY - dip2px(getContext(), 16),paint);
        textWidth = getTextWidth(paint,hoursText);
        canvas.drawText(hoursText,(right + left)/2-textWidth/2,centerY - dip2px(getContext(), 4),paint);
    }

    /**
     * Sums per-character advances rounded up to whole pixels; null or empty text gives 0.
     */
    public static float getTextWidth(Paint paint, String str) {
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
     * Drag state: startX is where the current drag began, tempX the offset kept from earlier
     * drags, moveX the offset being drawn, and currX the last touched x used to pick the box.
     */
    float startX = 0;
    float endX = 0;
    float tempX = 0;
    float moveX = 0;
    float currX = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                startX = event.getX();
                // A tap alone selects a column: currX moves and the redraw shows the box for the
                // bar under it.
                currX =  startX;
                invalidate();
                break;
            }case MotionEvent.ACTION_MOVE:{
                endX = event.getX();
                currX =  endX;
                // The new offset is the kept offset plus this drag's displacement; dragging left
                // makes it negative.
                moveX = tempX+endX-startX;


                // lastRight is the right edge of the last column. If dragging leaves it short of
                // width, moveX is clamped so the last column ends at width. For example, with 12
                // entries, width 800 and 8 columns, moveX stops at -400.
                double nSlide=number*1.0;
                // 向左滑动时不超过最后一列
                float lastRight = (float) ((entries.size()-1)* width / nSlide+moveX+width / nSlide);
                if(lastRight<width)moveX = (float) (width-((entries.size()-1)* width / nSlide+width / nSlide));
                invalidate();
                Log.e(TAG, "startX:"+startX+",endX:"+endX+",tempX:"+tempX);
                break;
            }case MotionEvent.ACTION_UP:case MotionEvent.ACTION_CANCEL:{
                // tempX keeps the offset between drags (ended by a lift or by a parent taking the
                // gesture over), and the next drag adds its own displacement to it.
                tempX = moveX;
                break;
            }
            default:break;
        }
        return true;
    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 before truncation to round to the
     * nearest pixel.
     */
    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Keeps the list by reference and the scale top without requesting a redraw, and leaves the
     * scroll offset as it was. max should be above zero for bar heights to be finite.
     */
    public void setData(List<AttendanceYear> entries,float max) {
        this.entries = entries;
        this.max  = max;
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
