/*
 * Activity that receives WeChat SDK callbacks. onCreate builds the WeChat API object and hands it
 * the launching intent with this activity as handler, and the SDK then calls onReq or onResp.
 * onResp logs the result code and a message for that code, then closes the activity for every
 * result.
 */
package cn.cyvenia.manageverson.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Must run after api is created. Passing this lets the SDK deliver the parsed request or
		// response to onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		// Only shows and logs the requester's openId. No reply is sent and the activity is not
		// finished here.
		Toast.makeText(this,"onReq。openid = "+baseReq.openId,Toast.LENGTH_SHORT).show();
		Log.e("WXEntryActivity","onReq。openid = "+baseReq.openId);

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WXEntryActivity", "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);

		// Each case only logs a message. No case changes state or returns early, so control always
		// reaches finish() below.
		switch (resp.errCode){
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				Log.e("WXEntryActivity", "不支持错误 " );
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:		//认证失败
				Log.e("WXEntryActivity", "认证被否决 " );
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:		//发送失败
				Log.e("WXEntryActivity", "发送失败 "  );
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:		//用户取消
				Log.e("WXEntryActivity", "用户取消 " );

				break;
			case BaseResp.ErrCode.ERR_COMM:		//一般错误
				Log.e("WXEntryActivity", "一般错误 " );

				break;
			case BaseResp.ErrCode.ERR_OK:			//正确返回
				Log.e("WXEntryActivity", "正确返回 "  );


				break;
			default  :
				Log.e("WXEntryActivity", "其他不可名状的情况 " );
				break;

		}

		// Runs for every errCode, success or failure, so the screen does not stay open after
		// WeChat returns.
		finish();
	}

	private void handleIntent(Intent intent){
		// Rebuilds an auth response directly from the intent extras, separately from the
		// api.handleIntent path used in onCreate.
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		Log.e("WXEntryActivity", "handleIntent。resp.errCode = " + resp.errCode
		+"BaseResp.ErrCode.ERR_OK = " + "0");
		if (resp.errCode == BaseResp.ErrCode.ERR_OK){
		}


	}
}
