/*
 * Draws a two-axis line chart of water and electricity readings: a legend below the plot, seven
 * grid rows labelled from each series' maximum down to zero (electricity on the left, water on the
 * right), time labels along the bottom, and one smoothed curve per series. setData supplies the
 * entries and maxima, sizes the point arrays and asks for a redraw, and onMeasure fixes the
 * drawable area. onDraw rebuilds the margins from label widths and turns each entry into pixel
 * points stored in mWaterPoints and mElectricityPoints. The two curve helpers then join
 * consecutive points, so they must run after onDraw has filled those arrays.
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
import cn.cyvenia.manageverson.bean.WaterElectricity;

import java.util.ArrayList;
import java.util.List;

public class WaterElectricityView extends View {

    private static final String TAG = "WaterElectricityView";
    private Paint paint;
    private Paint hintPaint;
    Path path;
    /**
     * Starts empty, so before setData is called onDraw draws only the legend and returns.
     */
    private List<WaterElectricity> WaterElectricitys = new ArrayList<WaterElectricity>();
    private Paint threadLinePaint;
    private double waterMax;
    private double electricityMax;
    /**
     * Holds one point per entry; allocated in setData and filled on every onDraw before the curves
     * are drawn.
     */
    private Point[] mWaterPoints;
    private Point[] mElectricityPoints;
    private float totalHeight;
    private float totalWidth;
    private float width;
    private float height;
    /**
     * Pixel margins. marginLeft and marginRight are overwritten on each draw from label widths,
     * while marginTop and marginBottom stay at 16dp.
     */
    float marginTop = dip2px(getContext(), 16);
    float marginBottom = dip2px(getContext(), 16);
    float marginLeft = dip2px(getContext(), 16);
    float marginRight = dip2px(getContext(), 16);
    /**
     * Animation progress from 0 to 1, written by initAnimator.
     */
    float curData = 1f;

    public WaterElectricityView(Context context) {
        super(context);
        init();
    }

    public WaterElectricityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterElectricityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth() - dip2px(getContext(), 2);
        // The 40dp taken off the height leaves a strip under the plot, where onDraw puts the
        // legend at height + 16dp and height + 20dp.
        totalHeight = getMeasuredHeight() - dip2px(getContext(), 40);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(dip2px(getContext(), 10));
        paint.setColor(getResources().getColor(R.color.list_line_color));

        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setStyle(Paint.Style.FILL);
        hintPaint.setStrokeWidth(5);
		hintPaint.setTextSize(dip2px(getContext(), 10));
		hintPaint.setStrokeCap(Paint.Cap.ROUND);

        threadLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        threadLinePaint.setAntiAlias(true);
        threadLinePaint.setStyle(Paint.Style.STROKE);
        threadLinePaint.setStrokeWidth(dip2px(getContext(), 2));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset from the measured totals on each draw, because width is narrowed in place further
        // down.
        width = totalWidth;
        height = totalHeight;


        String str = "电 (度)";
        float electricityW = getTextWidth(paint, str);
        hintPaint.setColor(getResources().getColor(R.color.water_electricityhistory_view));
        // Electricity legend: a short swatch line in the curve colour, placed left of centre and
        // offset by the label width, followed by its text.
        canvas.drawLine((float) (width / 2D - dip2px(getContext(), 14) * 3.3 - electricityW)
                , height + dip2px(getContext(), 16), (float) (width / 2D - dip2px(getContext(), 14) * 2 - electricityW), height + dip2px(getContext(), 16), hintPaint);

        hintPaint.setColor(getResources().getColor(R.color.black));
        canvas.drawText(str, (float) (width / 2D - dip2px(getContext(), 14) * 1.5 - electricityW), height + dip2px(getContext(), 20), hintPaint);

        hintPaint.setColor(getResources().getColor(R.color.biaoti));
        str = "水 (t)";
        canvas.drawLine((float) (width / 2D + dip2px(getContext(), 14) * 1.5)
                , height + dip2px(getContext(), 16)
                , (float) (width / 2D + dip2px(getContext(), 14) * 2.8)
                , height + dip2px(getContext(), 16), hintPaint);
        hintPaint.setColor(getResources().getColor(R.color.black));
        canvas.drawText(str, (float) (width / 2D + dip2px(getContext(), 14) * 3.3), height + dip2px(getContext(), 20), hintPaint);


        // With no entries only the legend is drawn. This also keeps the per-entry division by
        // size() - 1 below from running on an empty list.
        if (WaterElectricitys.size() == 0) {
            return;
        }

        path = new Path();
        // Water labels stand right of the grid and power labels left of it. waterMax is a double,
        // so this measures text such as "100.0t", which is wider than the integer labels drawn later.
        float w = getTextWidth(paint, waterMax + "t");
        marginRight = w + dip2px(getContext(), 10);
        electricityW = getTextWidth(paint, electricityMax + "°");
        marginLeft = electricityW + dip2px(getContext(), 8);
        width -= marginRight;
        // Seven rows split the plot height into six steps from max down to zero. For example, with
        // waterMax 60 the labels read 60, 50, 40, 30, 20, 10 and 0t, and the i = 3 row sits
        // halfway down.
        for (int i = 0; i < 7; i++) {
            int waterMax1 = (int) (waterMax - (waterMax * i / 6));
            String textStr = waterMax1 + "t";
            paint.setColor(getResources().getColor(R.color.project_person_color));
            canvas.drawText(textStr, width + dip2px(getContext(), 4), (height - marginTop - marginBottom) * i / 6 + marginTop, paint);

            int electricityMax1 = (int) (electricityMax - (electricityMax * i / 6));
            textStr = electricityMax1 + "°";
            w = getTextWidth(paint, textStr);
            canvas.drawText(textStr, marginLeft - w - dip2px(getContext(), 4), (height - marginTop - marginBottom) * i / 6 + marginTop, paint);

            paint.setColor(getResources().getColor(R.color.list_line_color));
            // Each grid line sits 6dp (half of 12dp) above its label baseline. The points below
            // use the same 6dp lift, so the curves line up with the rows.
            canvas.drawLine(marginLeft + dip2px(getContext(), 4), (height - marginBottom - marginTop) * i / 6 + marginTop - dip2px(getContext(), 12) / 2f, width, (height - marginBottom - marginTop) * i / 6 + marginTop - dip2px(getContext(), 12) / 2f, paint);
        }
        paint.setColor(getResources().getColor(R.color.project_person_color));

        // Narrows width to the horizontal span between the first and last point. The 28dp is a
        // 14dp inset at each end, so the points stay inside the grid lines.
        width = (width - marginLeft - dip2px(getContext(), 4) - dip2px(getContext(), 28));
        for (int i = 0; i < WaterElectricitys.size(); i++) {
            WaterElectricity entry = WaterElectricitys.get(i);
            String water = entry.water;
            double waterValue = 0;
            // A null or empty reading counts as 0, and a string that fails to parse also leaves
            // the value at 0 after the stack trace is printed.
            if (water == null) {
                water = "0";
            } else {
                try {
                    if (water.equals("")) {
                        water = "0";
                    }
                    waterValue = Double.parseDouble(water);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String electricity = entry.electricity;
            double electricityValue = 0;
            if (electricity == null) {
                electricity = "0";
            } else {
                try {
                    if (electricity.equals("")) {
                        electricity = "0";
                    }
                    electricityValue = Double.parseDouble(electricity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String time = entry.time;
            float timeW = getTextWidth(paint, time);
            // Points are spaced evenly across the span. For example, 7 entries over a 600px span
            // give a step of 100px, each shifted right by marginLeft + 4dp + 14dp.
            int x = (int) ((width * i / (WaterElectricitys.size() - 1)) + marginLeft + dip2px(getContext(), 4) + dip2px(getContext(), 14));
            // Maps a value onto the plot height: 0 gives marginTop and max gives height -
            // marginBottom. After flipping and the 6dp lift, this matches the bottom and top grid
            // lines, since both margins are 16dp.
            float waterY = (int) (((height - marginTop - marginBottom) * waterValue / waterMax) + marginTop);
            float electricityY = (int) (((height - marginTop - marginBottom) * electricityValue / electricityMax) + marginTop);
            // The time label is centred under its point, just above the legend strip.
            canvas.drawText(time, x - timeW / 2f, height - dip2px(getContext(), 4), paint);
            mWaterPoints[i] = new Point(x, (int) (height - waterY - dip2px(getContext(), 12) / 2f));
            mElectricityPoints[i] = new Point(x, (int) (height - electricityY - dip2px(getContext(), 12) / 2f));
        }
        drawWaterScrollLine(canvas);
        drawElectricityScrollLine(canvas);
    }

    private void drawWaterScrollLine(Canvas canvas) {
        threadLinePaint.setColor(getResources().getColor(R.color.biaoti));
        Point startp = new Point();
        Point endp = new Point();
        // Each pair of points is joined by a cubic curve with both control points at the
        // horizontal midpoint, one at the start height and one at the end height, so the curve is
        // flat at each point. For example, (100,50) to (200,150) uses the controls (150,50) and
        // (150,150).
        for (int i = 0; i < mWaterPoints.length - 1; i++) {
            startp = mWaterPoints[i];
            endp = mWaterPoints[i + 1];
            int wt = (startp.x + endp.x) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y;
            p4.x = wt;

            Path path = new Path();
            path.moveTo(startp.x, startp.y);
            path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
            canvas.drawPath(path, threadLinePaint);
        }
    }

    /**
     * Same curve construction as the water line, reading mElectricityPoints and using the
     * electricity colour.
     */
    private void drawElectricityScrollLine(Canvas canvas) {
        threadLinePaint.setColor(getResources().getColor(R.color.water_electricityhistory_view));
        Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < mElectricityPoints.length - 1; i++) {
            startp = mElectricityPoints[i];
            endp = mElectricityPoints[i + 1];
            int wt = (startp.x + endp.x) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y;
            p4.x = wt;

            Path path = new Path();
            path.moveTo(startp.x, startp.y);
            path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
            canvas.drawPath(path, threadLinePaint);
        }
    }


    /**
     * Sums the width of each character rounded up, so the result can be slightly larger than the
     * measured string. For example, widths 5.2 and 6.1 give 13. Null or empty text gives 0.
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
     * Converts a dp value to pixels using the display density.
     */
    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added but the float is not truncated. For example, 16dp at density 2 returns
        // 32.5.
        return (dipValue * scale + 0.5f);
    }


    /**
     * Keeps the list reference, widens the integer maxima to double, and sizes both point arrays
     * from the list's current size. The list should keep that size until the next setData, because
     * onDraw writes one point per entry into these arrays.
     */
    public void setData(List<WaterElectricity> waterElectricitys, int WaterMax, int ElectricityMax) {
        this.WaterElectricitys = waterElectricitys;
        this.waterMax = WaterMax;
        this.electricityMax = ElectricityMax;

        mWaterPoints = new Point[this.WaterElectricitys.size()];
        mElectricityPoints = new Point[this.WaterElectricitys.size()];
        invalidate();
    }

    /**
     * Runs curData once from 0 to 1 over 4000 ms, redrawing on each update. If setup throws,
     * curData goes back to 1 and the view redraws.
     */
    private void initAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "", 0f, 1f);
        try {
            animator.setDuration(4000);
            animator.setRepeatCount(0);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    curData = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        } catch (Exception e) {
            curData = 1f;
            invalidate();
        }
    }
}
