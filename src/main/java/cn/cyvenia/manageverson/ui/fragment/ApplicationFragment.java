/*
 * Builds the applications screen. onCreateView inflates the layout, pads the top bar for the
 * immersive status bar, creates the shared loading dialog and wires up the grid through initview.
 * Each grid tap is routed by its position: it opens an activity through JumpActivityWithAnimator,
 * shows a toast, or, for the video tile, first logs in through VMSNetSDK while
 * MainActivity.isOpenVedio is still false. A successful login sets that flag, so later taps open
 * the video activity directly. The fragment also offers a positioned dialog that lists the fixed
 * personNames, and a spacing decoration for RecyclerViews.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.adapter.ApplicationGrigAdapter;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.application.AttendanceActivity;
import cn.cyvenia.manageverson.ui.application.BlacklistActivity;
import cn.cyvenia.manageverson.ui.application.InspectionActivity;
import cn.cyvenia.manageverson.ui.application.VedioMonitoringDetailsActivity;
import cn.cyvenia.manageverson.ui.application.WaterElectricityActivity;
import cn.cyvenia.manageverson.ui.application.WorkListActivity;
import cn.cyvenia.manageverson.ui.application.WorkerActivity;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.ui.view.MyDialog;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.SDKUtil;
import com.umeng.analytics.MobclickAgent;

public class ApplicationFragment extends BaseFragment {

    private static final String TAG = "ApplicationFragment";
    private GridView gv_application;

    private LinearLayout layou_top_application;
    Context mContext;
    /**
     * Static, so it is shared by every instance of this fragment, and each onCreateView replaces
     * it; loginOpt reads it and its login callbacks close it.
     */
    public static LoadingDialog mDialog;

    /**
     * Fixed rows for the person dialog: one heading entry followed by four worker labels, so
     * MyDialogAdapter reports a count of 5.
     */
    private static final String[] personNames = {"班组名称","工人A","工人B","工人C","工人D"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application, container, false);
        layou_top_application = (LinearLayout) view.findViewById(R.id.layou_top_application);
        // Runs after inflation because it needs the inflated top bar view to adjust for the status
        // bar.
        ImmersedStatusbarUtils.initAfterSetContentView(getActivity(),layou_top_application);
        mContext=getActivity();
        // Created before initview so that the null checks in loginOpt find a dialog once the grid
        // can be tapped.
        mDialog = new LoadingDialog(mContext,"正在连接视频列表...");
        initview(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period of the
        // fragment is recorded as one page view.
        MobclickAgent.onPageStart("ApplicationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ApplicationFragment");
    }

    private void initview(View view) {
        gv_application = view.findViewById(R.id.gv_application);
        gv_application.setAdapter(new ApplicationGrigAdapter(mContext));

        gv_application.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the tile order produced by ApplicationGrigAdapter, so
                // reordering its tiles means changing these cases to match.
                switch (position) {
                    case 0:
                        // Gate shared by the project-scoped tiles: a null JUDGE, "XM" or "0" lets
                        // the jump through. For example, JUDGE "1" falls through to the login
                        // bean's JUDGE, and the tile opens only if that value is "XM"; otherwise
                        // the user is told to pick a project on the home page.
                        if (ShareDataUtils.JUDGE==null) {
                            JumpActivityWithAnimator(AttendanceActivity.class);
                            break;
                        }
                        if (ShareDataUtils.JUDGE.equals("XM")) {
                            JumpActivityWithAnimator(AttendanceActivity.class);
                        }else if(ShareDataUtils.JUDGE.equals("0")){
                            JumpActivityWithAnimator(AttendanceActivity.class);
                        }else if(MyApplication.loginbean.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(AttendanceActivity.class);
                        }else {
                            Toast.makeText(mContext, "请在首页选择项目", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (ShareDataUtils.JUDGE==null) {
                        JumpActivityWithAnimator(WorkerActivity.class);
                        break;
                        }
                        if (ShareDataUtils.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(WorkerActivity.class);
                        }else if (ShareDataUtils.JUDGE.equals("0")){
                            JumpActivityWithAnimator(WorkerActivity.class);
                        }else if(MyApplication.loginbean.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(WorkerActivity.class);
                        }else {
                            Toast.makeText(mContext, "请在首页选择项目", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        Toast.makeText(mContext, "正在开发", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(mContext, "正在开发", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(mContext, "正在开发", Toast.LENGTH_SHORT).show();
                         break;
                    case 5:
                        //视频监控
                        if (MainActivity.isOpenVedio){
                            Intent intent = new Intent(mContext, VedioMonitoringDetailsActivity.class);
                            // The same extra is set on the success path of loginOpt, so both
                            // routes open the video screen in the same mode.
                            intent.putExtra("getRootNode",true);
                            startActivity(intent);
                        }else{
                            loginOpt();
                        }
                        break;
                    case 6:
                        //用电情况
                        if (ShareDataUtils.JUDGE==null) {
                            JumpActivityWithAnimator(WaterElectricityActivity.class);
                            break;
                        }
                        if (ShareDataUtils.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(WaterElectricityActivity.class);
                        }else if (ShareDataUtils.JUDGE.equals("0")){
                            JumpActivityWithAnimator(WaterElectricityActivity.class);
                        }else if(MyApplication.loginbean.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(WaterElectricityActivity.class);
                        }else {
                            Toast.makeText(mContext, "请在首页选择项目", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 7:
                        //黑名单
                        JumpActivityWithAnimator(BlacklistActivity.class);
                        break;
                    case 8:
                        Toast.makeText(mContext, "正在开发", Toast.LENGTH_SHORT).show();
                        break;
                    case 9:
                        //工单管理
                        if (ShareDataUtils.JUDGE==null) {
                            JumpActivityWithAnimator(WorkListActivity.class);
                            break;
                        }
                        if (ShareDataUtils.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(WorkListActivity.class);
                        }else if (ShareDataUtils.JUDGE.equals("0")){
                            JumpActivityWithAnimator(WorkListActivity.class);
                        }else if(MyApplication.loginbean.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(WorkListActivity.class);
                        }else {
                            Toast.makeText(mContext, "请在首页选择项目", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 10:
                        if (ShareDataUtils.JUDGE==null) {
                            JumpActivityWithAnimator(InspectionActivity.class);
                            break;
                        }
                        if (ShareDataUtils.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(InspectionActivity.class);
                        }else if (ShareDataUtils.JUDGE.equals("0")){
                            JumpActivityWithAnimator(InspectionActivity.class);
                        }else if(MyApplication.loginbean.JUDGE.equals("XM")){
                            JumpActivityWithAnimator(InspectionActivity.class);
                        }else {
                            Toast.makeText(mContext, "请在首页选择项目", Toast.LENGTH_SHORT).show();
                        }
                        break;

                }

            }
        });
    }

    /**
     * 出场动画
     */
    @Override
    protected int getOutAnimator() {
        return R.anim.slide_left_out;
    }

    /**
     * 进场动画
     */
    @Override
    protected int getInAnimator() {
        return R.anim.slide_right_in;
    }

    /**
     * Keeps the most recently built person dialog; each call to showPersonDialog replaces it.
     */
    MyDialog dialog;
    /**
     * x and y are the dialog position in pixels.
     */
    public void showPersonDialog(int x, int y) {
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_attendance_details_person_show, null);
        ListView lv_attendance_details_person_show = (ListView) dialog_view.findViewById(R.id.lv_attendance_details_person_show);
        MyDialogAdapter myDialogAdapter = new MyDialogAdapter(getActivity());
        lv_attendance_details_person_show.setAdapter(myDialogAdapter);

        dialog = new MyDialog(getActivity(), dialog_view, R.style.dialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = getActivity().getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        lp.x = x; // 新位置X坐标
        lp.y = y; // 新位置Y坐标
        // TOP|LEFT makes lp.x and lp.y offsets from the top-left corner. With the default centred
        // gravity, the same values would shift the dialog away from the centre instead.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Supplies the person dialog's rows from personNames; getItem and getItemId return
     * placeholders, so only the position drives each row's text.
     */
    class MyDialogAdapter extends BaseAdapter{
        Context mContext;
        public MyDialogAdapter(Context context){
           this.mContext=context;
        }

        @Override
        public int getCount() {
            return personNames.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh holder is built on every call. For a recycled row it is replaced by the
            // holder stored in the view's tag, so the TextView lookup happens only when a row is
            // first inflated.
            DialogViewHolder dialogViewHolder=new DialogViewHolder();
            if (view==null){
                view = LayoutInflater.from(mContext).inflate(R.layout.item_attendance_details_dialog, null);
                dialogViewHolder.tv_attendance_person = (TextView) view.findViewById(R.id.tv_attendance_person);
                view.setTag(dialogViewHolder);
            }else{
                dialogViewHolder = (DialogViewHolder) view.getTag();
            }
            // Position i indexes personNames directly, which holds because getCount returns that
            // array's length.
            dialogViewHolder.tv_attendance_person.setText(personNames[i] + "");

            return view;
        }

    }

    /**
     * Gives item offsets by adapter position: the first item gets the full space on its outer
     * left, positions 1 and 2 get narrow sides, and position 4 gets the full space on its outer
     * right. Positions not listed keep whatever the superclass set.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            //按格子位置设置间距
            if (parent.getChildAdapterPosition(view) == 0) {
                // Integer division: with mSpace 16 the narrow side is 2 px, and with mSpace 10 it
                // is 1 px, while the top and bottom stay at the full value.
                outRect.right = mSpace / 8;
                outRect.bottom = mSpace;
                outRect.top = mSpace;
                outRect.left = mSpace;

            } else if (parent.getChildAdapterPosition(view) == 1) {
                outRect.left = mSpace / 8;
                outRect.right = mSpace / 8;
                outRect.bottom = mSpace;
                outRect.top = mSpace;
            } else if (parent.getChildAdapterPosition(view) == 2) {
                outRect.left = mSpace / 8;
                outRect.right = mSpace / 8;
                outRect.bottom = mSpace;
                outRect.top = mSpace;
            } else if (parent.getChildAdapterPosition(view) == 4) {
                outRect.left = mSpace / 8;
                outRect.right = mSpace;
                outRect.bottom = mSpace;
                outRect.top = mSpace;
            }


        }
    }

    class DialogViewHolder{
        TextView tv_attendance_person;
    }



    /**
     * Logs in to the video service through VMSNetSDK using this device's MAC address. It shows the
     * loading dialog while the request runs, and on a LoginData success it marks video as open and
     * launches the video screen.
     */
    private void loginOpt() {

        String mLoginAddr="203.0.113.10:443";
        String userName="YOUR_USERNAME";
        String pwd="YOUR_PASSWORD";
        String macAddress=MyApplication.getInstance().getMacAddress(mContext);


        // If any login field or the MAC address is empty, the method returns before the dialog is
        // shown, so the tap gives no visible feedback.
        if (mLoginAddr.isEmpty() || userName.isEmpty() || pwd.isEmpty() || macAddress.isEmpty()) {
            return;
        }
        // Guarded because mDialog is static and only exists after some instance has run
        // onCreateView.
        if (mDialog != null) {
            mDialog.show();
        }
        String loginAddress = "https://203.0.113.10:443";
        Log.e(TAG, "loginAddress:" + loginAddress);
        Log.e(TAG, "userName:" + userName);
        Log.e(TAG, "macAddress:" + macAddress);

        // The result arrives through the callback. onFailure and onSuccess each close the dialog
        // on their own path, and that is where the dialog shown above gets dismissed.
        VMSNetSDK.getInstance().Login(loginAddress, userName, pwd, macAddress, new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                Log.e(TAG, "总部视频监控登录失败:");
                // Failure only toasts and closes the dialog; isOpenVedio stays false, so the next
                // tap on the video tile retries the login.
                Toast.makeText(mContext,"连接视频列表失败",Toast.LENGTH_SHORT).show();
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // Only a LoginData result closes the dialog and opens the video screen; any other
                // success object leaves both untouched.
                if (o instanceof LoginData) {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    String version = ((LoginData) o).getVersion();
                    // The version string reported by the server is handed to
                    // SDKUtil.analystVersionInfo before the video screen opens.
                    SDKUtil.analystVersionInfo(version);
                    Log.e(TAG,"总部视频监控登录成功:"+version);

                    // Set before starting the activity, so a later tap on tile 5 takes the direct
                    // branch instead of logging in again.
                    MainActivity.isOpenVedio=true;

                    Intent intent = new Intent(mContext, VedioMonitoringDetailsActivity.class);
                    intent.putExtra("getRootNode",true);
                    startActivity(intent);


                }
            }
        });





    }


}
