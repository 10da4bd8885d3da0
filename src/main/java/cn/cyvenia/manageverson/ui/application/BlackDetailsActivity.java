/*
 * Shows one blacklist entry's name, taken from the launching intent, in both the toolbar title
 * view and the name field. The title text, layout, animations and status bar color come from the
 * BaseActivity hooks below.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;

public class BlackDetailsActivity extends BaseActivity {
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.blackdetails_name)
    TextView blackdetails_name;
    @Bind(R.id.blackdetails_address)
    TextView blackdetails_address;
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding must come before the setText calls. getStringExtra yields null if the caller
        // sent no "name" extra.
        ButterKnife.bind(this);
        String name = getIntent().getStringExtra("name");
        toolbar_title.setText(name);
        blackdetails_name.setText(name);
    }

    @Override
    protected String setToolBarTitle() {
        return "黑名单";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_blackdetails;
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
