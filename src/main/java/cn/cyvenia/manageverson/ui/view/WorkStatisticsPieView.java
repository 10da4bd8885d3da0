/*
 * Draws a ring (donut) chart of WorkStatistics entries. Each slice's angle comes from its
 * PERCENTAGE string relative to a total, its colour is taken in turn from a colour array, and it
 * carries a count label inside the ring and a type-name label at the end of a bent leader line
 * outside it. setData stores the list, colours and total and asks for a redraw, while onMeasure
 * sets the drawing area and ring radii from the measured size. onDraw draws all slices first and
 * all text second, and records each slice's angle. A press on the ring is turned into an angle;
 * the next draw enlarges the slice holding it, and the listener is told that slice's index using
 * the angles recorded by the previous draw.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.WorkStatistics;

import java.util.ArrayList;
import java.util.List;

public class WorkStatisticsPieView extends View {
    private static final String TAG = "WorkStatisticsPieView";
    /**
     * Default drawing area in pixels; onMeasure replaces both values with the measured size, and
     * the chart centre is half of each.
     */
    private int areaWidth = 360;
    private int areaHight = 300;
    /**
     * Denominator for every slice angle: a slice spans PERCENTAGE divided by total, times 360
     * degrees.
     */
    private int total = 0;
    private List<WorkStatistics> workStatisticsList = new ArrayList<>();
    /**
     * Angle of each slice as computed by the latest onDraw; setData sizes it to the list, and
     * onTouchEvent walks it to find the pressed slice.
     */
    private float[] angles;
    private int[] workertypecolor;
    private RectF rectFOut;
    private Paint mainPaint;
    private Paint textPaint;
    /**
     * Animation progress from 0 to 1, written by startAnimation on each frame.
     */
    private float percent = 0.0f;
    private TimeInterpolator pointInterpolator = new DecelerateInterpolator();
    /**
     * A field initializer runs after the View super constructor, so getContext() is already
     * available for the 30dp conversion.
     */
    float margin = dip2px(getContext(), 30);
    /**
     * Set in onMeasure to one sixth and one third of the height; until then both are 0, so the
     * ring is empty and no touch can fall between them.
     */
    float radiusInt, radiusOut;
    /**
     * Selected angle in degrees, with 0 at three o'clock and growing clockwise; -1 matches no
     * slice because every slice starts at 0 or later.
     */
    float touchAngle = -1;
    private OnItemPieClickListener mOnItemPieClickListener;
    private Context context;

    public WorkStatisticsPieView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public WorkStatisticsPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public WorkStatisticsPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * Receives the index into the list passed to setData of the slice that was pressed.
     */
    public interface OnItemPieClickListener {
        void onClick(int Position);
    }

    public void setOnItemPieClickListener(OnItemPieClickListener onItemPieClickListener) {
        mOnItemPieClickListener = onItemPieClickListener;
    }


    /**
     * The list is kept by reference and angles is reallocated to its size; touchAngle is not
     * reset, so an earlier selection applies to the new slices. When the list is non-empty the
     * colour array needs at least one entry because onDraw takes an index modulo its length.
     */
    public void setData(List<WorkStatistics> workStatisticsList, int[] workertypecolor, int total) {
        angles = new float[workStatisticsList.size()];
        this.workStatisticsList = workStatisticsList;
        this.workertypecolor = workertypecolor;
        this.total = total;
        invalidate();

    }

    /**
     * mainPaint gets its colour per slice in onDraw; textPaint draws both the labels and the
     * leader lines.
     */
    private void initPaint() {
        mainPaint = new Paint();
        mainPaint.setStrokeWidth(1f);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(getContext(), 10));
    }

    /**
     * Each call builds and starts a new animator from 0 to 1 with decelerating easing.
     */
    public void startAnimation(int duration) {
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(pointInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame stores the progress and requests a redraw.
                percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Slices are laid end to end from 0 degrees; because screen y grows downward, larger
        // angles go clockwise.
        float startAngle = 0;
        for (int i = 0; i < workStatisticsList.size(); i++) {
            // Colours repeat in a cycle: with 3 colours the fourth slice (i = 3) uses colour 0.
            // setColor also resets alpha, undoing the alpha changes made for a highlighted slice.
            mainPaint.setColor(workertypecolor[i % workertypecolor.length]);
            WorkStatistics workStatistics = workStatisticsList.get(i);
            float sweepAngle = 0;
            try {
                String percentage = workStatistics.getPERCENTAGE();
                // A slice spans PERCENTAGE (with "%" removed) divided by total, times 360 degrees.
                // For example, "25%" with total 100 gives 90 degrees. If PERCENTAGE is null or
                // cannot be parsed, sweepAngle stays 0 and the slice takes no angle.
                sweepAngle = (float) ((Float.parseFloat(percentage.replace("%", "")) * 360) / (total * 1.0));
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Recorded so onTouchEvent can map a touch angle to this slice.
            angles[i] = sweepAngle;
            //如果点击这个位置则突出显示
            if (startAngle < touchAngle && touchAngle < startAngle + sweepAngle) {
                // Strict comparisons mean a touch exactly on a slice boundary highlights nothing.
                // A highlighted slice grows 2dp inward and 5dp outward.
                float radiusIntClick = radiusInt - dip2px(getContext(), 2);
                float radiusOutClick = radiusOut + dip2px(getContext(), 5);

                // Two bands: k = 0 draws a faint halo (alpha 40) at the enlarged radii, and k = 1
                // moves the inner edge back by 2dp and the outer edge in by 2dp and draws opaque.
                // With k = 1 the band runs from radiusInt to radiusOut + 3dp.
                for (int k = 0; k <= 1; k++) {
                    Path path = new Path();
                    //圆环内圆
                    //点起始位置
                    mainPaint.setAlpha(k * 5 + 40);
                    if (k == 1) {
                        mainPaint.setAlpha(255);
                    }
                    radiusIntClick = radiusIntClick + k * dip2px(getContext(), 2);
                    radiusOutClick = radiusOutClick - k * dip2px(getContext(), 2);
                    // Each point is the centre plus radius times cos and sin of the angle, with
                    // degrees turned into radians by multiplying by 3.14 / 180.
                    float x1 = (float) ((areaWidth / 2.0) + radiusIntClick * Math.cos((startAngle * 3.14 / 180)));
                    float y1 = (float) (areaHight / 2.0 + radiusIntClick * Math.sin((startAngle * 3.14 / 180)));
                    path.moveTo(x1, y1);
                    // The inner arc is traced in 1-degree steps. For a slice from 0 with sweep
                    // 90.5, points fall at 0 through 90, and the outer arc then starts exactly at
                    // 90.5.
                    for (float j = startAngle; j <= startAngle + sweepAngle; j++) {
                        x1 = (float) ((areaWidth / 2.0) + radiusIntClick * Math.cos((j * 3.14 / 180)));
                        y1 = (float) (areaHight / 2.0 + radiusIntClick * Math.sin((j * 3.14 / 180)));
                        path.lineTo(x1, y1);
                    }

                    //圆环外圆
                    float x11 = (float) ((areaWidth / 2.0) + radiusOutClick * Math.cos((startAngle + sweepAngle) * 3.14 / 180));
                    float y11 = (float) (areaHight / 2.0 + radiusOutClick * Math.sin((startAngle + sweepAngle) * 3.14 / 180));
                    path.lineTo(x11, y11);
                    // The outer arc runs backwards from the end angle, so the inner and outer arcs
                    // form one closed outline.
                    for (float j = startAngle + sweepAngle; startAngle <= j; j--) {
                        x11 = (float) ((areaWidth / 2.0) + radiusOutClick * Math.cos((j * 3.14 / 180)));
                        y11 = (float) (areaHight / 2.0 + radiusOutClick * Math.sin((j * 3.14 / 180)));
                        path.lineTo(x11, y11);
                    }

                    // Returning to the inner start point closes the band, and the FILL style fills
                    // it.
                    x11 = (float) ((areaWidth / 2.0) + radiusIntClick * Math.cos((startAngle * 3.14 / 180)));
                    y11 = (float) (areaHight / 2.0 + radiusIntClick * Math.sin((startAngle * 3.14 / 180)));
                    path.lineTo(x11, y11);
                    canvas.drawPath(path, mainPaint);
                }

            } else {
                // An unselected slice uses the same outline at the plain ring radii.
                Path path = new Path();
                //圆环内圆
                //点起始位置
                float x1 = (float) ((areaWidth / 2.0) + radiusInt * Math.cos((startAngle * 3.14 / 180)));
                float y1 = (float) (areaHight / 2.0 + radiusInt * Math.sin((startAngle * 3.14 / 180)));
                path.moveTo(x1, y1);
                for (float j = startAngle; j <= startAngle + sweepAngle; j++) {
                    x1 = (float) ((areaWidth / 2.0) + radiusInt * Math.cos((j * 3.14 / 180)));
                    y1 = (float) (areaHight / 2.0 + radiusInt * Math.sin((j * 3.14 / 180)));
                    path.lineTo(x1, y1);
                }

                //圆环外圆
                x1 = (float) ((areaWidth / 2.0) + radiusOut * Math.cos((startAngle + sweepAngle) * 3.14 / 180));
                y1 = (float) (areaHight / 2.0 + radiusOut * Math.sin((startAngle + sweepAngle) * 3.14 / 180));
                path.lineTo(x1, y1);
                for (float j = startAngle + sweepAngle; startAngle <= j; j--) {
                    x1 = (float) ((areaWidth / 2.0) + radiusOut * Math.cos((j * 3.14 / 180)));
                    y1 = (float) (areaHight / 2.0 + radiusOut * Math.sin((j * 3.14 / 180)));
                    path.lineTo(x1, y1);
                }

                x1 = (float) ((areaWidth / 2.0) + radiusInt * Math.cos((startAngle * 3.14 / 180)));
                y1 = (float) (areaHight / 2.0 + radiusInt * Math.sin((startAngle * 3.14 / 180)));
                path.lineTo(x1, y1);
                canvas.drawPath(path, mainPaint);
            }
            // The next slice starts where this one ends.
            startAngle += sweepAngle;
        }
        //画文字
        startAngle = 0;
        // A second pass recomputes every sweep so all labels are drawn above all slices instead of
        // under later ones.
        for (int i = 0; i < workStatisticsList.size(); i++) {
            WorkStatistics workStatistics = workStatisticsList.get(i);
            float sweepAngle = 0;
            try {
                String percentage = workStatistics.getPERCENTAGE();
                sweepAngle = (float) ((Float.parseFloat(percentage.replace("%", "")) * 360) / (total * 1.0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //如果点击这个位置则突出显示
            if (startAngle < touchAngle && touchAngle < startAngle + sweepAngle) {
                // Uses the same enlarged radii as the highlighted slice so its labels move outward
                // with it.
                float radiusIntClick = radiusInt - dip2px(getContext(), 2);
                float radiusOutClick = radiusOut + dip2px(getContext(), 5);
                //数量文字位置
                float x1 = (float) (areaWidth / 2.0 + (radiusIntClick + radiusOutClick) *
                        Math.cos(((startAngle + sweepAngle / 2.0) * 3.14 / 180)) / 2.0);
                float y1 = (float) (areaHight / 2.0 + (radiusIntClick + radiusOutClick)
                        * Math.sin(((startAngle + sweepAngle / 2.0) * 3.14 / 180)) / 2.0);
                // The count label sits at the mid-radius and mid-angle of the slice. With radii
                // 100 and 200, start 0 and sweep 90, it sits at radius 150 and 45 degrees, with 个
                // after the number.
                String text = workStatistics.getCOUNT() + "个";
                float textWidth = getTextWidth(textPaint, text);
                // Subtracting half the measured width centres the text horizontally, and the
                // baseline sits 5dp lower.
                float textX = (float) (x1 - (textWidth / 2.0));
                float textY = y1 + dip2px(getContext(), 5);
                canvas.drawText(text, textX, textY, textPaint);

                //画引导线
                x1 = (float) (areaWidth / 2.0 + (radiusOutClick - dip2px(getContext(), 5))
                        * Math.cos(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                y1 = (float) (areaHight / 2.0 + (radiusOutClick - dip2px(getContext(), 5))
                        * Math.sin(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                float x2 = (float) (areaWidth / 2.0 + (dip2px(getContext(), 5) + radiusOutClick)
                        * Math.cos(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                float y2 = (float) (areaHight / 2.0 + (dip2px(getContext(), 5) + radiusOutClick)
                        * Math.sin(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                // The first leader segment is radial, from 5dp inside the outer edge to 5dp
                // outside it.
                canvas.drawLine(x1, y1, x2, y2, textPaint);
                float x3 = (float) (areaWidth / 2.0 + (dip2px(getContext(), 10) + radiusOutClick)
                        * Math.cos(((startAngle + sweepAngle / 2.0 + 5) * 3.14 / 180)));
                float y3 = (float) (areaHight / 2.0 + (dip2px(getContext(), 10) + radiusOutClick)
                        * Math.sin(((startAngle + sweepAngle / 2.0 + 5) * 3.14 / 180)));
                // The second segment ends 10dp outside the ring and 5 degrees further clockwise,
                // which bends the leader line.
                canvas.drawLine(x2, y2, x3, y3, textPaint);
                text = workStatistics.getWORKTYPENAME();
                textWidth = getTextWidth(textPaint, text);
                // When the bend heads right the name starts 2dp after x3; otherwise it ends 2dp
                // before x3. At mid-angle 0, x3 lies to the right of x2; at 180 it lies to the
                // left.
                if (x2 < x3)
                    canvas.drawText(text, x3 + dip2px(getContext(), 2),
                            y3 + dip2px(getContext(), 5), textPaint);
                else
                    canvas.drawText(text, x3 - dip2px(getContext(), 2) - textWidth,
                            y3 + dip2px(getContext(), 5), textPaint);

            } else {
                //数量文字位置
                float x1 = (float) (areaWidth / 2.0 + (radiusInt + radiusOut) *
                        Math.cos(((startAngle + sweepAngle / 2.0) * 3.14 / 180)) / 2.0);
                float y1 = (float) (areaHight / 2.0 + (radiusInt + radiusOut)
                        * Math.sin(((startAngle + sweepAngle / 2.0) * 3.14 / 180)) / 2.0);
                // Same label and leader layout at the plain radii.
                String text = workStatistics.getCOUNT() + "个";
                float textWidth = getTextWidth(textPaint, text);
                float textX = (float) (x1 - (textWidth / 2.0));
                float textY = y1 + dip2px(getContext(), 5);
                canvas.drawText(text, textX, textY, textPaint);

                //画引导线
                x1 = (float) (areaWidth / 2.0 + (radiusOut - dip2px(getContext(), 5))
                        * Math.cos(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                y1 = (float) (areaHight / 2.0 + (radiusOut - dip2px(getContext(), 5))
                        * Math.sin(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                float x2 = (float) (areaWidth / 2.0 + (radiusOut + dip2px(getContext(), 5))
                        * Math.cos(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                float y2 = (float) (areaHight / 2.0 + (radiusOut + dip2px(getContext(), 5))
                        * Math.sin(((startAngle + sweepAngle / 2.0) * 3.14 / 180)));
                canvas.drawLine(x1, y1, x2, y2, textPaint);
                float x3 = (float) (areaWidth / 2.0 + (radiusOut + dip2px(getContext(), 10))
                        * Math.cos(((startAngle + sweepAngle / 2.0 + 5) * 3.14 / 180)));
                float y3 = (float) (areaHight / 2.0 + (radiusOut + dip2px(getContext(), 10))
                        * Math.sin(((startAngle + sweepAngle / 2.0 + 5) * 3.14 / 180)));
                canvas.drawLine(x2, y2, x3, y3, textPaint);
                text = workStatistics.getWORKTYPENAME();
                textWidth = getTextWidth(textPaint, text);
                if (x2 < x3)
                    canvas.drawText(text, x3 + dip2px(getContext(), 2),
                            y3 + dip2px(getContext(), 5), textPaint);
                else
                    canvas.drawText(text, x3 - dip2px(getContext(), 2) - textWidth,
                            y3 + dip2px(getContext(), 5), textPaint);

            }
            // Keeps the label angles in step with the slice angles of the first pass.
            startAngle += sweepAngle;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN selects a slice; returning true for every event keeps the gesture's
        // later events coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float AX = event.getX();
            float AY = event.getY();
            float CX = (float) (areaWidth / 2.0);
            float CY = (float) (areaHight / 2.0);
            // Distance from the chart centre decides whether the press landed on the ring.
            double _x = Math.abs(AX - CX);
            double _y = Math.abs(AY - CY);
            double sqrt = Math.sqrt(_x * _x + _y * _y);
            // only touches on the ring select a slice
            if (radiusInt <= sqrt && sqrt <= radiusOut) {
                touchAngle = (float) (Math.atan((AY - CY) / (AX - CX)) / Math.PI * 180);
                // atan gives -90 to 90 degrees, and the branches map it to 0 to 360 clockwise. dx
                // 10, dy 10 gives 45; dx 10, dy -10 gives (360 - 45) % 360 = 315; dx -10, dy 10
                // gives 180 - 45 = 135.
                if (AX > CX) {
                    touchAngle = (float) ((360 + Math.atan((AY - CY) / (AX - CX)) / Math.PI * 180) % 360);
                } else {
                    touchAngle = (float) (180 + Math.atan((AY - CY) / (AX - CX)) / Math.PI * 180);
                }
                // The redraw shows the highlight, while the loop below uses angles from the
                // previous draw.
                invalidate();
                // The listener hears which slice holds touchAngle, by the slice angles onDraw keeps.
                float start = 0;
                // angles is null before the first setData, so the loop does nothing then and does
                // nothing without a listener.
                for (int i = 0; mOnItemPieClickListener != null && angles != null && i < angles.length; i++) {
                    if (start < touchAngle && touchAngle < start + angles[i]) {
                        mOnItemPieClickListener.onClick(i);
                    }
                    start += angles[i];
                }
            }

        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The centre follows the measured size, so touch and drawing share the same coordinates.
        areaWidth = getMeasuredWidth();
        areaHight = getMeasuredHeight();

        // Radii depend only on height: a view 600 px high gets radii 100 and 200.
        radiusInt = (float) (areaHight / 6.0);
        radiusOut = (float) (areaHight / 3.0);

    }

    /**
     * 转化成像素
     */
    public static float dip2px(Context context, float dipValue) {
        // Multiplies by the display density, then adds 0.5 and casts to int to round. For example,
        // 30dp at density 2.75 gives 82.5 + 0.5, which becomes 83.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 得到字符串的宽度
     *
     * @param paint 画笔
     * @param str   字符串
     * @return 字符串的宽度
     */
    public static float getTextWidth(Paint paint, String str) {
        // Adds the per-character widths, each rounded up, so widths 5.2 and 6.1 give 13. A null or
        // empty string gives 0.
        float iRet = 0.0f;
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


}
