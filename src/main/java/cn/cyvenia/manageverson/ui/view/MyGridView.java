/*
 * A grid view that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package cn.cyvenia.manageverson.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在列表中的 GridView：按内容显示全部高度
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height limit with AT_MOST and a size large enough for every row,
        // yet small enough to stay clear of the two high bits a measure spec keeps for its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
