/*
 * Shows worker statistics in three tabs, type, age and region, each of which places its own
 * fragment in fl_worker. The title text opens the worker search screen. On start the views are
 * bound, and then either the type tab is shown or, after recreation, the tab highlight is matched
 * to the fragment the FragmentManager restored. showTab always creates a new fragment and then
 * calls selectTab. selectTab keeps exactly one tab selected, and onClick uses that selected state
 * to ignore taps on the current tab. The remaining overrides give BaseActivity the title, layout,
 * animations and status bar colour.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.ui.fragment.WorkerAddressFragment;
import cn.cyvenia.manageverson.ui.fragment.WorkerAgeFragment;
import cn.cyvenia.manageverson.ui.fragment.WorkerTypeFragment;

/**
 * 工人大全：当前项目的工人按工种、年龄、地区统计，右上角进入员工查找
 */
public class WorkerActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_title;
    TextView tv_worker_tab_type;
    TextView tv_worker_tab_age;
    TextView tv_worker_tab_address;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_worker_tab_type = (TextView) findViewById(R.id.tv_worker_tab_type);
        tv_worker_tab_age = (TextView) findViewById(R.id.tv_worker_tab_age);
        tv_worker_tab_address = (TextView) findViewById(R.id.tv_worker_tab_address);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("查找");
        tv_title.setOnClickListener(this);
        tv_worker_tab_type.setOnClickListener(this);
        tv_worker_tab_age.setOnClickListener(this);
        tv_worker_tab_address.setOnClickListener(this);
        // 重建时容器里已有恢复的页面，只恢复选中状态
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_worker);
        // A null fragment means a first start, so the default tab is created. Any restored
        // fragment is kept, because calling showTab here would replace it with a new one.
        if (fragment == null) {
            showTab(tv_worker_tab_type);
        } else if (fragment instanceof WorkerAgeFragment) {
            selectTab(tv_worker_tab_age);
        } else if (fragment instanceof WorkerAddressFragment) {
            selectTab(tv_worker_tab_address);
        } else {
            // WorkerTypeFragment and any other fragment class fall back to highlighting the type
            // tab.
            selectTab(tv_worker_tab_type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title://查找员工
                JumpActivityWithAnimator(WorkerSeekActivity.class);
                break;
            case R.id.tv_worker_tab_type:
            case R.id.tv_worker_tab_age:
            case R.id.tv_worker_tab_address:
                // Tapping the tab that is already selected does nothing, so the current page is
                // not reloaded.
                if (!v.isSelected()) {
                    showTab((TextView) v);
                }
                break;
        }
    }

    //切换统计页，每次切换重新加载
    private void showTab(TextView tab) {
        Fragment fragment;
        if (tab == tv_worker_tab_age) {
            fragment = new WorkerAgeFragment();
        } else if (tab == tv_worker_tab_address) {
            fragment = new WorkerAddressFragment();
        } else {
            fragment = new WorkerTypeFragment();
        }
        // replace removes whatever fragment is in fl_worker. commit runs the transaction later on
        // the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_worker, fragment).commit();
        // The highlight changes at once, even though the fragment swap is still pending.
        selectTab(tab);
    }

    private void selectTab(TextView tab) {
        // Each tab compares itself with the chosen one, so exactly one ends up selected: choosing
        // age leaves type and address unselected.
        tv_worker_tab_type.setSelected(tab == tv_worker_tab_type);
        tv_worker_tab_age.setSelected(tab == tv_worker_tab_age);
        tv_worker_tab_address.setSelected(tab == tv_worker_tab_address);
    }

    @Override
    protected String setToolBarTitle() {
        return "工人大全";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_worker;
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
