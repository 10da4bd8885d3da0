/*
 * A FragmentTabHost subclass with only the two constructors; the one taking an AttributeSet is the
 * one layout inflation calls.
 */
package cn.cyvenia.manageverson.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面底部标签
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
