/*
 * Draws a pie chart of worker counts per age group: a rim circle, one colored wedge per entry,
 * labels on the wedges when there are few of them, and a ringed white disc at the center. setData
 * supplies the list, palette, total and label mode and requests a redraw, and onMeasure records
 * the size that onDraw uses for the center and radius. onTouchEvent turns a press into an angle
 * that the next onDraw matches against the wedge ranges. On a match it shows a toast and passes
 * the wedge index to the OnItemPieClickListener. dip2px and getTextWidth are static helpers for dp
 * sizes and for centering labels.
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
import cn.cyvenia.manageverson.bean.WorkerAge;

import java.util.ArrayList;
import java.util.List;

public class WorkerAgePieView extends View {
    private final static String TAG="WorkerAgePieView";
    private Paint mainPaint;//圆弧画笔
    private Paint textPaint;//文字画笔
    // 视图的宽度与高度
    private int areaWidth=360;
    /**
     * Defaults apply until onMeasure replaces them with the measured size; onDraw and onTouchEvent
     * both take the center from these two fields.
     */
    private int areaHight=300;

    // 元素的比例（数据）
    private float[] angles;
    //工人总数，标签类型，动画执行的百分比（0-1）
    private int total=0;
    /**
     * Label mode: exactly "age" labels each wedge with NAME, and any other value labels it with
     * PERCENTAGE.
     */
    private String age="age";
    //视图中的数据数组
    private List<WorkerAge> WorkerAges=new ArrayList<>();
    private float percent = 0;
    /**
     * Indexed by wedge position modulo its length, so it must hold at least one color; with 4
     * colors the wedge at index 5 gets color 1.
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
     * May stay null, in which case a matched tap only shows the toast.
     */
    private OnItemPieClickListener mOnItemPieClickListener;

    public void setOnItemPieClickListener(OnItemPieClickListener onItemPieClickListener) {
        mOnItemPieClickListener = onItemPieClickListener;
    }
    public WorkerAgePieView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }
    public WorkerAgePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }
    /**
     * 饼状图的边距，为30dp
     */
    float margin=dip2px(getContext(),30);
    public WorkerAgePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }
    /**
     * The list and palette are kept by reference and total is taken as given. The wedges close the
     * circle only when total equals the sum of every PERSONNUM, and a total of 0 makes onDraw draw
     * nothing.
     */
    public void setData(List<WorkerAge> WorkerAges,int[] workertypecolor,int total,String age){
        angles = new float[WorkerAges.size()];
        //视图中的数据数组
        this.WorkerAges=WorkerAges;
        this.workertypecolor=workertypecolor;
        //工人数总和
        this.total=total;
        this.age=age;
        invalidate();
    }
    /**
     * Every constructor calls this; mainPaint is recolored several times per draw, while textPaint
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
     * Runs a decelerating 0-to-1 animator for duration milliseconds, storing each frame's fraction
     * in percent and requesting a redraw every frame.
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
            float pys = 0;
            float pxs = 0;
            //外层饼
            int areaHight = this.areaHight;
            int temp;
            // The smaller side bounds the circle so it fits both dimensions.
            temp=(areaHight<areaWidth)?areaHight:areaWidth;
            // margin is set by a field initializer, which runs after super(...), so getContext()
            // already works there. Example: a smaller side of 300px at density 2 gives 150 - 60 =
            // 90px for the rim radius.
            radiusOut=(float) (temp/2.0-margin);
            mainPaint.setColor(getResources().getColor(R.color.worker_pie_out_view));
            // The rim circle is painted first; the wedges then use a radius 3dp smaller, leaving a
            // 3dp band of the rim color, e.g. 90px at density 2 becomes 84px.
            canvas.drawCircle((float) (areaWidth / 2.0), (float) (this.areaHight / 2.0), radiusOut, mainPaint);
            //内层饼
            radiusOut=radiusOut-dip2px(getContext(),3);
        for(int i=0;i<WorkerAges.size();i++){
            WorkerAge  workerAge= WorkerAges.get(i);
            // PERSONNUM must be a decimal integer string, or parseInt throws in the middle of
            // drawing.
            personnum=Integer.parseInt(workerAge.PERSONNUM);
            // The wedge's share of 360 degrees: 12 workers out of 48 gives 4320 / 48.0 = 90
            // degrees.
            sweepAngle=(float) (personnum*360/(total*1.0));
            //扇形颜色
            mainPaint.setColor(workertypecolor[i%workertypecolor.length]);
            // The point on the wedge's start edge, measured clockwise from 3 o'clock because
            // canvas y grows downward, which matches the angle convention of drawArc.
            pxs=(float) (radiusOut*Math.cos(startAngle*Math.PI/180.0));
            pys=(float) (radiusOut*Math.sin(startAngle*Math.PI/180.0));
            Log.e(TAG, "i>"+i+"pxs:"+pxs+",pys:"+pys+",(startAngle+sweepAngle):"+(startAngle+sweepAngle) );
            //画扇形
            rectFOut=new RectF((float)(areaWidth/2.0-radiusOut), (float) (this.areaHight/2.0-radiusOut), (float) (areaWidth/2.0+radiusOut), (float) (this.areaHight/2.0+radiusOut));
            // With useCenter true the fill reaches back to the center, making a wedge rather than
            // a bare arc.
            canvas.drawArc(rectFOut,  startAngle, sweepAngle, true, mainPaint);
            //饼状分割线
            mainPaint.setColor(getResources().getColor(R.color.worker_pie_out_view));
            //画扇形分割线
            canvas.drawLine((float) (areaWidth / 2.0), (float) (areaHight / 2.0), (float) (areaWidth / 2.0)+pxs, (float) (areaHight / 2.0)+pys, mainPaint);
            // The 0-degree separator is drawn again after the last wedge, whose fill ends on that
            // edge and would cover the line drawn in the first pass.
            if((WorkerAges.size()-1)==i)
            {
                //画第一条扇形分割线
                pxs=(float) (radiusOut*Math.cos(0));
                pys=(float) (radiusOut*Math.sin(0));
                canvas.drawLine((float) (areaWidth / 2.0), (float) (areaHight / 2.0), (float) (areaWidth / 2.0)+pxs, (float) (areaHight / 2.0)+pys, mainPaint);
            }
            //是否点击到扇形
            if(startAngle<touchAngle&&touchAngle<startAngle+sweepAngle){
                String mString=workerAge.NAME;
                Toast.makeText(context,mString+":"+personnum+"人",Toast.LENGTH_SHORT).show();
                // One toast a tap: later redraws show none until the next tap.
                touchAngle=-1;
                // The index is the position in the list given to setData.
                if(mOnItemPieClickListener!=null)mOnItemPieClickListener.onClick(i);
            }
            startAngle=startAngle+sweepAngle;
        }
            // Labels appear only for five wedges or fewer, and they are drawn after all the fills
            // so no wedge covers them.
            if(6>WorkerAges.size()){
                //扇形上的文字
                startAngle=0;
                for(int i=0;i<WorkerAges.size();i++){
                WorkerAge  workerAge= WorkerAges.get(i);
                personnum=Integer.parseInt(workerAge.PERSONNUM);
                sweepAngle=(float) (personnum*360/(total*1.0));
                mainPaint.setColor(workertypecolor[i%workertypecolor.length]);
                // The label follows the wedge's middle angle; a wedge from 0 to 90 degrees is
                // labeled along 45 degrees.
                pxs=(float) (radiusOut*Math.cos((startAngle+sweepAngle/2.0)*Math.PI/180.0));
                pys=(float) (radiusOut*Math.sin((startAngle+sweepAngle/2.0)*Math.PI/180.0));
                if(age.equals("age")) {
                    String mString = workerAge.NAME;
                    float mStringWidth=getTextWidth(textPaint,mString);
                    // The text sits at 5/7 of the radius, between the center disc at 3/7 and the
                    // rim; e.g. a radius of 84 puts it 60px out. Half the text width is subtracted
                    // to center it horizontally, and the 5dp shift lowers the baseline.
                    canvas.drawText(mString, (float) (areaWidth / 2.0 + 5 * pxs / 7-mStringWidth/2.0), (float) (areaHight / 2.0 + 5 * pys / 7 + dip2px(getContext(), 5)), textPaint);
                }else{
                    String mString = workerAge.PERCENTAGE;
                    float mStringWidth=getTextWidth(textPaint,mString);
                    canvas.drawText(mString, (float) (areaWidth / 2.0 + 5 * pxs / 7-mStringWidth/2.0), (float) (areaHight / 2.0 + 5 * pys / 7 + dip2px(getContext(), 5)), textPaint);
                }

                startAngle=startAngle+sweepAngle;
                }
            }
            //中心单一颜色饼

        mainPaint.setColor(getResources().getColor(R.color.transparency_halt));
        // The center disc has 3/7 of the wedge radius and is drawn last, so it covers the wedge
        // tips and separators that meet at the center.
        RectF  rectFMid=new RectF((float)(areaWidth/2.0-3*radiusOut/7), (float) (this.areaHight/2.0-3*radiusOut/7), (float) (areaWidth/2.0+3*radiusOut/7), (float) (this.areaHight/2.0+3*radiusOut/7));
        canvas.drawArc(rectFMid,  0, 360, true, mainPaint);
            mainPaint.setColor(getResources().getColor(R.color.white));
            // A white disc inset 3dp on every side leaves a 3dp ring; at radius 84 and density 2
            // the discs have radii 36px and 30px.
            RectF  rectFInt=new RectF((float)(areaWidth/2.0-3*radiusOut/7)+dip2px(getContext(),3), (float) (this.areaHight/2.0-3*radiusOut/7)+dip2px(getContext(),3), (float) (areaWidth/2.0+3*radiusOut/7)-dip2px(getContext(),3), (float) (this.areaHight/2.0+3*radiusOut/7)-dip2px(getContext(),3));
            canvas.drawArc(rectFInt,  0, 360, true, mainPaint);
        }
    }
    /**
     * Angle of a pending tap in degrees, or -1 when there is none; onTouchEvent sets it and onDraw
     * clears it on a match. While total is 0 the check is skipped, so a tap made then is acted on
     * at the first draw after data arrives.
     */
    float touchAngle=-1;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is handled; returning true for every event keeps the rest of the gesture
        // coming to this view.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
           float AX=event.getX();
           float AY=event.getY();
           // Distance is never checked, so a press anywhere in the view, even outside the circle,
           // selects by angle alone.
           float CX=(float)(this.areaWidth/2.0);
           float CY=(float)(this.areaHight/2.0);
           touchAngle= (float) (Math.atan((AY - CY) / (AX - CX))/Math.PI*180);
           // Maps atan's -90..90 result to 0..360 clockwise from 3 o'clock: on the right half add
           // 360 then take mod 360, on the left half add 180. (CX+10, CY+10) gives 45, (CX-10,
           // CY+10) gives -45 + 180 = 135, and (CX+10, CY-10) gives 315.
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
        // The measured size is kept so the chart is always centered in the view.
        areaWidth =getMeasuredWidth();
        areaHight= getMeasuredHeight();
    }

    /**
    * 根据手机的分辨率从 dp 的单位 转成为 px
    */
    public static float  dip2px(Context context, float dipValue) {
        // Adding 0.5 and then truncating rounds positive values to the nearest pixel: 30dp at
        // density 2.75 gives 82.5 + 0.5 = 83.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * 获取字符串的长度，转化成功对应的px
     */
    public static float getTextWidth(Paint paint, String str) {
        // Null or empty text measures 0.
        float iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each glyph width is rounded up before it is summed, so the total can exceed the
                // true width by up to 1px per character.
                iRet = iRet+(float) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
