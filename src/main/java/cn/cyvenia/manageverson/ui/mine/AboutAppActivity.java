/*
 * Screen that shows the installed app's version name under the title "关于", and passes its layout,
 * slide-in/slide-out animations and status bar color to BaseActivity through the overridden hooks.
 */
package cn.cyvenia.manageverson.ui.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;

public class AboutAppActivity extends BaseActivity {
    TextView mTv_versionName;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        mTv_versionName = (TextView) findViewById(R.id.tv_versionName);
        try {
            // Reads this package's own info with flags 0, which is enough for versionName; if the
            // lookup throws, the label keeps whatever the layout gave it and only the stack trace
            // is printed.
            mTv_versionName.setText("当前版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setToolBarTitle() {
        return "关于";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_aboutapp;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.status_bar_color;
    }
}
