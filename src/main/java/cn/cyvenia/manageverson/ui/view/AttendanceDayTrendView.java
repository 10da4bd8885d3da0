/*
 * Draws a horizontally scrollable bar chart of attendance entries: one bar per entry with a
 * shortened group label beneath it, plus a bubble with the full group name and headcount above the
 * bar nearest the last touch. setData supplies the entries and the value that maps to full bar
 * height. onMeasure reserves a 25dp band at the bottom for labels, and onDraw lays each entry into
 * a slot one eighth of the view width wide, shifted by the scroll offset moveX. onTouchEvent
 * updates moveX and currX from drags and redraws; a second pass in onDraw then uses currX to
 * choose which entry's bubble to draw.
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
import cn.cyvenia.manageverson.bean.Attendance;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDayTrendView extends View {
    private static final String TAG = "AttendanceDayTrendView";
    //数据
    private List<Attendance> entries = new ArrayList<>();
    /**
     * Count that maps to the full plot height, since a bar is personCount * height / max tall.
     */
    private float max;
    float curData;
    /**
     * 画笔
     */
    private Paint paint;
    private Paint bgPaint;
    private Paint dialogPaint;

    //控件的宽高
    private float width;
    private float height;
    private float totalWidth;
    private float totalHeight;
    /**
     * Slots per view width: each entry gets width/number, its bar a quarter of a slot, and its
     * centre tick an eighth of a slot from the bar start.
     */
    int number = 8;
    /**
     * Field initialisers run after the View super constructor, so getContext() is already set
     * here.
     */
    float marginLeft = dip2px(getContext(), 15);
    float marginTop = dip2px(getContext(), 20);

    Path path;

    public AttendanceDayTrendView(Context context) {
        super(context);
        init();
    }

    public AttendanceDayTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceDayTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth();
        // The chart area excludes a 25dp band at the bottom, where the labels are drawn below the
        // baseline.
        totalHeight = getMeasuredHeight()-dip2px(getContext(),25);
    }

    /**
     * paint is recoloured throughout drawing for labels, ticks and the bubble fill; bgPaint fills
     * the bars; dialogPaint strokes the bubble outline.
     */
    private void init() {
        //文字
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dip2px(getContext(),10));
        paint.setColor(getResources().getColor(R.color.attendance_day_view_view));

        //图
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(1);
        bgPaint.setColor(getResources().getColor(R.color.attendance_view_color));

        //详情  详情框的颜色
        dialogPaint = new Paint();
        dialogPaint.setAntiAlias(true);
        dialogPaint.setStyle(Paint.Style.STROKE);
        dialogPaint.setStrokeWidth(1);
        dialogPaint.setColor(getResources().getColor(R.color.water_electricity_view_line));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries nothing is drawn, not even a bubble.
        if (entries.size()==0){
            return;
        }
        //方框的高
        float boxHeight;
        //方框的坐标
        float boxStartX;
        float slotX;
        width = totalWidth;
        height = totalHeight;
        // The plot height excludes the top margin; the bars' baseline sits at height + marginTop,
        // raised by half of 12dp.
        height =height-marginTop;
        paint.setColor(getResources().getColor(R.color.attendance_day_view_view));
        for (int i = 0; i < entries.size(); i++) {
            Attendance attendance = entries.get(i);
            //数字
            String personNums = attendance.PERSONNUM;
            int personCount = 0;
            // A PERSONNUM that is null or not an integer is logged and drawn as a zero-height bar.
            try{
                personCount =  Integer.parseInt(personNums);
            }catch (Exception e){
                e.printStackTrace();
            }
            // With height 300, max 50 and 20 people, the bar is 120 px tall.
            boxHeight = personCount*height/(max);
            //方框的坐标
           String label = attendance.LABORGROUPNAME;
           // Labels longer than three characters are cut to three plus an ellipsis so they fit
           // under a slot.
           if (3<label.length()){
               label = label.substring(0,3)+"...";
           }
            paint.setColor(getResources().getColor(R.color.project_person_color));
            float textWidth = getTextWidth(paint,label);
            // Item i starts i slots in, each slot width/number wide (8 per view width), shifted
            // by the scroll offset moveX. With width 800 a slot is 100 px, so i=3 and moveX=-150
            // gives 150.
            slotX = (float)(i*width/(number*1.0)+moveX);
            // If the first slot would start right of 0, both the live and committed offsets reset
            // to 0 and slotX is recomputed, so the list can't be dragged past its left edge.
            if (0==i && slotX>0){
                tempX = 0;
                moveX = 0;
                slotX = (float)(i*width/(number*1.0)+moveX);
            }
            // The bar starts marginLeft into its slot and is a quarter of a slot wide (25 px when
            // width is 800), running from boxHeight above the baseline down to the baseline.
            boxStartX = slotX+marginLeft;
            //绘制方框
            canvas.drawRect(boxStartX,
                    height-boxHeight+marginTop-dip2px(getContext(),12)/2-1,
                    (float) (boxStartX + width / (number*4.0)),
                    height + marginTop-dip2px(getContext(),12)/2-1,
                    bgPaint);

            //画竖线
            paint.setColor(getResources().getColor(R.color.attendance_day_view_view));
            // A 3dp tick hangs below the baseline at the bar's centre, an eighth of a slot from
            // its start.
            canvas.drawLine((float) (boxStartX + width / (number*8.0)),
                    height + marginTop-dip2px(getContext(),12)/2,
                    (float) (boxStartX + width / (number*8.0)),
                    height + marginTop-dip2px(getContext(),12)/2+dip2px(getContext(),3),
                    paint);

            //画文字
            float textX = (float) (boxStartX + width / (number*8.0) - textWidth/2);
            // textX centres the label on the tick; its baseline is 10dp below the plot, inside the
            // reserved band.
            paint.setColor(getResources().getColor(R.color.project_person_color));
            canvas.drawText(label, textX,
                    height + marginTop + dip2px(getContext(), 10), paint);

        }

        //显示详情
        for (int i = 0; i < entries.size(); i++) {
            // This pass runs after all bars are drawn, so the bubble is painted over neighbouring
            // bars; it repeats the first pass's height and offset calculations.
            Attendance attendance = entries.get(i);
            //数字
            String personNums = attendance.PERSONNUM;
            int personCount = 0;
            try{
                personCount =  Integer.parseInt(personNums);
            }catch (Exception e){
                e.printStackTrace();
            }
            boxHeight = personCount*height/(max);
            //方框的坐标
            slotX = (float)(i*width/(number*1.0)+moveX);
            if (0==i && slotX>0){
                tempX = 0;
                moveX = 0;
                slotX = (float)(i*width/(number*1.0)+moveX);
            }
            boxStartX = slotX+marginLeft;
            // The hit area is a third of a slot wide from the bar start, wider than the bar. currX
            // keeps its value after the finger lifts, so the bubble stays shown.
            if ((boxStartX<currX && currX<(boxStartX+width / (number*3.0)))){
                Log.e(TAG, "y:" + boxHeight + ",height" +height+",dip2px(getContext(), 15)"+dip2px(getContext(), 15));
                // If the bar top is within 15dp of the plot top, the bubble would be cut off
                // above, so it is anchored at the baseline instead.
                if (height<dip2px(getContext(), 15)+boxHeight){
                    boxHeight = 0;
                }

                // The bubble tip points at the bar's centre, 5dp above the bar top.
                drawDialog(canvas,attendance,(float) (boxStartX + width / (number*8.0)),  height-boxHeight+marginTop-dip2px(getContext(),12)/2-dip2px(getContext(), 5));
            }
        }
    }

    /**
     * Draws the callout in three steps: the outline with dialogPaint, a white fill inset by 1 px,
     * then the name and count centred on two lines. It reads the width field set in onDraw for
     * right-edge clamping and leaves paint in the text colour.
     */
    public void drawDialog(Canvas canvas,  Attendance attendance,  float pointerX, float top) {
        //画详情的矩形
        path = new Path();

        String groupname = attendance.LABORGROUPNAME;
        float textWidth = getTextWidth(paint,groupname);
        String personNums = attendance.PERSONNUM+"人";
        float textWidth1 = getTextWidth(paint,personNums);
        // The box width follows the wider of the two text lines.
        if (textWidth<textWidth1){
            textWidth = textWidth1;
        }

        // The bubble is as wide as the longer of its two lines plus 4dp, centred on pointerX. Once
        // clamped to either edge with a 2 px margin, it uses 8dp padding.
        float left = pointerX-(dip2px(getContext(), 4)+textWidth)/2;
        float right = pointerX+(dip2px(getContext(), 4)+textWidth)/2;

        // For example, at density 2 with pointerX 10 and 60 px text, left would be -24, so left
        // becomes 2 and right becomes 2 + 16 + 60 = 78.
        if (0>left){
            left = 2;
            right = left+(dip2px(getContext(), 8)+textWidth);
        }

        // This is checked after the left clamp, so a bubble wider than the view ends up aligned to
        // the right edge.
        if (right>width){
            right = width-2;
            left = right-(dip2px(getContext(), 8)+textWidth);
        }

        // The outline runs along the bottom edge with a 2dp notch pointing down at pointerX,
        // then forms a box 27dp tall above top.
        path.moveTo(left, top);
        path.lineTo(pointerX-dip2px(getContext(),2), top);
        path.lineTo(pointerX, dip2px(getContext(),2)+top);
        path.lineTo(dip2px(getContext(),2)+pointerX, top);
        path.lineTo(right, top);
        path.lineTo(right, top-dip2px(getContext(),27));
        path.lineTo(left, top-dip2px(getContext(),27));
        path.lineTo(left, top);
        canvas.drawPath(path, dialogPaint);

        //白色填充
        paint.setColor(getResources().getColor(R.color.white));
        // The fill repeats the outline inset by 1 px, so the stroked border stays visible around
        // it.
        path = new Path();
        path.moveTo(1+left, top-1);
        path.lineTo(pointerX-dip2px(getContext(),2), top-1);
        path.lineTo(pointerX, dip2px(getContext(),2)+top-1);
        path.lineTo(dip2px(getContext(),2)+pointerX, top-1);
        path.lineTo(right-1, top-1);
        path.lineTo(right-1, top-dip2px(getContext(),27)+1);
        path.lineTo(1+left, top-dip2px(getContext(),27)+1);
        path.lineTo(1+left, top-1);
        canvas.drawPath(path, paint);

        //画详情的里面的两行字
        paint.setColor(getResources().getColor(R.color.project_person_color));
        textWidth = getTextWidth(paint,groupname);
        // The name's baseline is 16dp above top and the count's is 4dp above, both inside the 27dp
        // box.
        canvas.drawText(groupname, (right+left)/2-textWidth/2, top - dip2px(getContext(), 16), paint);
        textWidth = getTextWidth(paint,personNums);
        canvas.drawText(personNums, (right+left)/2-textWidth/2, top - dip2px(getContext(), 4), paint);
    }

    /**
     * 获得文字的长度
     *
     * @param paint 画笔
     * @param str   文字
     * @return 文字的宽度
     */
    public static float getTextWidth(Paint paint, String str) {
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

    /**
     * startX is the down position, tempX the offset committed at the last up or cancel, moveX the
     * live offset applied to every slot, and currX the last touch x used for the bubble hit test.
     */
    float startX = 0;
    float endX = 0;
    float tempX = 0;
    float moveX = 0;
    float currX = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down records the anchor and redraws to show the bubble under the finger. Move adds
        // the drag distance to the offset committed at the last up or cancel.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                currX = startX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tempX = moveX;
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                currX = endX;
                // With tempX -100, a down at 400 and the finger at 350, moveX becomes -150.
                moveX=  tempX+endX-startX;
                //不允许最后一项滑过右边界
                float lastEnd = (float) ((entries.size()-1)*width/(number*1.0)+moveX+width/(number*1.0));
                if (lastEnd<width){
                    moveX = (float)(width-((entries.size()-1)*width/(number*1.0)+width/(number*1.0)));
                }
                invalidate();
                Log.e(TAG, "startX:" + startX + ",endX:" + endX+",tempX:" + tempX);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of the gesture.
        return true;
    }

    /**
     * Rounds to the nearest whole pixel but returns a float; 15dp at density 2.75 gives
     * (int)(41.25 + 0.5) = 41.
     */
    public static float dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Keeps the list reference and scale without calling invalidate, so the chart changes on the
     * next redraw.
     */
    public void setData(List<Attendance> entries,float max){
        this.entries = entries;
        this.max = max;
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
