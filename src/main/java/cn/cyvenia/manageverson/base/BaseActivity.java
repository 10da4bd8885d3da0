/*
 * Provides shared setup for screen subclasses. onCreate sets the subclass layout, calls
 * ImmersedStatusbarUtils.statusBarHide, sets up the title bar if the layout has one, creates
 * mMyHandler and hides the keyboard. It calls onActivityStart only after all of that, so subclass
 * start-up code can rely on views, title and handler being ready. Subclasses supply the layout,
 * status-bar colour, title and back transition through the abstract methods. onStart applies the
 * colour on API 21 and above. The class also shares helpers for navigation, toasts, logs, keyboard
 * hiding and ListView sizing.
 */
package cn.cyvenia.manageverson.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;

/**
 * 基类activity
 * 1.沉浸式标题栏
 * 2.抽象方法
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned in initBasehandler during onCreate, so it is null before onCreate runs. Every
     * message it receives is passed to updateUiWithHandlerMessage.
     */
    public Handler mMyHandler;
    private static final String TAG = "BaseActivity";

    //抽象方法
    protected abstract int setLayout();

    /**
     * Colour resource id that onStart resolves and sets as the status-bar colour, but only when
     * the SDK level is 21 or higher.
     */
    protected abstract int setcolor();

    /**
     * Runs last in onCreate, after the layout, toolbar, handler and keyboard steps, so subclass
     * code here can use all of them.
     */
    protected abstract void onActivityStart(Bundle savedInstanceState);

    /**
     * Text for the toolbar_title view. It is not used when the layout has no R.id.tool container
     * or no title view.
     */
    protected abstract String setToolBarTitle();

    /**
     * Passed as the exit animation to overridePendingTransition when the back key finishes the
     * screen.
     */
    protected abstract int getOutAnimator();

    /**
     * Passed as the enter animation to overridePendingTransition when the back key finishes the
     * screen.
     */
    protected abstract int getInAnimator();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initToolbar, because findViewById finds nothing until a layout is set.
        setContentView(setLayout());
        ImmersedStatusbarUtils.statusBarHide(this);
        initToolbar();
        initBasehandler();
        hideSoftInputFromWindow();
        onActivityStart(savedInstanceState);
    }

    //初始化handler
    protected void initBasehandler() {
        // A Handler built without a Looper argument binds to the creating thread's looper. That is
        // the main thread here, so handleMessage runs on the UI thread.
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The subclass hook runs before the default handling.
                updateUiWithHandlerMessage(msg);
                super.handleMessage(msg);
            }
        };
    }

    //初始化toolbar
    private void initToolbar() {
        // The toolbar is optional: a layout without R.id.tool skips the whole toolbar block.
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.tool);
        if (toolbar != null) {
            ImmersedStatusbarUtils.initAfterSetContentView(this, toolbar);
            toolbar.setBackgroundColor(getResources().getColor(R.color.biaoti));//设置Toolbar背景颜色
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
            if (toolbar_title != null) {
                toolbar_title.setText(setToolBarTitle());//设置Toolbar标题
            }
            //返回按钮点击监听
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow always uses the fixed slide animations, while the back key
                    // uses the subclass's getInAnimator and getOutAnimator.
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run;
        // finishing and the transition come only from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(getInAnimator(), getOutAnimator());
            return true;
        }
        // Any other key falls through to the normal handling.
        return super.onKeyDown(keyCode, event);
    }

    //带动画跳转Activity
    public void JumpActivityWithAnimator(Class<?> pClass) {
        Intent intent = new Intent(BaseActivity.this, pClass);
        startActivity(intent);
        // overridePendingTransition is called right after startActivity so that the slide applies
        // to this transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    //带动画跳转Activity
    public void JumpActivityWithAnimatorandFinishedSelf(Class<?> pClass) {
        Intent intent = new Intent(BaseActivity.this, pClass);
        startActivity(intent);
        // finish removes this screen from the back stack, so back from the new screen does not
        // return here.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public BaseActivity() {

    }

    //更新ui
    protected void updateUiWithHandlerMessage(Message msg) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        //特定版本 改变状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            // setcolor returns a resource id, and getColor turns it into the actual colour value.
            getWindow().setStatusBarColor(getResources().getColor(setcolor()));
        }

    }

    //提示
    protected void baseToast(String string) {
        Toast.makeText(BaseActivity.this, string, Toast.LENGTH_SHORT).show();
    }

    //日志
    protected void baseLog(String key, String string) {
        // Concatenating "" turns a null string into the text "null" before it is logged.
        Log.d(key, string + "");
    }

    /**
     * 解决listView滑动问题
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter, the ListView's layout is left untouched.
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) { //listAdapter.getCount()返回数据项的数目
                // Each row is built fresh with no recycled view. measure(0, 0) passes UNSPECIFIED
                // specs, so each row reports its natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); //计算子项的宽高
                totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: 3 rows of 100px with a 2px divider give 300 + 2*2 = 304. Math.max keeps an
            // empty adapter from adding a negative divider term.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            //listView.getDividerHeight()获取子项间分隔符的高度
            // params.height设置ListView完全显示需要的高度
            listView.setLayoutParams(params);

        }
    }

    //点既关闭软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // While a view has focus, the touch is spent only on hiding the keyboard. The result is
        // whether it was hidden, and the default touch handling is skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            handled = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    //隐藏软键盘
    public void hideSoftInputFromWindow() {
        InputMethodManager mInputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing happens.
        if (getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
