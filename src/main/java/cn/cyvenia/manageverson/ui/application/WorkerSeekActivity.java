/*
 * Looks up employees by name. A tap on the search icon or the keyboard's search action calls
 * seekHttpData, which checks the name and the network, then posts a request for page 1. The
 * activity is its own list callback: a successful requestSuccessList swaps in the new workerSeeks
 * list and hands that same list to the adapter. Tapping a row opens the detail screen with that
 * person's IDENTIFICATION.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.WorkerSeek;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.utils.IsInternet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class WorkerSeekActivity extends BaseActivity implements OkHttp.DataCallBackList, TextView.OnEditorActionListener {
    @Bind(R.id.iv_worker_seek)
    ImageView iv_worker_seek;
    @Bind(R.id.et_worker_seek_name)
    EditText et_worker_seek_name;
    @Bind(R.id.lv_blacklist)
    ListView lv_blacklist;
    WorkerSeekGrigAdapter adapter;
    /**
     * Replaced on each successful search, and the adapter is given the same list, so click
     * positions match the shown rows.
     */
    private  List<WorkerSeek> workerSeeks=new ArrayList<>();

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        adapter = new WorkerSeekGrigAdapter(this);
        lv_blacklist.setAdapter(adapter);

        lv_blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WorkerSeekActivity.this, WorkerSeekDetailActivity.class);
                // IDENTIFICATION is the only value passed to the detail screen.
                intent.putExtra("IDENTIFICATION",workerSeeks.get(position).IDENTIFICATION);
                startActivity(intent);
            }
        });
        // The activity itself handles the keyboard action; see onEditorAction.
        et_worker_seek_name.setOnEditorActionListener(this);
    }

    @OnClick({R.id.iv_worker_seek})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_worker_seek://查询
                seekHttpData();
                break;
        }
    }

    /**
     * Returns true only when a request was actually sent. An empty name or no network shows a
     * toast and returns false, which tells onEditorAction to keep the keyboard up.
     */
    public boolean seekHttpData() {
        String name=et_worker_seek_name.getText().toString();
        // The name is not trimmed, so only a fully empty field is rejected; a name of spaces is
        // sent.
        if(name.isEmpty()){
            Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
        }else{
            boolean isConnected = IsInternet.isNetworkAvalible(WorkerSeekActivity.this);
            if (isConnected) {
                Map<String, String> params = new HashMap<>();
                params.put("accountid", MyApplication.loginbean.userid);
                params.put("sessionid", MyApplication.loginbean.sessionid);
                params.put("name", name);
                // Always asks for page 1; this screen requests no further pages.
                params.put("page", "1");
                // The TypeToken lets OkHttp parse the response into a List<WorkerSeek> before
                // calling back into this activity.
                OkHttp.postAsyncList(Constant.Comm + Constant.MANAGERWORKERENCYCLOPEDIA, params, new TypeToken<List<WorkerSeek>>() {}, WorkerSeekActivity.this, MainActivity.WorkerSeekOkHttp);
                return true;
            } else {
                Toast.makeText(WorkerSeekActivity.this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    protected String setToolBarTitle() {
        return "查找员工";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_worker_seek;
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

    /**
     * Left empty, so a network failure shows nothing and keeps the previous results.
     */
    @Override
    public void requestFailure(Request request, IOException e) {

    }

    @Override
    public void requestSuccessList(List<?> list, boolean success, int code, String message) throws Exception {
        if (success){
           // The unchecked cast relies on the TypeToken passed in seekHttpData.
           workerSeeks=(List<WorkerSeek>)list;
           adapter.setData(workerSeeks);
        }else{
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for the search action even when the search was rejected, so the event
        // counts as handled; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if(seekHttpData()){
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) et_worker_seek_name.getContext().getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
            return true;
        }
        return false;
    }

    /**
     * Starts with an empty list, so the ListView shows no rows before the first successful search.
     */
    class WorkerSeekGrigAdapter extends BaseAdapter {
        Context mContext;
        private  List<WorkerSeek> WorkerSeeks = new ArrayList<>();
        public WorkerSeekGrigAdapter(Context context) {
            mContext = context;
       }

        /**
         * Stores the caller's list itself, not a copy, then redraws the rows.
         */
        public void setData(List<WorkerSeek> WorkerSeeks) {
            this.WorkerSeeks = WorkerSeeks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return WorkerSeeks.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            if (view == null) {
               // With a null parent, the root layout params from the item XML are not applied.
               view = LayoutInflater.from(mContext).inflate(R.layout.item_worker_seek, null);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.address = (TextView) view.findViewById(R.id.address);
                viewHolder.worktype = (TextView) view.findViewById(R.id.worktype);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            WorkerSeek workerSeek = WorkerSeeks.get(position);
            // The holder's field names don't match what they show: title shows the person's name,
            // name the organisation, address the labor group, and worktype the work type.
            viewHolder.title.setText(workerSeek.PEOPLENAME);
            viewHolder.name.setText(workerSeek.ORGNAME);
            viewHolder.address.setText(workerSeek.LABORGROUPNAME);
            viewHolder.worktype.setText(workerSeek.WORKTYPENAME);
            return view;
        }

        class ViewHolder {
            TextView title;
            TextView name;
            TextView address;
            TextView worktype;
        }
    }
}
