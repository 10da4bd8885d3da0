/*
 * Draws a pie chart of worker counts per work type: a rim circle, one colored wedge per entry,
 * percentage labels when there are few wedges, and a ringed white disc at the center. setData
 * supplies the list, palette and total and requests a redraw; onMeasure records the size that
 * onDraw uses for the center and radius. A press that onTouchEvent stores as an angle is matched
 * against the wedge ranges during the next onDraw, which shows a toast and passes the wedge index
 * to the OnItemPieClickListener. dip2px and getTextWidth are static helpers for dp sizes and label
 * centering.
 */
package cn.cyvenia.manageverson.ui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.WorkerType;

import java.util.ArrayList;
import java.util.List;

public class WorkerTypePieView extends View {
    private final static String TAG="WorkerTypePieView";
    private Paint mainPaint;//圆弧画笔
    private Paint textPaint;//文字画笔
    // 视图的宽度与高度
    private int areaWidth=360;
    /**
     * These defaults hold until onMeasure stores the measured size, and the center used for
     * drawing and touch comes from them.
     */
    private int areaHight=300;

    // 元素的比例（数据）
    private float[] angles;
    //工人总数，动画执行的百分比（0-1）
    private int total=0;
    //视图中的数据数组
    private List<WorkerType> workerTypes=new ArrayList<>();
    private float percent = 0;
    /**
     * Wedge i uses color i modulo the length, so the array must not be empty; with 3 colors the
     * wedge at index 4 gets color 1.
     */
    private int[] workertypecolor;
    // 扇形上下文
    private Context context;
    private RectF rectFOut;
    private TimeInterpolator pointInterpolator = new DecelerateInterpolator();

    /**
     * 扇形点击监听接口
     */
    public interface OnItemPieClickListener {
        void onClick(int position);
    }
    /**
     * Optional; when null, a matched tap only shows the toast.
     */
    private OnItemPieClickListener mOnItemPieClickListener;

    public void setOnItemPieClickListener(OnItemPieClickListener onItemPieClickListener) {
        mOnItemPieClickListener = onItemPieClickListener;
    }
    public WorkerTypePieView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }
    public WorkerTypePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }
    /**
     * 饼状图的边距，为30dp
     */
    float margin=dip2px(getContext(),30);
    public WorkerTypePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }
    /**
     * total is used as given rather than recomputed, so the wedges close the circle only when it
     * equals the sum of every TOTALEMPLOYER; a total of 0 leaves the view blank.
     */
    public void setData(List<WorkerType> workerTypes,int[] workertypecolor,int total){
        angles = new float[workerTypes.size()];
        //视图中的数据数组
        this.workerTypes=workerTypes;
        this.workertypecolor=workertypecolor;
        //工人数总和
        this.total=total;
        invalidate();
    }
    /**
     * Shared by all constructors; mainPaint is recolored throughout each draw, while textPaint
     * stays white at 10dp.
     */
    private void initPaint() {
        mainPaint = new Paint();
        mainPaint.setStrokeWidth(1);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(getContext(),10));
    }
    /**
     * Each animation frame stores the decelerated 0-to-1 fraction in percent and invalidates the
     * view.
     */
    public void startAnimation(int duration) {
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(pointInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radiusOut;
        //填充数据
      if(total!=0) {
          float startAngle = 0;
          float sweepAngle = 0;
          int personnum = 0;
          //外层饼
          int areaHight = this.areaHight;
          int temp;
          // The smaller side bounds the circle so it fits the view in both directions.
          temp=(areaHight<areaWidth)?areaHight:areaWidth;
          // margin comes from a field initializer that runs after super(...), so getContext() is
          // valid. Example: a smaller side of 300px at density 2 gives 150 - 60 = 90px.
          radiusOut=(float) (temp/2.0-margin);
          mainPaint.setColor(getResources().getColor(R.color.worker_pie_out_view));
          // The rim circle comes first; the wedges are then drawn 3dp smaller, leaving a 3dp band
          // of rim color around them.
          canvas.drawCircle((float) (areaWidth / 2.0), (float) (this.areaHight / 2.0), radiusOut, mainPaint);
          //内层饼
          radiusOut=radiusOut-dip2px(getContext(),3);
          for(int i=0;i<workerTypes.size();i++){
              WorkerType  workerType= workerTypes.get(i);
              // TOTALEMPLOYER must parse as a decimal integer, or the draw stops with a
              // NumberFormatException.
              personnum=Integer.parseInt(workerType.TOTALEMPLOYER);
              // The wedge's share of 360 degrees: 30 of 120 workers gives 10800 / 120.0 = 90
              // degrees.
              sweepAngle=(float) (personnum*360/(total*1.0));
              //扇形颜色
              mainPaint.setColor(workertypecolor[i%workertypecolor.length]);
              // The start edge of the wedge, with angles running clockwise from 3 o'clock as they
              // do for drawArc, because canvas y points down.
              float pxs=(float) (radiusOut*Math.cos(startAngle*Math.PI/180.0));
              float pys=(float) (radiusOut*Math.sin(startAngle*Math.PI/180.0));
              Log.e(TAG, "i>"+i+"pxs:"+pxs+",pys:"+pys+",(startAngle+sweepAngle):"+(startAngle+sweepAngle) );
              //画扇形
              rectFOut=new RectF((float)(areaWidth/2.0-radiusOut), (float) (this.areaHight/2.0-radiusOut), (float) (areaWidth/2.0+radiusOut), (float) (this.areaHight/2.0+radiusOut));
              // Passing true for useCenter closes the arc through the center so the wedge is
              // filled.
              canvas.drawArc(rectFOut,  startAngle, sweepAngle, true, mainPaint);
              //饼状分割线
              mainPaint.setColor(getResources().getColor(R.color.worker_pie_out_view));
              //画扇形分割线
              canvas.drawLine((float) (areaWidth / 2.0), (float) (areaHight / 2.0), (float) (areaWidth / 2.0)+pxs, (float) (areaHight / 2.0)+pys, mainPaint);
              // The 0-degree separator is drawn again after the last wedge, whose fill ends on
              // that edge and would hide the first line.
              if((workerTypes.size()-1)==i)
              {
                  //画第一条扇形分割线
                  pxs=(float) (radiusOut*Math.cos(0));
                  pys=(float) (radiusOut*Math.sin(0));
                  canvas.drawLine((float) (areaWidth / 2.0), (float) (areaHight / 2.0), (float) (areaWidth / 2.0)+pxs, (float) (areaHight / 2.0)+pys, mainPaint);
              }
              //是否点击到扇形
              if(startAngle<touchAngle&&touchAngle<startAngle+sweepAngle){
                  // Runs inside onDraw only when the pending angle lies strictly inside this
                  // wedge; a tap exactly on an edge matches nothing, and -1 never matches.
                  String mString=workerType.WORKTYPENAME;
                  Toast.makeText(context,mString+":"+personnum+"人",Toast.LENGTH_SHORT).show();
                  // One toast a tap: later redraws show none until the next tap.
                  touchAngle=-1;
                  // The index refers to the list passed to setData.
                  if(mOnItemPieClickListener!=null)mOnItemPieClickListener.onClick(i);
              }
              startAngle=startAngle+sweepAngle;
          }
          // With six or more wedges no labels are drawn; with fewer, they are drawn after every
          // fill so they stay visible.
          if(6>workerTypes.size()){
              //扇形上的文字
              startAngle=0;
              for(int i=0;i<workerTypes.size();i++){
                  WorkerType  workerType= workerTypes.get(i);
                  personnum=Integer.parseInt(workerType.TOTALEMPLOYER);
                  sweepAngle=(float) (personnum*360/(total*1.0));
                  mainPaint.setColor(workertypecolor[i%workertypecolor.length]);
                  // The label follows the middle angle of the wedge; a wedge from 90 to 180
                  // degrees is labeled along 135.
                  float pxs=(float) (radiusOut*Math.cos((startAngle+sweepAngle/2.0)*Math.PI/180.0));
                  float pys=(float) (radiusOut*Math.sin((startAngle+sweepAngle/2.0)*Math.PI/180.0));
                      String mString = workerType.PERCENTAGE;
                      float mStringWidth=getTextWidth(textPaint,mString);
                      // Placed at 5/7 of the radius, between the center disc and the rim; e.g.
                      // radius 84 gives 60px. The text is shifted left by half its width and down
                      // 5dp.
                      canvas.drawText(mString, (float) (areaWidth / 2.0 + 5 * pxs / 7-mStringWidth/2.0), (float) (areaHight / 2.0 + 5 * pys / 7 + dip2px(getContext(), 5)), textPaint);

                  startAngle=startAngle+sweepAngle;
              }
          }
          //中心单一颜色饼

          mainPaint.setColor(getResources().getColor(R.color.transparency_halt));
          // The disc at 3/7 of the radius is drawn after the wedges, hiding where their tips and
          // the separators meet.
          RectF  rectFMid=new RectF((float)(areaWidth/2.0-3*radiusOut/7), (float) (this.areaHight/2.0-3*radiusOut/7), (float) (areaWidth/2.0+3*radiusOut/7), (float) (this.areaHight/2.0+3*radiusOut/7));
          canvas.drawArc(rectFMid,  0, 360, true, mainPaint);
          mainPaint.setColor(getResources().getColor(R.color.white));
          // Insetting the white disc by 3dp per side leaves a 3dp ring; radius 84 at density 2
          // gives radii of 36px and 30px.
          RectF  rectFInt=new RectF((float)(areaWidth/2.0-3*radiusOut/7)+dip2px(getContext(),3), (float) (this.areaHight/2.0-3*radiusOut/7)+dip2px(getContext(),3), (float) (areaWidth/2.0+3*radiusOut/7)-dip2px(getContext(),3), (float) (this.areaHight/2.0+3*radiusOut/7)-dip2px(getContext(),3));
          canvas.drawArc(rectFInt,  0, 360, true, mainPaint);
      }
    }
    /**
     * Degrees of a pending press, or -1 for none; set on touch and reset by onDraw on a match.
     * While total is 0 nothing is checked, so the press is handled at the first draw after data
     * arrives.
     */
    float touchAngle=-1;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN sets an angle; returning true for every event keeps the whole gesture
        // coming to this view.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            float AX=event.getX();
            float AY=event.getY();
            // The chart's center; the press distance from it is never checked, so only the angle
            // decides the wedge.
            float CX=(float)(this.areaWidth/2.0);
            float CY=(float)(this.areaHight/2.0);
            touchAngle= (float) (Math.atan((AY - CY) / (AX - CX))/Math.PI*180);
            // atan gives -90..90, so the right half uses (value + 360) mod 360 and the left half
            // uses value + 180; (CX-10, CY-10) gives 45 + 180 = 225.
            if(AX>CX){
                touchAngle= (float)(Math.atan((AY - CY) / (AX - CX))/Math.PI*180+360)%360;
            }else{
                touchAngle= (float)(Math.atan((AY - CY) / (AX - CX))/Math.PI*180+180);
            }
            invalidate();
        }
        return true;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The stored size keeps the chart centered in whatever space the layout gives it.
        areaWidth =getMeasuredWidth();
        areaHight= getMeasuredHeight();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static float  dip2px(Context context, float dipValue) {
        // Adding 0.5 and then truncating rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15.5, which truncates to 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * 获取字符串的长度，转化成功对应的px
     */
    public static float getTextWidth(Paint paint, String str) {
        // Null or empty text gives a width of 0.
        float iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Rounding each glyph up can make the total slightly wider than the text really
                // is.
                iRet = iRet+(float) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
