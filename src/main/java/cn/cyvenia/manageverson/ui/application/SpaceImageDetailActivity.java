/*
 * Full-screen image viewer whose intent supplies a list of ImageUrl entries and a starting
 * position. One SmoothImageView per entry is built up front and loaded through Picasso with a
 * placeholder. MyPagerAdapter only attaches and detaches these prebuilt views, so imageSource must
 * match mDatas in size and order. Two taps within doubleTapWindow, on an image or on the activity
 * itself, finish the screen. The back key starts transformOut and finishes once the transform
 * reports completion.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.ImageUrl;
import cn.cyvenia.manageverson.ui.view.SmoothImageView;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SpaceImageDetailActivity extends AppCompatActivity {

    MyPagerAdapter adapter;
    public ViewPager viewPager;
    private ArrayList<ImageUrl> mDatas;
    private int mPosition;
    SmoothImageView imageView=null;
    ArrayList<SmoothImageView> imageSource=null;
    /**
     * Maximum gap in milliseconds between two taps that still counts as a double tap.
     */
    int doubleTapWindow=300;
    /**
     * Time of the last tap, shared by the image click handler and onTouchEvent; both read the
     * uptime clock that MotionEvent times use.
     */
    long lastTapTime=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_viewpager_image);
        ImmersedStatusbarUtils.statusBarHide(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Expects an ArrayList of ImageUrl under images; position defaults to 0 when absent.
        mDatas = (ArrayList<ImageUrl>) getIntent().getSerializableExtra("images");

        imageSource = new ArrayList<SmoothImageView>();

        mPosition = getIntent().getIntExtra("position", 0);

        // Views are created eagerly for every entry here, and the adapter later reuses them by
        // index.
        for (int i = 0; i < mDatas.size(); i++) {

            imageView = new SmoothImageView(this);
            imageView.transformIn();

            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.with(SpaceImageDetailActivity.this).load(mDatas.get(i).getIMAGEURL())
                    .placeholder(R.drawable.attendabce_nodata_image)
                    .into(imageView);

            // 两次点击间隔小于doubleTapWindow时关闭页面
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    long currentTimeMillis=SystemClock.uptimeMillis();
                    Log.e("SpaceImageDetailActi:","currentTimeMillis:"+currentTimeMillis+"lastTapTime:"+lastTapTime);
                    // For example, taps at uptime 5000 and 5250 differ by 250, which is below 300,
                    // so the page finishes. The stored time is updated either way, so a third tap
                    // is compared with the second.
                    if (currentTimeMillis-lastTapTime<doubleTapWindow){
                        finish();
                        imageSource.get(viewPager.getCurrentItem()).
                                transformOut();
                    }
                    lastTapTime=currentTimeMillis;
                }
            });
            imageSource.add(imageView);
        }
        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mPosition);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("SpaceImageDetailActi:","onTouchEvent.downTime:");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long downTime=event.getDownTime();
                Log.e("SpaceImageDetailActi:","onTouchEvent.downTime:"+downTime+",,.lastTapTime:"+lastTapTime);
                if (downTime-lastTapTime<doubleTapWindow){
                    finish();
                    imageSource.get(viewPager.getCurrentItem()).
                            transformOut();
                }
                lastTapTime=downTime;
                break;
        }
        // Returning true consumes the gesture, so its later events also arrive here.
        return true;
    }
    @Override
    public void onBackPressed() {
        Log.e("SpaceImageDetailActi:","onBackPressed");
        // The listener is attached before transformOut starts, so finish runs only after the exit
        // transform completes rather than immediately, and super.onBackPressed is not called.
        imageSource.get(viewPager.getCurrentItem()).
                setOnTransformListener(new SmoothImageView.TransformListener() {

                    @Override
                    public void onTransformComplete(int mode) {
                        finish();
                    }
                });

        imageSource.get(viewPager.getCurrentItem()).transformOut();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Suppresses the window exit animation whenever the activity is finishing, whichever
            // path started it.
            overridePendingTransition(0, 0);
        }
    }


    private  class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            System.out.println("getCount");
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            System.out.println("isViewFromObject");
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("destroyItem==" + position);
            // Removes the cached view from the pager but keeps it in imageSource, so
            // instantiateItem can add the same instance back later.
            container.removeView(imageSource.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageSource.get(position));
            System.out.println("instantiateItem===" + position +"===="+ container.getChildCount());
            return imageSource.get(position);
        }


    }
}
