/*
 * Shows a paged list of projects, each with a nested list of teams that can be ticked one at a
 * time or all at once. The ticked data goes back through ShareDataUtils.mProjectList when the
 * confirm button is tapped. initdata posts the request, and its callback parses the body into
 * mContact and sends handler message 0 (refresh) or 1 (load-more), which
 * updateUiWithHandlerMessage applies to mList. mList and ShareDataUtils.mProjectList are often the
 * same list object, so flags set by the adapters show up in both. After a change, the confirm
 * button's count and colour are recomputed from the team isselect flags.
 */
package cn.cyvenia.manageverson.ui.contact;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.Contact;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.utils.ShareDataUtils;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChooseContactActivity  extends BaseActivity{
	private static final String TAG = "ChooseContactActivity";
	private ListView mList_choosecontactactivity;
	/**
	 * Last parsed response, written on the HTTP callback and read when the matching handler
	 * message arrives.
	 */
	private Contact mContact;
	/**
	 * 1-based number of the last page asked for.
	 */
	private int page=1;
	private RefreshLayout mRefreshLayout;
	private ProjectAdapter mAdapter;
	private TextView mTv_select;
	/**
	 * Always recomputed from the isselect flags by setSelect or notifySureButtonChangeState, never
	 * adjusted by increments.
	 */
	private int selectcount=0;//已选中的班组个数

	@Override
	protected void onActivityStart(Bundle savedInstanceState) {

		initview();
		initlistener();
		// Type 0 replaces the shown list and ends the refresh spinner, while type 1 appends and
		// ends the load-more spinner.
		initdata(1,0);
	}

	private void initlistener() {
		mRefreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
		//刷新
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				page=1;
				initdata(1,0);
			}
		});
		//上拉加载更多
		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// page advances here. Refresh sets it back to 1 and a failed load-more takes it back.
				page++;
				initdata(page,1);
			}
		});
		mTv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// From here the shared field points at the same list object, so the clear below
				// also empties mList.
				ShareDataUtils.mProjectList=mList;
				Log.d(TAG,"mList数据长度"+mList.size());
				if(selectcount<=0){  //没有选中
					ShareDataUtils.mProjectList.clear();
				}

				finish(); overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
		});
	}

	/**
	 * The page is sent as text along with the logged-in user's id and session id. The type is
	 * passed through unchanged as the handler message code and also chooses which spinner a
	 * failure stops.
	 */
	private void initdata(int page, final int type) {
		Log.d(TAG,"执行了么");
		String url=Constant.Comm+Constant.CHOOSEWORKPLACE;
		Map<String,String> info=new HashMap<>();
		info.put("accountid", MyApplication.loginbean.userid);
		info.put("page",""+page);
		info.put("sessionid",""+MyApplication.loginbean.sessionid);
		 OkHttp.postAsync(url, info, new OkHttp.DataCallBack() {
			 public  Gson mGson;
			 @Override
			 public void requestFailure(Request request, IOException e) {

				 // No handler message is sent on failure, so the list stays as it was and only the
				 // matching spinner stops. A failed load-more gives its page back, so the next one
				 // asks for it again.
				 if(type==0){
					 mRefreshLayout.finishRefresh();
				 }else if(type==1){
					 ChooseContactActivity.this.page--;
					 mRefreshLayout.finishLoadmore();
				 }
			 }
			 @Override
			 public void requestSuccess(String result) throws Exception {
				 Log.d(TAG,result);
				 // Only a body containing this text is parsed. Otherwise no message is sent and the
				 // answer ends as a failure does.
				 if (result.contains("成功")) {
				 		mGson=new Gson();
						mContact=mGson.fromJson(result, Contact.class);
						// The message code equals type, so 0 goes to the replace branch and 1 to
						// the append branch.
						mMyHandler.sendEmptyMessage(type);
				 }else {
					 requestFailure(null, null);
				 }
			 }
	 });
	}

	/**
	 *  初始化控件
	 */
	private void initview() {


		mList_choosecontactactivity=(ListView)findViewById(R.id.list_choosecontactactivity);
		mAdapter=new ProjectAdapter();
		mList_choosecontactactivity.setAdapter(mAdapter);
		mTv_select=(TextView)findViewById(R.id.tv_select);
		MyApplication.activitys.add(this);
		// Counting at start lets selections already held in the shared list show on the button,
		// such as 确定(3), before any response arrives.
		setSelect();
	}
	/**
	 * 根据已选中的个数设置确定按钮的文字和颜色
	 */
	private void setSelect() {
		// Counts over the shared list instead of mList, because at start mList is still empty and
		// the shared list may hold earlier picks.
		selectcount=0;
		for(int i = 0; i<ShareDataUtils.mProjectList.size(); i++){
			for(int j=0; j<ShareDataUtils.mProjectList.get(i).getTEAM().size();j++ ){
				if ( ShareDataUtils.mProjectList.get(i).getTEAM().get(j).isselect){
					selectcount++;
				}
			}
		}
		if(selectcount>0){
			mTv_select.setTextColor(getResources().getColor(R.color.fatigue_head_bg));
		}else {
			mTv_select.setTextColor(getResources().getColor(R.color.white));
		}
		mTv_select.setText("确定("+selectcount+")");
	}

	/**
	 * The list the adapter shows. Case 0 can reassign it to the shared list or to the fresh data,
	 * so it is not a fixed object.
	 */
	private List<Contact.DataBean> mList=new ArrayList<>();
	@Override
	protected void updateUiWithHandlerMessage(Message msg) {
		switch (msg.what){
			case 0:
				if(mContact!=null){
					// When mList already is the shared list, which is the case after any earlier
					// case 0, this clear empties both, so the size check below sees 0 and takes
					// the fresh data.
					mList.clear();
					if(ShareDataUtils.mProjectList.size()>0){
						// Keeps the shared list so earlier selections survive. The fetched page is
						// not used here, and load-more goes on after the pages the list holds
						// (10 a page).
						mList=  ShareDataUtils.mProjectList;
						// Example: 23 held items give (23+9)/10 = 3, so the next load-more asks
						// for page 4.
						page=(mList.size()+9)/10;
					}else {//为空
						mList=mContact.getData();
						ShareDataUtils.mProjectList=mList;
						selectcount=0;
						mTv_select.setText("确定("+selectcount+")");
						mTv_select.setTextColor(getResources().getColor(R.color.white));
					}
					Log.d(TAG,"执行了么长度"+mList.size());
				}
				mRefreshLayout.finishRefresh();
				mAdapter.notifyDataSetChanged();
				break;
		case 1:
			Log.d(TAG,"执行了么2");
			if(mContact!=null){
				// If mList is the shared list, the new page is added to the shared list as well.
				mList.addAll(mContact.getData());
			}
			mRefreshLayout.finishLoadmore();
			mAdapter.notifyDataSetChanged();
	}

	}

	@Override
	protected String setToolBarTitle() {
		return "选择联系人";
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_choosecontact ;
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
	 * One row per project, holding a nested ListView of that project's teams. The nested list's
	 * height is set to fit its children, so all teams show inside the outer row.
	 */
	class ProjectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList!=null?mList.size():0;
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
			final ViewHolder holder;
			// A new row view is inflated on every call and convertView is not reused, so each row
			// gets a fresh TeamAdapter and listeners bound to its current position.
			if(true){ //每次都重新创建条目视图
				holder=new ViewHolder();
				convertView = View.inflate(ChooseContactActivity.this, R.layout.listitem_choosecontact, null);
				holder.mTextproject=(TextView)convertView.findViewById(R.id.tvProject);
				holder.mTeamListView=(ListView)convertView.findViewById(R.id.listitem_choosecontact);
				holder.iselectimage= (ImageView)convertView.findViewById(R.id.allselect_image);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			if(mList!=null){
				holder.mTextproject.setText(mList.get(position).getPROJECT().getDEPARTNAME());
				TeamAdapter teamAdapter=new TeamAdapter(mList.get(position).getTEAM());
				holder.mTeamListView.setAdapter(teamAdapter);
				teamAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(holder.mTeamListView); //自适应高度
				//判断是否被选中
				if(mList.get(position).getPROJECT().isAllselect){
						holder.iselectimage.setImageResource(R.drawable.xuanzhong);
				}else {
						holder.iselectimage.setImageResource(R.drawable.weixuanzhong);
				}
				final ViewHolder finalHolder = holder;
				// Tapping the project icon sets isAllselect and every team's isselect to the same
				// value, then recounts. notifyDataSetChanged rebuilds the nested adapters so they
				// show the new flags.
				holder.iselectimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is read when the tap happens rather than when the row was
						// bound.
						boolean isselect=mList.get(position).getPROJECT().isAllselect;
						if(isselect){ //不选中了
							finalHolder.iselectimage.setImageResource(R.drawable.weixuanzhong);
							mList.get(position).getPROJECT().isAllselect=false;
							for(int i=0;i<mList.get(position).getTEAM().size();i++){
										mList.get(position).getTEAM().get(i).isselect=false;
							}
						} else {  //被选中
							finalHolder.iselectimage.setImageResource(R.drawable.xuanzhong);
							mList.get(position).getPROJECT().isAllselect=true;
							for(int i=0;i<mList.get(position).getTEAM().size();i++){
								mList.get(position).getTEAM().get(i).isselect=true;
							}
						}
						notifySureButtonChangeState();
						notifyDataSetChanged();
					}
				});
				Log.d(TAG,"TEAM的长度"+mList.get(position).getTEAM().toString());

			}
			return convertView;

		}
		class ViewHolder{
			ListView mTeamListView;
			TextView mTextproject;
			ImageView iselectimage;
		};

	}
	/**
	 * Team rows for one project. It holds that project's own TEAM list, so a toggle writes
	 * straight into the data held by mList.
	 */
	class TeamAdapter  extends BaseAdapter{
		private final List<Contact.DataBean.TEAMBean> team;

		public TeamAdapter(List<Contact.DataBean.TEAMBean> team) {
			this.team=team;
		}

		@Override
		public int getCount() {
			return team!=null?team.size():0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(true){ //每次都重新创建条目视图
				holder=new ViewHolder();
					convertView = View.inflate(ChooseContactActivity.this, R.layout.listitem2_choosecontact, null);
					holder.mTextView=(TextView)convertView.findViewById(R.id.tvTeam);
					holder.select_image=(ImageView)convertView.findViewById(R.id.select_image);
					final ViewHolder finalHolder = holder;
					//判断一下是否选中和未选中
				if(team.get(position).isselect){
					holder.select_image.setImageResource(R.drawable.xuanzhong);
					notifySureButtonChangeState();
				} else {
					holder.select_image.setImageResource(R.drawable.weixuanzhong);
					notifySureButtonChangeState();
				}
					//点击图片选中
					holder.select_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean isselect=team.get(position).isselect;
							Log.d(TAG,"点击了图片");
							if(isselect){ //不选中了
								finalHolder.select_image.setImageResource(R.drawable.weixuanzhong);
								// Ticking teams one at a time never changes the project's
								// isAllselect, so the project icon can disagree with its teams.
								team.get(position).isselect=false;
							} else {  //被选中
								finalHolder.select_image.setImageResource(R.drawable.xuanzhong);
								team.get(position).isselect=true;
							}
							notifyDataSetChanged();
							notifySureButtonChangeState();
						}
					});
					convertView.setTag(holder);
			}else {
					holder=(ViewHolder)convertView.getTag();
			}
			holder.mTextView.setText(team.get(position).TEAMNAME);
			return convertView;
		}

		 class ViewHolder{
			TextView mTextView;
			ImageView select_image;
		}
	}
/**
 * Counts over mList, while setSelect counts over the shared list. The two give the same result
 * when they are the same object. Example: two projects with 2 and 1 ticked teams give 确定(3) in the
 * highlight colour, and 0 gives white.
 */
private void notifySureButtonChangeState(){
	selectcount= 0;
	if(mList.size() > 0){
		for(int i = 0; i<mList.size(); i++){
			if ( mList.get(i).getTEAM().size() > 0){
				for( int j = 0; j<mList.get(i).getTEAM().size(); j++){
					if ( mList.get(i).getTEAM().get(j).isselect){
						selectcount++;
					}
				}
			}
		}
	}
	Log.d(TAG,"刷新了确认"+selectcount);
	mTv_select.setText("确定("+selectcount+")");
	if(selectcount>0){
		mTv_select.setTextColor(getResources().getColor(R.color.fatigue_head_bg));
	}else {
		mTv_select.setTextColor(getResources().getColor(R.color.white));
	}
}

}
