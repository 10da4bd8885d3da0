/*
 * Shows one worker's profile fetched from the server. On start it binds the views, then posts the
 * account id, session id and the identification passed in the intent to the person-info endpoint.
 * A successful reply has its "data" string parsed by Gson into WorkerSeekDetail, which fills the
 * photo and text fields. That object is kept in a field that the location icon's click handler
 * reads. Tapping the icon before a reply arrives, or when the reply has no coordinates, only shows
 * a toast; otherwise the handler opens WorkerSeekDetailLocationActivity with the worker's name and
 * coordinates.
 */
package cn.cyvenia.manageverson.ui.application;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.WorkerSeekDetail;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.ui.view.CircleImageView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WorkerSeekDetailActivity extends BaseActivity {
	private static final String TAG = "WorkerSeekDetailAc";
	@Bind(R.id.image_head)
	CircleImageView image_head;
	@Bind(R.id.workname)
	TextView workname;
	@Bind(R.id.tv_worker_orgname)
	TextView tv_worker_orgname;
	@Bind(R.id.tv_worker_laborgroupname)
	TextView tv_worker_laborgroupname;
	@Bind(R.id.tv_worker_worktypename)
	TextView tv_worker_worktypename;
	@Bind(R.id.tv_worker_gender)
	TextView tv_worker_gender;
	@Bind(R.id.tv_worker_age)
	TextView tv_worker_age;
	@Bind(R.id.tv_worker_address)
	TextView tv_worker_address;
	@Bind(R.id.iv_worker_location)
	ImageView iv_worker_location;
	/**
	 * Stays null until a reply with success true is parsed. onClick relies on that null check to
	 * tell a loaded worker from one not loaded yet.
	 */
	WorkerSeekDetail workerseekdetail;

	@Override
	protected void onActivityStart(Bundle savedInstanceState) {
		// Must run before the callback below writes into the @Bind fields, which the generated
		// binder fills.
		ButterKnife.bind(this);
		Map<String, String> info = new HashMap<>();
		info.put("accountid", MyApplication.loginbean.userid);
		info.put("sessionid", MyApplication.loginbean.sessionid);
		// The "IDENTIFICATION" extra is put into the map as given, null included if the caller
		// passed none.
		info.put("identification", getIntent().getStringExtra("IDENTIFICATION"));
		// The returned instance is not kept, and the request itself goes through the static
		// postAsync.
		OkHttp.getInstance();
		OkHttp.postAsync(Constant.Comm + Constant.PERSONINFOS, info, new OkHttp.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Log.e(TAG, "请求失败");
				Toast.makeText(WorkerSeekDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				Log.e(TAG, "------" + result);
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					// getString returns the nested value as JSON text, for example
					// {"PEOPLENAME":"..."}. Gson then parses that text again into the bean.
					String data = jsonObject.getString("data");
					Gson mGson = new Gson();
					workerseekdetail = mGson.fromJson(data, WorkerSeekDetail.class);
					// The photo URL is handed to the shared image loader with the app-wide display
					// options, so the image arrives after the text fields are set.
					MyApplication.imageLoader.displayImage(workerseekdetail.IDPHOTOFILE, image_head, MyApplication.options);
					workname.setText(workerseekdetail.PEOPLENAME);
					tv_worker_orgname.setText(workerseekdetail.ORGNAME);
					tv_worker_laborgroupname.setText(workerseekdetail.LABORGROUPNAME);
					tv_worker_worktypename.setText(workerseekdetail.WORKTYPENAME);
					tv_worker_gender.setText(workerseekdetail.GENDER);
					tv_worker_age.setText(workerseekdetail.AGE);
					tv_worker_address.setText(workerseekdetail.ADDRESS);
				}
			}
		});
	}

	@OnClick({ R.id.iv_worker_location })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_worker_location:
				// Details may not be loaded yet, and a location needs both coordinates
				if (workerseekdetail == null || workerseekdetail.FLAT == null || workerseekdetail.FLON == null
						|| workerseekdetail.FLAT.isEmpty() || workerseekdetail.FLON.isEmpty()) {
					Toast.makeText(this, "没有定位数据", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, WorkerSeekDetailLocationActivity.class);
					intent.putExtra("PEOPLENAME", workerseekdetail.PEOPLENAME);
					// The coordinates arrive as strings and are sent as float extras because the
					// location activity reads them with getFloatExtra. For example, "31.2304"
					// becomes 31.2304f; float keeps only about seven significant digits.
					intent.putExtra("FLAT", Float.parseFloat(workerseekdetail.FLAT));
					intent.putExtra("FLON", Float.parseFloat(workerseekdetail.FLON));
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * These overrides give BaseActivity the toolbar title, layout, transition animations and
	 * status-bar colour.
	 */
	@Override
	protected String setToolBarTitle() {
		return "员工详情";
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_worker_seek_detail;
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
