/*
 * Screen for creating a work order. On start it shows the stored project name and today's date. If
 * the network is up, it requests the team's work types, selects the first one and chains a request
 * for that type's people, again selecting the first. Two drop-down dialogs let the user change the
 * type or the person, and a type change reloads the people; a date picker rewrites the date text.
 * Confirm checks that a type code and a person id are set, then posts them with the date and
 * description and closes the screen on success.
 */
package cn.cyvenia.manageverson.ui.application;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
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
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.WorkPerson;
import cn.cyvenia.manageverson.bean.WorkType;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.IsInternet;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WorkAddActivity extends BaseActivity {
    /**
     * These five fields are filled by the generated binder during ButterKnife.bind and set back to
     * null by its unbind, so they hold views only between those two calls.
     */
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_project_name)
    TextView tv_project_name;
    @Bind(R.id.tv_person)
    TextView tv_person;
    @Bind(R.id.tv_time)
    TextView tv_time;
    /**
     * The only thing read from this field is its text, in getConfirm, so the TextView type is
     * enough for the description input.
     */
    @Bind(R.id.et_details)
    TextView et_details;
    Context context;
    private String TAG = getClass().getSimpleName();
    /**
     * 加载dialog
     */
    private LoadingDialog mDialog;
    /**
     * Each tap on a drop-down row creates a new Dialog and assigns it here; the item listeners
     * dismiss whichever instance the field holds at that moment.
     */
    Dialog dialog;
    Dialog dialog2;
    ListView lv_workadd_person_show;
    ListView lv_workadd_type_show;
    MyPersonAdapter mypersonadapter;
    MyTypeAdapter mytypeadapter;

    /**
     * Starts from DateUtils.getCurTime2 and is overwritten with the tv_time text each time a date
     * is picked.
     */
    String time= DateUtils.getCurTime2();
    /**
     * WorkTypes and WorkPersons are the same list objects that the adapters hold. For that reason
     * the network callbacks refill them in place with clear and addAll; assigning new lists would
     * leave the adapters reading the old ones.
     */
    List<WorkType> WorkTypes=new ArrayList<>();
    /**
     * worktype and workperson are the current selections that getConfirm reads. They start as
     * empty beans. They become the first item of each loaded list, or a tapped row, and they go
     * back to empty beans when a list comes back empty or the type changes.
     */
    WorkType worktype=new WorkType();
    List<WorkPerson> WorkPersons=new ArrayList<>();
    WorkPerson workperson=new WorkPerson();
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        // Binding has to happen first because initMethod writes into the bound text views.
        ButterKnife.bind(this);
        context=this;
        initMethod();
        // The loading dialog is shown only when the network check passes, and the callbacks of
        // getTeam close it.
        mDialog = new LoadingDialog(this, "正在加载...");
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
           getTeam();
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }
    /**
     * Fills the fixed fields: the project name kept in ShareDataUtils, and today's date, whose
     * text setDate later splits back into numbers.
     */
    private void initMethod() {

        tv_project_name.setText(ShareDataUtils.projectname);
        tv_time.setText(DateUtils.getCurDay2());
    }

    /**
     * The binder routes all four clickable ids here. For the two drop-down rows, the dialog top is
     * the row's bottom plus its height, both measured relative to its parent. For example, a row
     * with bottom 300 and height 100 places the list at y 400. The location logging does not
     * affect that value.
     */
    @OnClick({R.id.layout_type, R.id.layout_person, R.id.tv_confirm,R.id.layout_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_type:

                int[] location12 = new int[2];
                v.getLocationOnScreen(location12);
                int x12 = location12[0];
                int y12 = location12[1];
                Log.d(TAG, "Screenx--->" + x12 + "  Screeny--->" + y12);
                v.getLocationInWindow(location12);
                x12 = location12[0];
                y12 = location12[1];
                Log.e(TAG, "Window--->" + x12 + "  Window--->" + y12);
                Log.e(TAG, "left:" + v.getLeft());
                Log.e(TAG, "right:" + v.getRight());
                Log.e(TAG, "Top:" + v.getTop());
                Log.e(TAG, "Bottom:" + v.getBottom());
                Log.e(TAG, "Width:" + v.getWidth());
                Log.e(TAG, "Height:" + v.getHeight());
                int typeDialogTop = (v.getBottom()+v.getHeight());
                setDialogWorkAddTypeShow(typeDialogTop, v.getBottom());
                break;
            case R.id.layout_person:

                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                Log.d(TAG, "Screenx--->" + x + "  Screeny--->" + y);
                v.getLocationInWindow(location);
                x = location[0];
                y = location[1];
                Log.e(TAG, "Window--->" + x + "  Window--->" + y);
                Log.e(TAG, "left:" + v.getLeft());
                Log.e(TAG, "right:" + v.getRight());
                Log.e(TAG, "Top:" + v.getTop());
                Log.e(TAG, "Bottom:" + v.getBottom());
                Log.e(TAG, "Width:" + v.getWidth());
                Log.e(TAG, "Height:" + v.getHeight());
                int personDialogTop = (v.getBottom()+v.getHeight());
                setDialogPersonShow(personDialogTop, v.getBottom());
                break;
            case R.id.layout_time:
                setDate();
                break;
            case R.id.tv_confirm:
                getConfirm();
                break;
        }
    }
    /**
     * Builds a new type dialog on each call, backed by a new adapter over the shared WorkTypes
     * list, and pins it at the given y with full screen width.
     */
    public void setDialogWorkAddTypeShow(int top, int bottom) {

            dialog = new Dialog(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_workadd_type_show,null);
        lv_workadd_type_show = (ListView)v.findViewById(R.id.lv_workadd_type_show);
        mytypeadapter = new MyTypeAdapter(this,WorkTypes);
        lv_workadd_type_show.setAdapter(mytypeadapter);
        lv_workadd_type_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old people and the picked person are dropped at once, so neither the person
                // dialog nor a confirm uses the previous type's staff while the new request runs.
                WorkPersons.clear();
                workperson=new WorkPerson();
                tv_person.setText("");
                 // position indexes WorkTypes directly, which matches the rows because the adapter
                 // displays that same list.
                 worktype= WorkTypes.get(position);
                tv_type.setText(worktype.getWORKTYPENAME());
                // The new people arrive asynchronously. Until they do, the person dialog is empty
                // and getConfirm refuses to post, because workperson was just reset.
                getPerson(worktype.getWORKTYPECODE());
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);

        // The window attributes are changed after setContentView and applied through
        // onWindowAttributesChanged before show, so the dialog opens at its final place and size.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // The dialog fills from y down to 50 px above the display bottom. For example, a 1920 px
        // display with top 400 gives a height of 1470. A row placed low enough makes this value
        // zero or negative.
        p.height = d.getHeight()-top-50;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.y = top;
        // With Gravity.TOP, p.y is an offset from the top edge, so the list starts at top.
        p.gravity = Gravity.TOP;

        dialog.onWindowAttributesChanged(p);
        dialog.show();

    }
    /**
     * Built the same way as the type dialog, but over WorkPersons. If the people request for the
     * current type has not returned yet, the dialog opens empty, and notifyDataSetChanged
     * refreshes it when the data arrives.
     */
    public void setDialogPersonShow(int top, int bottom) {

        dialog2 = new Dialog(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_workadd_person_show,null);
        lv_workadd_person_show = (ListView)v.findViewById(R.id.lv_workadd_person_show);
        mypersonadapter = new MyPersonAdapter(this,WorkPersons);
        lv_workadd_person_show.setAdapter(mypersonadapter);
        lv_workadd_person_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row changes only the selected person; the type and the loaded list
                // stay as they are.
                workperson= WorkPersons.get(position);
                tv_person.setText(workperson.getPEOPLENAME());
                dialog2.dismiss();
            }
        });
        dialog2.setContentView(v);

        Window dialogWindow = dialog2.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // Uses the same height rule as the type dialog: from top down to 50 px above the display
        // bottom.
        p.height = d.getHeight()-top-50;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.y = top;
        p.gravity = Gravity.TOP;

        dialog2.onWindowAttributesChanged(p);
        dialog2.show();

    }

    /**
     * Holds the single text view of a row so that a recycled row skips findViewById.
     */
    class TypeViewHolder{
        TextView tv_attendance_person;
    }
    /**
     * The adapter keeps the list reference it is given and does not copy it, so getCount and
     * getView always show the current contents of WorkTypes.
     */
    class MyTypeAdapter extends BaseAdapter {
        //上下文引用
        Context mContext;
        //数据集合
        List<WorkType> mTypes=new ArrayList<>();
        //构造函数
        public MyTypeAdapter(Context context, List<WorkType> types) {
            mContext = context;
            mTypes = types;
        }
        @Override
        public int getCount() {
            return mTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created on every call but is used only for a newly inflated row; for a
            // recycled row it is replaced by the holder stored in the view's tag.
            TypeViewHolder dialogViewHolder =new TypeViewHolder();
            if(convertView==null) {
                convertView= LayoutInflater.from(mContext).inflate(R.layout.item_workadd_type_dialog,null);
                //构建ViewHolder来装载子view的id资源的生成
                dialogViewHolder.tv_attendance_person=(TextView)convertView.findViewById(R.id.tv_attendance_person);
                //设置convertView的tag
                convertView.setTag(dialogViewHolder);
            }
            else{
                //取出tag
                dialogViewHolder=(TypeViewHolder)convertView.getTag();
            }
            //直接给控件填充内容
            dialogViewHolder.tv_attendance_person.setText(""+mTypes.get(position).getWORKTYPENAME());
            return convertView;
        }
    }
    class PersonViewHolder{
        TextView tv_attendance_person;
    }
    /**
     * Follows the same pattern as MyTypeAdapter, but over WorkPersons. It inflates the same row
     * layout, so both dialogs look alike.
     */
    class MyPersonAdapter extends BaseAdapter {
        //上下文引用
        Context mContext;
        //数据集合
        List<WorkPerson> mPersons=new ArrayList<>();
        //构造函数
        public MyPersonAdapter(Context context, List<WorkPerson> persons) {
            mContext = context;
            mPersons = persons;
        }
        @Override
        public int getCount() {
            return mPersons.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PersonViewHolder dialogViewHolder =new PersonViewHolder();
            if(convertView==null) {
                convertView= LayoutInflater.from(mContext).inflate(R.layout.item_workadd_type_dialog,null);
                //构建ViewHolder来装载子view的id资源的生成
                dialogViewHolder.tv_attendance_person=(TextView)convertView.findViewById(R.id.tv_attendance_person);
                //设置convertView的tag
                convertView.setTag(dialogViewHolder);
            }
            else{
                //取出tag
                dialogViewHolder=(PersonViewHolder)convertView.getTag();
            }
            //直接给控件填充内容
            dialogViewHolder.tv_attendance_person.setText(""+mPersons.get(position).getPEOPLENAME());
            return convertView;
        }
    }
    /**
     *  作业工种列表
     */
    private void getTeam() {
        // Sends the session, the account and the team id; every request on this screen starts with
        // these three parameters.
        Map<String,String> params=new HashMap<>();
        params.put("sessionid", MyApplication.loginbean.sessionid); // 客户端保存的TOKEN信息
        params.put("accountid", MyApplication.loginbean.userid); // 用户ID
        params.put("orgid", ShareDataUtils.orgid); // 班组ID

        // On failure only the loading dialog closes, and the type and person fields keep their
        // values.
        OkHttp.postAsync(Constant.Comm+Constant.GETSPECIAL, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "result:" + result);
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                // When success is false, nothing changes apart from the loading dialog closing. A
                // missing success or data key makes the JSONObject getter throw inside
                // requestSuccess.
                if (success) {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();
                  List<WorkType> types = mGson.fromJson(list, new TypeToken<List<WorkType>>() {
                    }.getType());
                    // The first type is selected automatically and its people are requested, so
                    // the form can be confirmed without opening either dialog. An empty list
                    // resets the selection, so getConfirm then reports that there is no type.
                    if(types.size()>0) {
                         worktype = types.get(0);
                        tv_type.setText(worktype.getWORKTYPENAME());
                        getPerson(worktype.getWORKTYPECODE());
                    }else{ worktype=new WorkType();
                    tv_type.setText("");}
                    // Refilling in place keeps the type adapter, if one was created, pointing at
                    // the current data; notify runs only when that adapter exists.
                    WorkTypes.clear();
                    WorkTypes.addAll(types);
                    if (mytypeadapter != null) {
                        mytypeadapter.notifyDataSetChanged();
                    }

                }


            }
        });

    }
    /**
     *  班组人员
     */
    private void getPerson(String worktypecode) {
        // Sends the same base parameters as getTeam plus the code of the type whose people are
        // wanted.
        Map<String,String> params=new HashMap<>();
        params.put("sessionid", MyApplication.loginbean.sessionid); // 客户端保存的TOKEN信息
        params.put("accountid", MyApplication.loginbean.userid); // 用户ID
        params.put("orgid", ShareDataUtils.orgid); // 班组ID
        params.put("worktypecode", worktypecode);

        OkHttp.postAsync(Constant.Comm+Constant.GETSPECIALPERSON, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "result:" + result);
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String list = jsonObject.getString("data");
                    Gson mGson = new Gson();
                    List<WorkPerson> persons = mGson.fromJson(list, new TypeToken<List<WorkPerson>>() {
                    }.getType());
                    // Mirrors getTeam: the first person becomes the selection. If no person comes
                    // back, the selection is an empty bean, which makes getConfirm stop with its
                    // no-person message.
                    if(persons.size()>0) {
                        workperson = persons.get(0);
                        tv_person.setText(workperson.getPEOPLENAME());
                    }else{workperson=new WorkPerson();
                        tv_person.setText("");
                    }
                    // The list is replaced as a whole, so rows from a previous type never mix with
                    // the new ones.
                    WorkPersons.clear();
                    WorkPersons.addAll(persons);
                    if (mypersonadapter != null) {
                        mypersonadapter.notifyDataSetChanged();
                    }


                }


            }
        });

    }
    //点击按钮，弹出DatePickerDialog对话框，选择日期
    @SuppressWarnings("deprecation")
    private void setDate() {
        // Reads the date back from tv_time, which must hold at least three dash-separated numbers
        // (year, month, day), the shape onDateSet writes. If the text is shorter, parseInt throws
        // or the array index runs past the end. DatePickerDialog months are zero-based, so a month
        // part of 07 becomes 6.
        String [] dateParts=tv_time.getText().toString().split("-");
        DatePickerDialog datepickerdialog = new DatePickerDialog(context,

                AlertDialog.THEME_HOLO_LIGHT,
                onDateSetListener,
                Integer.parseInt(dateParts[0]),
                Integer.parseInt(dateParts[1])-1,
                Integer.parseInt(dateParts[2]));

        datepickerdialog.getDatePicker();

        datepickerdialog.show();

    }
    //对话框DatePickerDialog中OnDateSetListener的对象onDateSetListener
    private DatePickerDialog.OnDateSetListener onDateSetListener=new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker datepicker, int year, int month,
                              int day) {

            // Adds one to the zero-based month and pads month and day to two digits, so month 2
            // and day 5 in year Y give Y-03-05, the shape setDate parses.
            tv_time.setText(year+"-"+(month+1<10?"0"+(month+1):month+1)+"-"+(day<10?"0"+day:day));
            time=tv_time.getText().toString();

        }
    };
    /**
     *  提交接口
     */
    private void getConfirm() {
        // Builds the base parameters, then posts only if both the type code and the person id are
        // non-null and non-empty. Each failed check shows a toast and returns before any request
        // is sent.
        Map<String,String> params=new HashMap<>();
        params.put("sessionid", MyApplication.loginbean.sessionid); // 客户端保存的TOKEN信息
        params.put("accountid", MyApplication.loginbean.userid); // 用户ID
        params.put("orgid", ShareDataUtils.orgid); // 班组ID
        if(worktype.getWORKTYPECODE()==null){
            Toast.makeText(this,"该项目没有作业工作",Toast.LENGTH_SHORT).show();
            return;
        }else if(worktype.getWORKTYPECODE().equals("")){
            Toast.makeText(this,"该项目没有作业工作",Toast.LENGTH_SHORT).show();
            return;
        }else if(workperson.getID()==null){
            Toast.makeText(this,"该作业工作下没有人员",Toast.LENGTH_SHORT).show();
            return;
        }else if(workperson.getID().equals("")){
            Toast.makeText(this,"该作业工作下没有人员",Toast.LENGTH_SHORT).show();
            return;
        }
        // The date sent is the trimmed tv_time text, so a picked date reaches the server in its
        // padded year-month-day form; the description may be empty.
        params.put("assignpersonid", workperson.getID());
        params.put("worktypecode", worktype.getWORKTYPECODE());
        params.put("assign_time",tv_time.getText().toString().trim());
        params.put("describe",et_details.getText().toString().trim());
        OkHttp.postAsync(Constant.Comm+Constant.CREATEODDS, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (mDialog != null) {
                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "result:" + result);
                if (mDialog != null) {
                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);
                // A reply without a success or message key makes the getter throw before either
                // finish or the toast runs.
                boolean success = jsonObject.getBoolean("success");
               String message = jsonObject.getString("message");
                // The activity closes only on success. The server message is shown in either case.
                if(success) finish();
                    Toast.makeText(WorkAddActivity.this, message, Toast.LENGTH_SHORT).show();


            }
        });

    }




    /**
     * Adds up the heights of every item view the adapter would create, each measured with
     * unspecified width and height. The total is the rows' natural height, without list dividers
     * or padding. A null adapter or an empty list gives 0.
     */
    public int getTotalHeightofListView(ListView list) {
        ListAdapter mAdapter = list.getAdapter();
        int totalHeight = 0;
        if(mAdapter==null){
            totalHeight =0;
        }else {

            for (        int i = 0; i < mAdapter.getCount(); i++) {
                // Passing null as convertView makes the adapter inflate a new row for each
                // position instead of reusing one.
                View mView = mAdapter.getView(i, null, list);
                mView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // 测量子view宽高
                totalHeight += mView.getMeasuredHeight(); // 统计所有子View的总高度
            }
        }

        return totalHeight;
    }
    /**
     * 返回toolbar的标题名称
     */
    @Override
    protected String setToolBarTitle() {
        return "作业单";
    }

    /**
     * This layout is what the screen inflates, so it must contain every id the binder looks up.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_workadd;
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
