/*
 * A dialog styled by the given theme resource whose whole content is the view the caller passes
 * in.
 */
package cn.cyvenia.manageverson.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 显示给定内容的对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View content, int themeResId) {
        super(context, themeResId);
        setContentView(content);
    }
}
