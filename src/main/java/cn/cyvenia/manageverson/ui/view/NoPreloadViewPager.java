/*
 * Pages through a PagerAdapter while keeping exactly one page alive: populate destroys the
 * previous page before it instantiates the current one, always between startUpdate and
 * finishUpdate. setAdapter, setCurrentItem and the data-set observer all funnel into populate, and
 * they share mCurItem, mCurObject and mCurObjectPosition. Touch handling records the down point
 * and treats a horizontal move past the touch slop as a swipe. Releasing after a swipe moves one
 * page through setCurrentItem, which clamps to the adapter's range. Each child is sized and placed
 * to fill the padded area, so only the current page shows.
 */
package cn.cyvenia.manageverson.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 不预加载的ViewPager：只实例化当前页（每页会启动视频预览），左右滑动翻页。
 * 适配器的数据在 setAdapter 之后改变也无妨，页数每次都从适配器读取。
 */
public class NoPreloadViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    /**
     * Index of the page that should be shown; populate pulls it back inside the adapter's range.
     */
    private int mCurItem = 0;
    /** 当前页的对象（instantiateItem 的返回值）及其位置，没有页时为 null */
    private Object mCurObject;
    /**
     * Position the live page was instantiated at, which can lag behind mCurItem until populate
     * destroys and replaces the page.
     */
    private int mCurObjectPosition;
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Registered only while an adapter is set, so dataSetChanged never runs without one.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    /**
     * Minimum finger travel in pixels, scaled to the screen density, before a move counts as a
     * swipe.
     */
    private final int mTouchSlop;
    /**
     * Down point of the current gesture, compared against later move and up events in isSwipe.
     */
    private float mDownX;
    private float mDownY;

    public NoPreloadViewPager(Context context) {
        this(context, null);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter must destroy its own page inside an update pass before it is dropped,
        // and its observer is unregistered first so no change callback reaches this pager during
        // teardown.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            if (mCurObject != null) {
                mAdapter.destroyItem(this, mCurObjectPosition, mCurObject);
                mCurObject = null;
            }
            mAdapter.finishUpdate(this);
            // Clears any views the old adapter left behind, so pages of two adapters never stack.
            removeAllViews();
        }
        mAdapter = adapter;
        // A new adapter always starts on its first page, and populate instantiates that page right
        // away.
        mCurItem = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        // Clamps to a valid page: with 5 pages, 7 becomes 4 and -1 becomes 0, so a swipe past
        // either end leaves the page unchanged.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        // populate runs even when the index is unchanged, but the listener hears only of a real
        // change.
        boolean selected = item != mCurItem;
        mCurItem = item;
        populate();
        if (selected && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    private void dataSetChanged() {
        if (mCurObject != null) {
            // Asks the adapter where the live page now belongs. POSITION_NONE destroys it so
            // populate can build a fresh one. A new index moves both the page and the selection.
            // POSITION_UNCHANGED keeps everything.
            int position = mAdapter.getItemPosition(mCurObject);
            if (position == PagerAdapter.POSITION_NONE) {
                mAdapter.startUpdate(this);
                mAdapter.destroyItem(this, mCurObjectPosition, mCurObject);
                mCurObject = null;
                mAdapter.finishUpdate(this);
            } else if (position != PagerAdapter.POSITION_UNCHANGED) {
                mCurObjectPosition = position;
                mCurItem = position;
            }
        }
        populate();
    }

    /** 只保留当前页：换页时销毁旧页，再实例化当前页 */
    private void populate() {
        // Relies on an adapter being set; setAdapter, setCurrentItem and the observer each call it
        // only when one is.
        int count = mAdapter.getCount();
        if (mCurItem >= count) {
            // When the page count shrinks below the selection, the last page is selected, or 0
            // when the adapter is empty.
            mCurItem = Math.max(0, count - 1);
        }
        mAdapter.startUpdate(this);
        // The live page is dropped when the selection has moved off it or when its index is past
        // the end of the adapter.
        if (mCurObject != null && (mCurObjectPosition != mCurItem || mCurItem >= count)) {
            mAdapter.destroyItem(this, mCurObjectPosition, mCurObject);
            mCurObject = null;
        }
        // With an empty adapter, mCurItem is 0 and count is 0, so no page is created and
        // mCurObject stays null.
        if (mCurObject == null && mCurItem < count) {
            mCurObject = mAdapter.instantiateItem(this, mCurItem);
            mCurObjectPosition = mCurItem;
        }
        if (mCurObject != null) {
            mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
        }
        mAdapter.finishUpdate(this);
        // 适配器没能移除的旧页视图
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // A child stays only if the adapter claims it as the view of the live page; with no
            // live page, every child goes.
            if (mCurObject == null || !mAdapter.isViewFromObject(child, mCurObject)) {
                removeViewAt(i);
            }
        }
        // Requests a new layout so a freshly added page gets measured and placed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, with a minimum of 0, and then forces every child
        // to exactly the area inside the padding.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is placed at the top-left padding corner, so a page fills the pager
            // instead of sitting beside its neighbours.
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    /** 横向拖动超过 touchSlop 时由本控件接管，松手后翻到相邻页 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the gesture starts, without taking it, so children can still
                // handle taps.
                mDownX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Takes over the gesture on the first move that counts as a horizontal swipe; from
                // then on the events go to onTouchEvent.
                return isSwipe(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event that no child consumed arrives here directly, so the start point is
                // recorded here as well.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isSwipe(ev)) {
                    // A finger that ends left of where it started goes to the next page, otherwise
                    // to the previous one; setCurrentItem clamps both at the ends.
                    setCurrentItem(ev.getX() < mDownX ? mCurItem + 1 : mCurItem - 1);
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture, including the up event,
        // coming to this view.
        return true;
    }

    private boolean isSwipe(MotionEvent ev) {
        // Counts as a swipe only when horizontal travel beats both the slop and the vertical
        // travel: with slop 16, dx 30 and dy 10 is a swipe, while dx 30 and dy 40 is not.
        float dx = Math.abs(ev.getX() - mDownX);
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }
}
