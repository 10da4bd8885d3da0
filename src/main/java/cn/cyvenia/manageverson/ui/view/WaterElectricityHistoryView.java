/*
 * Draws a line chart of daily readings: seven horizontal grid lines labeled from waterMax down to
 * 0, a date label under each entry, and a smooth curve through the points. setData must run before
 * drawing, because it supplies the list, the scale maximum, the unit type and the point array
 * sized to the list. onDraw does nothing while the list is empty. Otherwise it computes point
 * positions into mWaterPoints, and drawWaterScrollLine then joins consecutive points with cubic
 * curves. Type "1" selects the degree unit and one line color; any other type uses "t" and the
 * title color.
 */
package cn.cyvenia.manageverson.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.WaterElectricityHistory;

import java.util.ArrayList;
import java.util.List;

public class WaterElectricityHistoryView extends View {
    private static final String TAG = "WaterElectricityHistoryView";
    private Paint paint;
    private float width;
    private float height;
    private Paint hintPaint;
    private List<WaterElectricityHistory> oneWeeks = new ArrayList<>();
    /**
     * These initializers can call getContext() because they run after the View super constructor
     * has set the context. marginLeft is recomputed on every draw.
     */
    float marginTop = dip2px(getContext(), 16);
    float marginBottom = dip2px(getContext(), 16);
    float marginLeft = dip2px(getContext(), 16);
    private Paint threadLinePaint;


    public WaterElectricityHistoryView(Context context) {
        super(context);
        init();
    }

    public WaterElectricityHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterElectricityHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 10dp is trimmed from both sizes, so the chart's right edge and its date baseline stop
        // short of the view edges.
        width = getMeasuredWidth() - (int) dip2px(getContext(), 10);
        height = getMeasuredHeight() - (int) dip2px(getContext(), 10);

    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(dip2px(getContext(), 12));
        paint.setColor(getResources().getColor(R.color.water_electricity_view_line));

        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setStyle(Paint.Style.FILL);
        hintPaint.setStrokeWidth(5);
        hintPaint.setTextSize(dip2px(getContext(), 14));
        hintPaint.setStrokeCap(Paint.Cap.ROUND);

        threadLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        threadLinePaint.setAntiAlias(true);
        threadLinePaint.setStyle(Paint.Style.STROKE);
        threadLinePaint.setStrokeWidth(dip2px(getContext(), 2));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    String type;

    Path path;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (oneWeeks.size() == 0)
            return;
         path = new Path();
        float maxLabelWidth;
        // The left margin is sized to the widest scale label so the grid lines start just right of
        // it. It is measured on waterMax's double text, such as "60.0t", which is at least as wide
        // as the integer labels drawn below.
        if (type.equals("1")) {
            maxLabelWidth = getTextWidth(paint, waterMax + "°");
        } else {
            maxLabelWidth = getTextWidth(paint, waterMax + "t");
        }
        marginLeft = dip2px(getContext(), 8) + maxLabelWidth;
        for (int i = 0; i < 7; i++) {
            // Labels step from waterMax down to 0 in six equal parts, truncated toward zero; e.g.
            // waterMax 60 gives 60, 50, 40, 30, 20, 10, 0.
            int scaleValue = (int) (waterMax - waterMax * i / 6.0);
            String scaleText = scaleValue + "";
            if (type.equals("1")) {
                scaleText = scaleText + "°";
            } else {
                scaleText = scaleText + "t";
            }

            float textWidth = getTextWidth(paint, scaleText);

            paint.setColor(getResources().getColor(R.color.water_electricity_view_text));
            // Row i's label baseline is marginTop plus i sixths of the usable height. The grid
            // line is drawn 6dp (half the 12dp text size) above that baseline so it passes through
            // the label's middle.
            canvas.drawText(scaleText, marginLeft - textWidth - dip2px(getContext(), 4), (height - marginTop - marginBottom) * i / 6f + marginTop, paint);

            paint.setColor(getResources().getColor(R.color.water_electricity_view_line));
            float lineInset = dip2px(getContext(), 4);
            canvas.drawLine(marginLeft + lineInset, (height - marginBottom - marginTop) * i / 6f + marginTop - dip2px(getContext(), 12) / 2, width, (height - marginBottom - marginTop) * i / 6f + marginTop - dip2px(getContext(), 12) / 2, paint);
        }
        paint.setColor(getResources().getColor(R.color.water_electricity_view_text));
        // 4dp after the labels plus 28dp are held back, and 14dp of that is added back as an
        // offset. The first point then sits 18dp right of marginLeft and the last 14dp from the
        // right edge, leaving room for their centered dates.
        float chartWidth = width - marginLeft - dip2px(getContext(), 4) - dip2px(getContext(), 28);
        for (int i = 0; i < oneWeeks.size(); i++) {
            WaterElectricityHistory history = oneWeeks.get(i);
            String strDateValue = history.getTemptime();
            // Drops everything up to and including the first '-', so "A-B-C" becomes "B-C".
            // Without a '-', indexOf returns -1 and the whole string is kept.
            strDateValue = strDateValue.substring(strDateValue.indexOf("-") + 1, strDateValue.length());

            // getYgz must hold a numeric string; parseDouble throws otherwise and the draw stops.
            double ygz = Double.parseDouble(history.getYgz());
            float dateWidth = getTextWidth(paint, strDateValue);
            // Points are spaced evenly; with 7 entries, point i sits i/6 of chartWidth past the
            // first.
            int x = (int) (chartWidth * i / (oneWeeks.size() - 1) + marginLeft + dip2px(getContext(), 4) + dip2px(getContext(), 14));
            int y = (int) ((height - marginTop - marginBottom) * ygz / waterMax + marginTop);
            canvas.drawText(strDateValue, x - dateWidth / 2, height - dip2px(getContext(), 4), paint);
            // height - y flips the axis so larger readings plot higher, and the 6dp lift matches
            // the grid lines. Because both margins are 16dp, waterMax lands on the top grid line
            // and 0 on the bottom. E.g. height 300 at density 1 with a reading of waterMax/2 gives
            // y = 150 and a point at 150 - 6.
            mWaterPoints[i] = new Point(x, (int) (height - y - dip2px(getContext(), 12) / 2));
        }

        drawWaterScrollLine(canvas);
    }

    private void drawWaterScrollLine(Canvas canvas) {
        if (type.equals("1")) {
            threadLinePaint.setColor(getResources().getColor(R.color.water_electricityhistory_view));
        } else {
            threadLinePaint.setColor(getResources().getColor(R.color.biaoti));
        }

        Point startp = new Point();
        Point endp = new Point();

        // Each segment is a cubic Bézier whose control points share the midpoint x and keep the
        // start and end y. This gives a horizontal tangent at every data point, so the joined
        // curve is smooth. E.g. from (100,200) to (200,100) the controls are (150,200) and
        // (150,100).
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

    private Point[] mWaterPoints;

    /**
     * Returns an int, with each character's width rounded up before summing; null or empty strings
     * give 0.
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

    public static float dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private double waterMax;

    /**
     * The list reference is kept, not copied. mWaterPoints is reallocated to its size, and onDraw
     * fills exactly that many entries, so the list must keep the same size until it is drawn.
     */
    public void setData(List<WaterElectricityHistory> oneWeeks, double WaterMax, String type) {
        this.oneWeeks = oneWeeks;
        waterMax = WaterMax;
        this.type = type;
        mWaterPoints = new Point[oneWeeks.size()];
        invalidate();
    }
}
