/*
 * Shows one live video stream from the Hikvision VMS SDK on a surface and drives a TextView that
 * serves as a play button and cover. startView wires the button to startPreview. startPreview runs
 * the SDK start call on a new looper thread and reports the result through mHandler as message 100
 * (failed) or 101 (started). The handler, bound to the constructing thread, re-enables and shows
 * the button on failure and hides it on success. surfaceDestroyed calls stopPreview, which stops
 * the stored window and raises the attempt counter so that no further start runs.
 */
package cn.cyvenia.manageverson.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.cyvenia.manageverson.bean.VideoMonitor;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public CustomSurfaceView(Context context) {
        super(context);
        // m_hHolder is a field initializer, so it has already run when the constructor body
        // starts. Registering here is what lets surfaceDestroyed stop the stream.
        m_hHolder.addCallback(this);
        // A Handler created with no looper binds to the constructing thread's looper, normally the
        // UI thread, so the result handling can touch the TextView.
        setHandler();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_hHolder.addCallback(this);
        setHandler();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_hHolder.addCallback(this);
        setHandler();
    }


    private SurfaceHolder m_hHolder = getHolder();
    /**
     * Holds position+1 from the last startPreview; stopPreview stops this window, so it must match
     * the running stream.
     */
    int playWindow=1;
    public int number=0;//启动播放的次数
    public VideoMonitor mCamera;
    public int position=0;
    private static final String TAG="CustomSurfaceView";


    private  Handler mHandler = null;
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG,"surfaceDestroyed-----");
        stopPreview();
    }

    TextView tv_video;
    public void startView(TextView tvVideo){
        this.tv_video=tvVideo;
        tv_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a start is pending so repeated taps cannot queue overlapping
                // requests; only the failure message enables it again.
                tv_video.setEnabled(false);
                // Reuses the position, camera and stream type stored by the last startPreview
                // call.
                startPreview(position, mCamera, mStreamType);
            }
        });
    }

    public TextView getView(){

      return  tv_video;
    }

    //启动播放
    Thread thread;
    public int mStreamType;
    public void startPreview(final int position, final VideoMonitor mCamera, final int mStreamType) {
        this.position=position;
        this.mCamera=mCamera;
        this.mStreamType=mStreamType;
        playWindow=position+1;
        // Starts proceed only while the count is below 5, so at most four attempts run.
        // stopPreview sets the count to 10, which blocks every later start.
        number++;
        if(number<5){
            thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    // prepare lets Handlers be created on this new thread. loop() blocks until the
                    // SDK's answer quits the looper, and the thread then ends.
                    Looper.prepare();
                    // Captured so the SDK callbacks, which may run on another thread, can end this
                    // thread's loop.
                    final Looper looper = Looper.myLooper();
                    Log.e(TAG,"position:"+position+",mCamera.getSysCode():"+mCamera.getSYSCODE());
                    // Passes position+1, the same value stored in playWindow, so stopPreview
                    // addresses this stream.
                    VMSNetSDK.getInstance().startLiveOpt(position+1,
                            mCamera.getSYSCODE(),
                            CustomSurfaceView.this,
                            mStreamType, new OnVMSNetSDKBusiness() {

                                @Override
                                public void onFailure() {
                                    Log.e(TAG,position+"-----启动取流失败");
                                    Message msg=new Message();
                                    msg.what=100;
                                    // The result goes through mHandler so the TextView is changed
                                    // on the handler's thread rather than the callback thread.
                                    mHandler.sendMessage(msg);
                                    looper.quit();
                                }

                                @Override
                                public void onSuccess(Object arg0) {
                                    Log.e(TAG,position+"-----启动取流成功");
                                    Message msg=new Message();
                                    msg.what=101;
                                    mHandler.sendMessage(msg);
                                    looper.quit();
                                }
                            });
                    Looper.loop();
                }
            });
            thread.start();
        }
    }
    //结束播放
    public void stopPreview() {
        // 10 is above the limit of 5 checked in startPreview, so no start follows a stop,
        // including one from the button.
        number=10;
        VMSNetSDK.getInstance().stopLiveOpt(playWindow);
    }

    private void setHandler() {
        mHandler = new Handler() {
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                Log.e(TAG,"msg.what:"+msg.what);
                // 100 brings the button back so a failed start can be retried by tapping; 101
                // hides it so the video is uncovered.
                switch (msg.what) {
                    case 100:
                        if (tv_video != null) {
                            tv_video.setEnabled(true);
                            tv_video.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 101:
                        if (tv_video != null) {
                            tv_video.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }
}
