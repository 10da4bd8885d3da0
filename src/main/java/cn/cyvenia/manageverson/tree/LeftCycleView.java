/*
 * Draws a filled, anti-aliased circle whose diameter is the view's measured width, in a color
 * looked up from a color resource id.
 */
package cn.cyvenia.manageverson.tree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvenia.manageverson.R;

public class LeftCycleView extends View {
	private String TAG = "LeftCycleView";
	private Paint mCyclePaint;
	private int mViewWidth;
	/**
	 * Holds a color resource id, not an ARGB value; onDraw resolves it through
	 * ContextCompat.getColor on every draw.
	 */
	private int color=R.color.deepBlue;

	public LeftCycleView(Context context) {
		super(context);
		initPaint();
	}

	public LeftCycleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}


	private void initPaint() {
		mCyclePaint = new Paint();
		mCyclePaint.setAntiAlias(true);
		mCyclePaint.setStyle(Paint.Style.FILL);
		mCyclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	// View的测量结束之后，会为View分配宽高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewWidth = getMeasuredWidth();
	}

	// 开始画圆
	@Override
	protected void onDraw(Canvas canvas) {
		mCyclePaint.setColor(ContextCompat.getColor(getContext(),color));
		// Height is not used: with a width of 40 the circle is centred at (20, 20) with radius 20,
		// so a view shorter than its width cuts off the bottom.
		canvas.drawCircle((float) (mViewWidth / 2.0), (float) (mViewWidth / 2.0), (float) (mViewWidth / 2.0), mCyclePaint);
	}

	/**
	 * Takes a color resource id; invalidate schedules a redraw so the new color shows.
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}
}
