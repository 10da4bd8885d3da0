/*
 * Builds in code a dialog with a spinner above a message, padded 16dp on every side, that a touch
 * outside its window does not close; close dismisses it only while it is showing.
 */
package cn.cyvenia.manageverson.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels, so at density 2 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /** 关闭，未显示时什么也不做 */
    public void close() {
        // Checking isShowing first lets close be called before show or twice without dismissing a
        // dialog that is not on screen.
        if (isShowing()) {
            dismiss();
        }
    }
}
