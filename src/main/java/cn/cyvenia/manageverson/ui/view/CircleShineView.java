/*
 * Draws a glowing status disc with a centered white text label, choosing color and label from a
 * string type code. "1" and "2" select two specific states, and any other value falls back to the
 * default state. setData stores the code and triggers a redraw, and onMeasure caches the size that
 * onDraw uses for center and radius. The glow comes from a SOLID BlurMaskFilter on the disc paint,
 * which is why init switches the view to a software layer.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvenia.manageverson.R;

public class CircleShineView extends View {

    private static final String TAG = "CircleShineView";
    private Paint paint;
    private float totalWidth;
    private float totalHeight;
    private float width;
    private float height;
    private Paint textPaint;
    /**
     * Starts at "0" so that draws before setData show the default state.
     */
    private String type="0";



    public CircleShineView(Context context) {
        super(context);
        init();
    }

    public CircleShineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleShineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth();
        totalHeight = getMeasuredHeight();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dip2px(getContext(), 1));
        // Hardware-accelerated drawing does not apply blur mask filters, so without this software
        // layer the glow would not appear.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // SOLID keeps the disc fully opaque inside and adds a blurred halo of about 20dp outside
        // its edge.
        paint.setMaskFilter(new BlurMaskFilter(dip2px(getContext(), 20), BlurMaskFilter.Blur.SOLID));

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(dip2px(getContext(), 27));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = totalWidth;
        height = totalHeight;
// The disc radius is half the width minus 30dp, which keeps the 20dp halo inside the view; e.g.
// width 200px at density 1 gives radius 70 with the glow reaching to about 90.
if(type.equals("1")){
    paint.setColor(getResources().getColor(R.color.water_electricity_view_stute2));
    canvas.drawCircle((float)(width / 2.0), (float)(width / 2.0) ,(float)(width / 2.0)-dip2px(getContext(), 30), paint);
    String name = "电量低";
    float textWidth = getTextWidth(textPaint,name);
    // Subtracting half the measured text width centers the label horizontally. The baseline sits
    // 13dp below center, about half the 27dp text size, which brings the glyphs near the vertical
    // middle.
    canvas.drawText(name, (float) (width / 2.0- textWidth / 2.0), (float) (width / 2.0+dip2px(getContext(), 13)), textPaint);
}else if(type.equals("2")){
    paint.setColor(getResources().getColor(R.color.water_electricity_view_stute3));
    canvas.drawCircle((float)(width / 2.0), (float)(width / 2.0) ,(float)(width / 2.0)-dip2px(getContext(), 30), paint);
    String name = "消警";
    float textWidth = getTextWidth(textPaint,name);
    canvas.drawText(name, (float) (width / 2.0- textWidth / 2.0), (float) (width / 2.0+dip2px(getContext(), 13)), textPaint);
}else{
    paint.setColor(getResources().getColor(R.color.water_electricity_view_stute1));
    canvas.drawCircle((float)(width / 2.0), (float)(width / 2.0) ,(float)(width / 2.0)-dip2px(getContext(), 30), paint);
    String name = "正常";
    float textWidth = getTextWidth(textPaint,name);
    canvas.drawText(name, (float) (width / 2.0- textWidth / 2.0), (float) (width / 2.0+dip2px(getContext(), 13)), textPaint);
}

    }

    public static float dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Sums per-character widths, rounding each one up to a whole pixel, so the total can exceed
     * the exact width by up to one pixel per character. Null or empty strings give 0.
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
    float curData;
    /**
     * Any string other than "1" or "2" shows the default state.
     */
    public void setData(String type){
        this.type=type;
        invalidate();
    }
    /**
     * Runs a 4-second animation from 0 to getdata that writes 100 minus the current value into
     * curData on every frame. If the setup throws, curData is set directly to 100 - getdata.
     */
    private void initAnimator(float getdata) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "", 0, getdata);
        try {
            animator.setDuration(4000);
            animator.setRepeatCount(0);
            animator.start();

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    curData = 100f - (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        } catch (Exception e) {
            curData = 100f-getdata;
            invalidate();
        }
    }
}
