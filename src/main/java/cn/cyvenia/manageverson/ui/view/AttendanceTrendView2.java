/*
 * Draws a line chart of per-day counts: seven evenly spaced grid lines labelled from max down to
 * 0, one point per entry placed by its count against max, a date label under each point turned 45
 * degrees, and smooth curve segments joining neighbouring points. setData supplies the entries and
 * the scale top, sizes mPoints to match and requests a redraw. onDraw does nothing while the list
 * is empty. onDraw fills mPoints in the entry pass and only then calls drawScrollLine, which reads
 * them, so every point is set before the curve is drawn.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.TypeAccumulative;

import java.util.ArrayList;
import java.util.List;

public class AttendanceTrendView2 extends View {

    private static final String TAG = "AttendanceTrendView2";

    /**
     * Shared by the scale labels, grid lines and date labels; its colour is set again before each
     * of those draws because they alternate on it.
     */
    private Paint paint;
    private int max;
    private List<TypeAccumulative.DayStatistics> entries = new ArrayList<>();
    float curData;
    Path path;
    private float height;
    private float width;
    /**
     * Pixel position of each entry, rewritten on every draw; setData allocates one slot per entry.
     */
    private Point[] mPoints;
    /**
     * Stroke paint for the connecting curves, 2dp wide.
     */
    private Paint threadLinePaint;

    public AttendanceTrendView2(Context context) {
        super(context);
        init();
    }

    public AttendanceTrendView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttendanceTrendView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Plot size: 5dp stay free on the right, and the bottom 25dp are left for the rotated date
        // labels, whose baseline sits at height + 14dp.
        width = getMeasuredWidth()-dip2px(getContext(),5);
        height = getMeasuredHeight()- (int)dip2px(getContext(),25);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(dip2px(getContext(),10));
        paint.setColor(getResources().getColor(R.color.dark_grey));

        threadLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
        threadLinePaint.setAntiAlias(true); // 防止边缘锯齿
        threadLinePaint.setStyle(Paint.Style.STROKE); // 空心
        threadLinePaint.setStrokeWidth(dip2px(getContext(),2)); // 画笔宽度
        threadLinePaint.setColor(getResources().getColor(R.color.biaoti));
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }
    /**
     * Field initializers run after the View constructor has set the context, so getContext() is
     * usable here. Top and bottom margins are equal, which is what makes a count of max land on
     * the top grid line and 0 on the bottom one.
     */
    float marginTop = dip2px(getContext(),16);
    float marginBottom = dip2px(getContext(),16);
    float marginLeft = dip2px(getContext(),8);
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(entries.size()!=0){

            path = new Path();

            float textWidth = getTextWidth(paint,max+"");
            // The left margin is the width of the max label plus 4dp: scale labels are
            // right-aligned 4dp left of it, and grid lines start 4dp right of it.
            marginLeft = dip2px(getContext(),4)+textWidth;
            for (int i = 0; i < 7; i++) {// 画线 departs

                // Integer arithmetic truncates each step: with max 100 the labels read 100, 84,
                // 67, 50, 34, 17, 0.
                int scaleValue = max-max*i/6;
                String scaleText = scaleValue+"";
                textWidth = getTextWidth(paint,scaleText);

                paint.setColor(getResources().getColor(R.color.dark_grey));
                canvas.drawText(scaleText,marginLeft-textWidth-dip2px(getContext(),4),(height-marginTop-marginBottom)*i/6f+marginTop,paint);

                paint.setColor(getResources().getColor(R.color.home_grayline));
                float mar = dip2px(getContext(),4);
                // The line is lifted 6dp (half of 12dp) above its label's baseline, so it runs
                // near the middle of the digits.
                canvas.drawLine(marginLeft+mar,(height-marginBottom-marginTop)*i/6f+marginTop-dip2px(getContext(),12)/2,width,(height-marginBottom-marginTop)*i/6f+marginTop-dip2px(getContext(),12)/2,paint);

            }

            float right = (int)(width-dip2px(getContext(),4));
            for (int i = 0; i < entries.size(); i++) {// 画线 value
                TypeAccumulative.DayStatistics day = entries.get(i);

                // STATISTICSPERSON must hold a decimal integer; Integer.parseInt throws otherwise
                // and the draw stops.
                int personNums = Integer.parseInt(day.STATISTICSPERSON);

                String dateText =day.CARDDATE;

                textWidth = getTextWidth(paint,dateText);

                // Entries are spread evenly from marginLeft + 8dp to right. With seven entries,
                // each step is one sixth of that span; a single entry sits at the start.
                int startX1 = (int) ((right-marginLeft-dip2px(getContext(),8)) * i / Math.max(entries.size() - 1, 1)+marginLeft+dip2px(getContext(),8));
                // Height of the point above the bottom edge, plus marginTop; it is turned into a
                // screen y below. With height 400, both margins 16 and max 100, a count of 50
                // gives 368 * 50 / 100 + 16 = 200.
                int startY1 = (int) ((height-marginTop-marginBottom) * personNums / max+marginTop);

                paint.setColor(getResources().getColor(R.color.dark_grey));
                // The canvas is rotated -45 degrees about the label's start, the date is drawn,
                // then it is rotated back by 45 about the same point, so later labels and the
                // curves are not drawn in a turned frame.
                canvas.rotate(-45,startX1-textWidth/2f,height+dip2px(getContext(),14));
                canvas.drawText(dateText,startX1-textWidth/2f,height+dip2px(getContext(),14),paint);
                canvas.rotate(45,startX1-textWidth/2f,height+dip2px(getContext(),14));

                // Flips the value so larger counts sit higher and applies the same 6dp lift as the
                // grid lines. Continuing the example at density 1, y = 400 - 200 - 6 = 194,
                // exactly on the middle grid line (368 * 3 / 6 + 16 - 6).
                mPoints[i] = new Point(startX1,(int) (height-startY1-dip2px(getContext(), 12) / 2)) ;

            }
            drawScrollLine(canvas);
        }
    }

    private void drawLine(Canvas canvas) {
        Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < mPoints.length - 1; i++) {// 画线 value
            startp = mPoints[i];// 起点
            endp = mPoints[i + 1];// 终点
            canvas.drawLine(startp.x, startp.y, endp.x,
                    endp.y, paint);
        }
    }



    /**
     * Joins each pair of neighbouring points with a cubic Bezier whose two control points share
     * the midpoint x, one at the start's y and one at the end's y, so the curve leaves and enters
     * each point level. From (100, 200) to (200, 100) the controls are (150, 200) and (150, 100).
     * With fewer than two points nothing is drawn.
     */
    private void drawScrollLine(Canvas canvas) {
        Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < mPoints.length - 1; i++) {// 画线 value
            startp = mPoints[i];// 起点
            endp = mPoints[i + 1];// 终点
            int wt = (startp.x + endp.x) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y;
            p4.x = wt;
            Path path = new Path();
            path.moveTo(startp.x, startp.y);
            path.cubicTo(p3.x, p3.y, p4.x,
                    p4.y, endp.x, endp.y);
            canvas.drawPath(path, threadLinePaint);
        }
    }

    /**
     * Adds the per-character advances, each rounded up to a whole pixel, so the sum can be a
     * little above the plain text width; null or empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 before truncation to round to the
     * nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5, so 8.
     */
    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Keeps the list by reference, sets the scale top, reallocates mPoints to the new size and
     * requests a redraw. max should be above zero for the y positions to mean anything.
     */
    public void setData(List<TypeAccumulative.DayStatistics> entries,int max) {
        this.entries = entries;
        this.max = max;
        mPoints = new Point[entries.size()];
        invalidate();
    }

    private enum Linestyle {
        Line, Curve
    }

    private Linestyle mStyle = Linestyle.Curve;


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
