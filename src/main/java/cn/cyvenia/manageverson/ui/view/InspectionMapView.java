/*
 * Draws a map-pin marker: a filled circle as wide as the view, with a triangle pointing down from
 * its lower half. Both shapes use the same color and have a slight solid blur edge. onMeasure
 * stores the measured size, and onDraw builds all geometry from areaWidth alone.
 */
package cn.cyvenia.manageverson.ui.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.WorkerAge;

import java.util.List;

public class InspectionMapView extends View {

    private static final String TAG = "InspectionMapView";


    private Paint mainPaint;


    private Context context;
    /**
     * These defaults apply only until the first measure replaces them.
     */
    private int areaWidth = 60;
    private int areaHeight = 80;


    private Paint textPaint;

    public InspectionMapView(Context context) {
        super(context);
        this.context = context;
        initPaint();

    }

    public InspectionMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();

    }

    public InspectionMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();

    }


    public void setData(List<WorkerAge> WorkerAges, int[] workertypecolor, int total, String age) {

        invalidate();

    }

    private void initPaint() {
        mainPaint = new Paint();
        mainPaint.setStrokeWidth(1);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(getResources().getColor(R.color.biaoti));
        // A 2dp SOLID blur keeps the shapes opaque and adds a thin soft edge.
        mainPaint.setMaskFilter(new BlurMaskFilter(dip2px(getContext(), 2), BlurMaskFilter.Blur.SOLID));

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(getContext(), 10));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Marker shape: a triangle below the circle, with angles in radians using 3.14 as pi
        Path path = new Path();
        // y grows downward, so the points at 30° and 150° lie below center. With areaWidth 60 they
        // are about (56, 45) and (4, 45), and the tip is at (30, 80), a third of the width below
        // the circle. A view 60 wide therefore needs 80 high to show the tip.
        double curAngle = 30.0 / 180 * 3.14;
        float curX = (float) (areaWidth / 2.0 +(double) areaWidth / 2 * Math.cos(curAngle));
        float curY = (float) (areaWidth / 2.0 + (double)areaWidth / 2 * Math.sin(curAngle));
        path.moveTo(curX, curY);

        curAngle = 150.0 / 180 * 3.14;
        curX = (float) (areaWidth / 2.0 + (double)areaWidth / 2 * Math.cos(curAngle));
        curY = (float) (areaWidth / 2.0 + (double)areaWidth / 2 * Math.sin(curAngle));
        path.lineTo(curX, curY);
        path.lineTo(areaWidth / 2, (float) (areaWidth/3.0 + (double)areaWidth));

        // Filling closes the open triangle automatically; this final moveTo only begins an empty
        // contour.
        curAngle = 30.0 / 180 * 3.14;
        curX = (float) (areaWidth / 2.0 + (double)areaWidth / 2 * Math.cos(curAngle));
        curY = (float) (areaWidth / 2.0 + (double)areaWidth / 2 * Math.sin(curAngle));
        path.moveTo(curX, curY);
        canvas.drawPath(path, mainPaint);

        // The circle is drawn after the triangle, so it covers the triangle's top edge. Integer
        // division means an odd width puts the center half a pixel left.
        canvas.drawCircle(areaWidth / 2, areaWidth / 2, areaWidth / 2, mainPaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        areaWidth = getMeasuredWidth();
        areaHeight = getMeasuredHeight();
    }

    /**
     * Multiplies by display density and rounds half up via the int cast, giving whole pixels.
     */
    public static float dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Adds each character's width rounded up to a whole pixel; null or empty strings give 0.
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
}
