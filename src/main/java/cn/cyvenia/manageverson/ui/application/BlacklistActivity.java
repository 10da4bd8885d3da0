/*
 * Shows a paged, searchable list of blacklist entries, each row with a name, a gender, an age
 * worked out from the identification number, and that number. Every load posts the search text,
 * the page and the logged-in session and account ids to one list endpoint, and the activity itself
 * receives the reply as the list callback. The fields text and page carry the state between calls:
 * a search or pull-to-refresh sets page to 1 so the reply replaces the list, while load-more
 * raises it so the reply is appended. The views must be bound before initMethod adds listeners to
 * them.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Context;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.BlackList;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.DateUtils;
import cn.cyvenia.manageverson.utils.IsInternet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

//黑名单信息管理
public class BlacklistActivity extends BaseActivity implements OkHttp.DataCallBackList,TextView.OnEditorActionListener {

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.ed_blacklist_search)
    EditText ed_blacklist_search;
    @Bind(R.id.lv_blacklist)
    ListView lv_blacklist;
    @Bind(R.id.search_black)
    ImageView mSearch_black;

    private LoadingDialog mDialog;
    /**
     * The one list the adapter reads; it is refilled in place and never reassigned, so the adapter
     * always sees the current rows.
     */
    private List<BlackList> blackLists = new ArrayList<BlackList>();
    MyAdapter adapter;
    /**
     * The search text sent with every request; it keeps the last search, so refresh and load-more
     * go on filtering by it.
     */
    String text="";
    int page = 1;
    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initMethod();


        mDialog = new LoadingDialog(this,"正在加载...");
        // The first request below is posted whether or not this check passes; the check only
        // chooses between showing the loading dialog and showing a toast.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
        }
        else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }





        Map<String, String> params = new HashMap<>();
        params.put("text",text);
        params.put("page",page + "");
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("accountid",MyApplication.loginbean.userid);

        OkHttp.postAsyncList(Constant.Comm+Constant.MANAGERBLACKIDCARD, params, new TypeToken<List<BlackList>>() {
        }, BlacklistActivity.this,5);
        // requestSuccessList calls adapter.notifyDataSetChanged, so the adapter has to exist by
        // the time that reply is handled.
        adapter = new MyAdapter(BlacklistActivity.this);
        lv_blacklist.setAdapter(adapter);
        lv_blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initMethod() {
        mSearch_black.setOnClickListener(new View.OnClickListener() {//搜索
            @Override
            public void onClick(View v) {
                getSearchData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes requestSuccessList replace the whole list instead of
                // appending to it.
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request goes out, and the raised value makes the
                // reply append; a failed request steps it back.
                page += 1;
                getHttpData(page);
            }
        });

    }

    @Override
    protected String setToolBarTitle() {
        return "黑名单";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_blacklist;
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
     * Builds the same request as the first load from the current text and page fields plus the
     * session and account ids.
     */
    private void getHttpData(int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("text",text);
        params.put("page",page + "");
        params.put("sessionid", MyApplication.loginbean.sessionid);
        params.put("accountid",MyApplication.loginbean.userid);
        OkHttp.postAsyncList(Constant.Comm+Constant.MANAGERBLACKIDCARD, params, new TypeToken<List<BlackList>>() {
        }, BlacklistActivity.this,5);
    }
    //请求网络出错
    @Override
    public void requestFailure(Request request, IOException e) {
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--;
        // Both finish calls run on every failure, so whichever of the refresh header or the
        // load-more footer was spinning stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if(mDialog != null){
            mDialog.close();
        }
    }

    //请求列表
    @Override
    public void requestSuccessList(List<?> list, boolean success, int code, String message) throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if(mDialog != null){
            mDialog.close();
        }
        // The request asked for BlackList rows through its TypeToken, and this cast relies on
        // that.
        List<BlackList> rows = (List<BlackList>)list;
        // An empty reply to a later page changes nothing; on page 1 (a refresh or a new search) it
        // empties the list.
        if(rows.size()>0 || page == 1){
            // Worked example: on page 2 with 20 rows shown and 10 new ones, merged holds 30; on
            // page 1 it holds only the new rows, so the old ones are dropped.
            List<BlackList> merged = new ArrayList<BlackList>();
            if(1 < page)
                merged.addAll(blackLists);
            merged.addAll(rows);
            // Clearing and refilling the same list, rather than assigning merged, keeps the
            // instance the adapter reads from.
            blackLists.clear();
            blackLists.addAll(merged);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the four text views of one row; it is stored as the row view's tag, so a recycled row
     * skips the findViewById calls.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_sex;
        TextView tv_age;
        TextView tv_card_number;
    }

    class MyAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {

            return blackLists.size();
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
            // The new holder is only used for a freshly inflated row; for a recycled row it is
            // replaced by the one kept in the tag.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.black_list_item, parent, false);

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
                viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
                viewHolder.tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);


                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BlackList blacklist = blackLists.get(position);
            viewHolder.tv_name.setText(blacklist.NAME);
            viewHolder.tv_sex.setText(blacklist.GENDER);
            int age = 0;
            try {
                // The birth year is taken from characters 6 to 9 of the identification number; if
                // they read 1990, the age is DateUtils.getYear() minus 1990.
                String birthYear =blacklist.IDENTIFICATION.substring(6, 10);
                int year = DateUtils.getYear();
                age = year-Integer.parseInt(birthYear);
                viewHolder.tv_age.setText(age + "岁");
            }catch (Exception e){
                e.printStackTrace();
            }
            viewHolder.tv_card_number.setText(blacklist.IDENTIFICATION);


            return convertView;
        }


    }


    /**
     * Reads the search box into text. When the box is empty, nothing is sent and false is
     * returned, but text is still set to empty for later refreshes. Otherwise the method resets
     * page to 1 and sends the first page, so the reply replaces the list, and returns true. The
     * search button ignores this result.
     */
    public boolean getSearchData() {
        boolean notice_search = false;
        Map<String, String> params = new HashMap<>();
        text = ed_blacklist_search.getText().toString();
        if(!text.isEmpty()) {
            notice_search = true;
            page = 1;
            params.put("text",text);
            params.put("page",page + "");
            params.put("sessionid", MyApplication.loginbean.sessionid);
            params.put("accountid",MyApplication.loginbean.userid);
            OkHttp.postAsyncList(Constant.Comm+Constant.MANAGERBLACKIDCARD, params, new TypeToken<List<BlackList>>() {
            }, BlacklistActivity.this,5);
        }
        return notice_search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for the send action or an Enter key event, which marks the editor action as
        // consumed; it starts no search itself.
        return (actionId == EditorInfo.IME_ACTION_SEND || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
    }
}
