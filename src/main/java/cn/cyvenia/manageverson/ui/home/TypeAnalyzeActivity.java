/*
 * Shows the current on-site headcount for one organisation, broken down by work type. onCreate
 * sets the layout, binds views, builds the toolbar, stores the orgcode extra in a static field and
 * posts one async list request. requestSuccessList then writes the total, fills TypeAnanlyzes in
 * reverse order and refreshes MyAdapter. The static orgcode is shared with
 * TypeAccumulativeActivity, which this screen opens and which reads that field for its own
 * request.
 */
package cn.cyvenia.manageverson.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.TypeAnanlyze;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.LoadingDialog;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;
import cn.cyvenia.manageverson.utils.IsInternet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

//现场实时人数

public class TypeAnalyzeActivity extends AppCompatActivity implements OkHttp.DataCallBackList {
    private static final String TAG = "TypeAnalyzeActivity";
    @Bind(R.id.li_attendance_week)
    ListView li_attendance_week;
    @Bind(R.id.total_number)
    TextView total_number;
    @Bind(R.id.layou_top_home)
    LinearLayout layou_top_home;

    /**
     * Static so TypeAccumulativeActivity can read it. It holds whatever the most recent onCreate
     * of this activity received, for every later reader.
     */
    public static String orgcode = "";
    private LoadingDialog mDialog;
    private List<TypeAnanlyze> TypeAnanlyzes = new ArrayList<>();
    MyAdapter adapter;
    @Bind(R.id.tv_typeaccumulative)
    TextView tv_typeaccumulative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before ButterKnife.bind and initToolbar, since both look up views in the
        // inflated layout.
        setContentView(R.layout.activity_type_analyze);
        ImmersedStatusbarUtils.statusBarHide(this);
        ButterKnife.bind(this);
        initToolbar();
        // getStringExtra gives null when the starting intent has no orgcode extra, and that null
        // is then both sent and shared.
        orgcode = getIntent().getStringExtra("orgcode");
        mDialog = new LoadingDialog(this, "正在加载...");
        Map<String, String> info = new HashMap<>();
        info.put("accountid", MyApplication.loginbean.userid);
        info.put("sessionid", MyApplication.loginbean.sessionid);
        info.put("orgcode", orgcode);
        info.put("type", "1");
        // The TypeToken carries List<TypeAnanlyze> for parsing the reply, which comes back through
        // requestSuccessList or requestFailure.
        OkHttp.postAsyncList(Constant.Comm + Constant.WORKTYPEANALYSIS, info, new TypeToken<List<TypeAnanlyze>>() {
        }, this, 9);
        adapter = new MyAdapter(this);
        li_attendance_week.setAdapter(adapter);
        // The request is already queued; this only chooses between showing the loading dialog and
        // a no-network toast.
        if (IsInternet.isNetworkAvalible(this)) {
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }

    private void initToolbar() {
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.tool);
        // If the layout has no tool view, both the title and the back handler are skipped.
        if (toolbar != null) {
            ImmersedStatusbarUtils.initAfterSetContentView(this, toolbar);
            toolbar.setBackgroundColor(getResources().getColor(R.color.quantouming));
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
            if (toolbar_title != null) {
                toolbar_title.setText(setToolBarTitle());
            }
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeAnalyzeActivity.this.finish();
                    // The transition is set right after finish, so leaving this screen uses the
                    // slide animations instead of the default one.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            });
        }
    }


    /**
     * Bound with debouncing by the generated binder. The started screen gets orgcode from the
     * static field rather than from this intent, which carries no extras.
     */
    @OnClick({R.id.tv_typeaccumulative})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_typeaccumulative:
                Intent intent = new Intent(this, TypeAccumulativeActivity.class);
                startActivity(intent);
                break;
        }
    }


    private String setToolBarTitle() {
        return "现场实时人数";
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccessList(List<?> all, boolean success, int count, String number) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }
        total_number.setText(number);
        // Cleared and refilled in place, so MyAdapter keeps reading this same list.
        TypeAnanlyzes.clear();
        List<TypeAnanlyze> typeAnanlyzeAll = (List<TypeAnanlyze>) all;
        // Collections.reverse reorders the received list in place before it is copied, so the rows
        // appear in the opposite of the server's order: [a, b, c] is shown as c, b, a.
        Collections.reverse(typeAnanlyzeAll);
        TypeAnanlyzes.addAll(typeAnanlyzeAll);
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches a row's three text views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_worktypename;
        TextView tv_totalemployer;
        TextView tv_percentage;

    }

    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return TypeAnanlyzes.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; getView indexes TypeAnanlyzes by position
            // itself.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = new ViewHolder();
            // Fresh rows are inflated and tagged with their holder. A recycled row returns its
            // holder from the tag, and the holder created above goes unused.
            if (view == null) {
                view = inflater.inflate(R.layout.item_type_ananlyze, viewGroup, false);
                viewHolder.tv_worktypename = (TextView) view.findViewById(R.id.tv_worktypename);
                viewHolder.tv_totalemployer = (TextView) view.findViewById(R.id.tv_totalemployer);
                viewHolder.tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            TypeAnanlyze typeAnanlyze = TypeAnanlyzes.get(i);
            viewHolder.tv_worktypename.setText(typeAnanlyze.WORKTYPENAME);
            // The headcount gets the 人 unit appended, while PERCENTAGE is shown exactly as
            // received.
            viewHolder.tv_totalemployer.setText(typeAnanlyze.TOTALEMPLOYER + "人");
            viewHolder.tv_percentage.setText(typeAnanlyze.PERCENTAGE);
            return view;
        }
    }
}
