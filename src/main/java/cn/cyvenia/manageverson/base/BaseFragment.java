/*
 * Shared helpers for fragments. Each navigation helper starts an Activity and then has the host
 * activity apply the subclass's getInAnimator/getOutAnimator transition. The other helpers show
 * toasts, write logs and hide the keyboard. All of them go through getActivity() or getContext(),
 * so they need the fragment to be attached.
 */
package cn.cyvenia.manageverson.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * fragment基类
 */

public abstract class BaseFragment extends Fragment {

    //抽象方法 进入和退出动画
    protected abstract int getOutAnimator();

    protected abstract int getInAnimator();


    //跳转带title
    public void JumpActivityWithAnimatorWithTitle(Class<?> pClass, String title) {
        Intent intent = new Intent(getActivity(), pClass);
        // The started screen reads this value from its intent extras under the key "title".
        intent.putExtra("title", title);
        startActivity(intent);
        getActivity().overridePendingTransition(getInAnimator(), getOutAnimator());
    }

    public void JumpActivityWithAnimator(Class<?> pClass) {
        Intent intent = new Intent(getActivity(), pClass);
        startActivity(intent);
        getActivity().overridePendingTransition(getInAnimator(), getOutAnimator());
    }

    //带动画跳转Activity
    public void JumpActivityWithAnimatorReturn(Class<?> pClass, int number) {
        Intent intent = new Intent(getActivity(), pClass);
        // Because the fragment starts it, the result comes back to this fragment's
        // onActivityResult, with number as the request code.
        startActivityForResult(intent, number);
        getActivity().overridePendingTransition(getInAnimator(), getOutAnimator());
    }

    //吐司
    protected void baseToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void baseLog(String key, String msg) {
        Log.d(key, msg);
    }

    //隐藏软键盘
    public void hideSoftInputFromWindow() {
        InputMethodManager mInputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view in the host activity, there is no token to pass and nothing
        // happens.
        if (getActivity().getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
