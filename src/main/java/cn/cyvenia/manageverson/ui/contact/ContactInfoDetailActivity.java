/*
 * Shows one contact's details, looked up in the local database by the "identifucation" intent
 * extra, and offers phone and SMS actions. mContactPerson has to be loaded before initview and
 * initdata, because initdata fills the labels from it. The click listeners read it when tapped.
 * When no row matches, the labels show placeholders and the call and message buttons show a toast.
 */
package cn.cyvenia.manageverson.ui.contact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;
import cn.cyvenia.manageverson.bean.ContactPerson;
import cn.cyvenia.manageverson.method.PermissionsUtils;
import cn.cyvenia.manageverson.sql.CommonContactPersonDao;

import java.util.List;

public class ContactInfoDetailActivity extends BaseActivity {

	private static final String TAG = "ContactInfoDetailActivity";
	private TextView mContactName;
	private TextView mWorktypeandaddress;
	private TextView mTelephone;
	private TextView mMobilephone;
	private TextView mQQ;
	private TextView mWeixin;
	private TextView mMainbox;
	private TextView mWorktype;
	private LinearLayout mMakecall;
	private LinearLayout mSendmessage;
	private LinearLayout mNotificationmessage;
	private ContactPerson mContactPerson;

	@Override
	protected void onActivityStart(Bundle savedInstanceState) {
		// The key is spelled as it stands here and has to match the key used by the sender.
		String identification=getIntent().getStringExtra("identifucation");
		mContactPerson=getContactInfoFromSql(identification);
		initview();
		initdata();
		initlistener();
	}
	private void initlistener() {
		mMakecall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The permission check runs on every tap. A call only starts if CALL_PHONE is
				// already granted at the moment of the check below.
				PermissionsUtils.verifyCallPhonePermissions(ContactInfoDetailActivity.this);
				if(mContactPerson!=null){
					// An empty number does nothing and shows no toast. The toast only appears when
					// no contact was found.
					if(!mContactPerson.PHONE.isEmpty()){
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_CALL);//设置打电话的意图
						// ACTION_CALL dials at once rather than opening the dialer, and relies on
						// the CALL_PHONE permission: until it is granted a tap only asks for it.
						intent.setData(Uri.parse("tel:"+mContactPerson.PHONE));//设置要打的电话
						if(ActivityCompat.checkSelfPermission(ContactInfoDetailActivity.this, Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED){
							startActivity(intent);
						}
					}
				}else {
					baseToast("号码为空");
				}

			}
		});
		mSendmessage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mContactPerson!=null){
					if(!mContactPerson.PHONE.isEmpty()){
						// An smsto URI opens a messaging app with the recipient filled in. Nothing
						// is sent without the user, and no SMS permission is requested here.
						Uri uri = Uri.parse("smsto:"+mContactPerson.PHONE);
						Intent intentMessage = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intentMessage);
					}
				}else {
					baseToast("号码为空");
				} } });
		mNotificationmessage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
									// This button only shows a toast.
									baseToast("暂时未开放");
			}
		});
	}
	//初始化数据
	private void initdata() {
		if(mContactPerson!=null){
			// Concatenating with "" shows a null name as the text "null" rather than throwing.
			mContactName.setText(""+mContactPerson.PEOPLENAME);
			// Renders as "(WORKTYPE)SYS_COMPANY_CODE", with the work type in parentheses and the
			// company code after it.
			mWorktypeandaddress.setText("("+mContactPerson.WORKTYPE+")"+mContactPerson.SYS_COMPANY_CODE);
			mTelephone.setText("电话："+mContactPerson.LANDLINE);
			mMobilephone.setText("手机："+mContactPerson.PHONE);
			mQQ.setText("QQ："+mContactPerson.QQ);
			mWeixin.setText("微信："+mContactPerson.WX);
			mMainbox.setText("邮箱："+mContactPerson.EMAIL);
			mWorktype.setText("项目工种："+mContactPerson.WORKTYPE);
		}else {
			// Placeholders keep the labels' prefixes so the layout looks the same when no contact
			// was found.
			mContactName.setText("- -");
			mWorktypeandaddress.setText("- -");
			mTelephone.setText("电话：");
			mMobilephone.setText("手机：");
			mQQ.setText("QQ：");
			mWeixin.setText("微信：");
			mMainbox.setText("邮箱：");
			mWorktype.setText("项目工种：");
		}

	}

	//初始化view
	private void initview() {
		//初始化TextView
		mContactName=(TextView)findViewById(R.id.name);
		mWorktypeandaddress=(TextView)findViewById(R.id.worktypeandaddress);
		mTelephone=(TextView)findViewById(R.id.telephone);
		mMobilephone=(TextView)findViewById(R.id.mobilephone);
		mQQ=(TextView)findViewById(R.id.QQ);
		mWeixin=(TextView)findViewById(R.id.weixin);
		mMainbox=(TextView)findViewById(R.id.mainbox);
		mWorktype=(TextView)findViewById(R.id.worktype);
		//初始化操作按钮的线性布局
		mMakecall=(LinearLayout)findViewById(R.id.makecall);
		mSendmessage=(LinearLayout)findViewById(R.id.sendmessage);
		mNotificationmessage=(LinearLayout)findViewById(R.id.notificationmessage);
	}

	/**
	 * 从数据库中查询联系人，查不到时返回null
	 * @param identification
	 */
	private ContactPerson getContactInfoFromSql(String identification) {
		// The DAO is given this activity as the Context along with the identifier.
		List<ContactPerson> data=CommonContactPersonDao.getAllContactData(this,identification);
		baseLog(TAG,"查询数据库"+data.size());
		if(data.size()==0){
			return null;
		} else {
			baseLog(TAG,"查询数据库"+data.get(0).PEOPLENAME);
			// When several rows match, only the first one is used.
			return data.get(0);
		}

	}

	@Override
	protected String setToolBarTitle() {
		return "联系人详情";
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_contactinfo;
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
