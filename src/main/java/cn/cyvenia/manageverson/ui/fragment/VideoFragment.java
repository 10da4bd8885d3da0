/*
 * Shows up to four live streams, one per slot, where a slot is a layout holding a
 * CustomSurfaceView next to a text label. onCreateView reads a number and a VideoMonitor list from
 * the arguments and creates the main-thread Handler. Then, for each of the first four items, it
 * adds a surface to that item's slot and starts the stream through VMSNetSDK on a worker thread
 * with its own Looper. Each SDK callback sends the Handler a code naming the slot and the outcome,
 * and the Handler shows the surface on success or the label on failure. Clicking a slot swaps in a
 * new surface and starts that item again the same way.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.bean.VideoMonitor;
import cn.cyvenia.manageverson.ui.view.CustomSurfaceView;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import java.util.List;

/**
 * Slot N, for N from 0 to 3, is made of rlayout_videoN, tv_videoN and item_sur_playerN, and shows
 * entry N of data.
 */
public class VideoFragment extends BaseFragment {

    private static final String TAG = "VideoFragment";

    @Bind(R.id.rlayout_video0)
    RelativeLayout rlayout_video0;
    @Bind(R.id.rlayout_video1)
    RelativeLayout rlayout_video1;
    @Bind(R.id.rlayout_video2)
    RelativeLayout rlayout_video2;
    @Bind(R.id.rlayout_video3)
    RelativeLayout rlayout_video3;
    @Bind(R.id.tv_video0)
    TextView tv_video0;
    @Bind(R.id.tv_video1)
    TextView tv_video1;
    @Bind(R.id.tv_video2)
    TextView tv_video2;
    @Bind(R.id.tv_video3)
    TextView tv_video3;

    /**
     * The surfaces are created in code rather than bound. Each stays null until its slot's stream
     * is first started, and a click on the slot replaces it with a new instance.
     */
    CustomSurfaceView item_sur_player0;
    CustomSurfaceView item_sur_player1;
    CustomSurfaceView item_sur_player2;
    CustomSurfaceView item_sur_player3;

    /**
     * Read from the "VideoNumber" argument. Each start call passes videoNumber plus the slot index
     * plus one, so with videoNumber 4, slot 2 passes 7.
     */
    int videoNumber;
    /**
     * Items to show, read from the "VideoFragmentBeans" argument. Only the first four get a slot,
     * and onClick checks the size before reading an entry.
     */
    List<VideoMonitor> data;
    Context mContext;

    /**
     * Passed unchanged as the stream type argument of every startLiveOpt call in this class.
     */
    private int mStreamType = 3;

    /**
     * Stays null until setHandler runs. The worker threads post to it, so it must exist before any
     * of them starts.
     */
    private Handler mHandler = null;


    /**
     * The arguments must hold "VideoNumber" and "VideoFragmentBeans". Each item up to the fourth
     * gets its surface and a started stream before the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Fills the eight annotated view fields, which the loop below uses at once when it adds
        // surfaces to the slot layouts.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // getArguments() 获取Bundle
        Bundle bundle = getArguments();
        videoNumber = bundle.getInt("VideoNumber");
        // This cast checks only that the value is a List; each element's type is checked when the
        // element is read as a VideoMonitor.
        data = (List<VideoMonitor>) bundle.getSerializable("VideoFragmentBeans");

        // Created before the loop because every stream callback reports its result through
        // mHandler.
        setHandler();

        //播放视频，
        for (int i = 0; i < data.size(); i++) {
            // The index i picks the slot, so items past the fourth fall through to default and get
            // no surface or stream.
            final VideoMonitor subResourceNodeBean = data.get(i);
            switch (i) {
                case 0:
                    item_sur_player0 = new CustomSurfaceView(getActivity());
                    // WindowManager.LayoutParams.MATCH_PARENT is the constant inherited from
                    // ViewGroup.LayoutParams, so the surface fills the slot in both directions.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // Index 0 makes the surface the first child of the layout, so it is drawn
                    // beneath the layout's other children.
                    rlayout_video0.addView(item_sur_player0, 0, params);

                    // A new thread is started for each slot, so a list of four items leaves four
                    // threads waiting on the SDK at the same time.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK callbacks arrive on this worker thread, which gets its own
                            // Looper first. loop() blocks until that Looper quits, which each
                            // callback does once it has passed its result on, so the thread ends.
                            Looper.prepare();
                            // Slot 0 passes videoNumber + 1 together with the item's SYSCODE, the
                            // new surface and mStreamType; the SDK reports the outcome through
                            // exactly one of the two callbacks below.
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 1, subResourceNodeBean.getSYSCODE(), item_sur_player0, mStreamType, new OnVMSNetSDKBusiness() {
                                @Override
                                public void onFailure() {
                                    // 业务操作失败时回调该方法
                                    Message message = new Message();
                                    // Message codes are the slot index times ten, plus one on
                                    // success or zero on failure. Slot 0 sends 0 or 1, and slot 3
                                    // sends 30 or 31; setHandler reads them back the same way.
                                    message.what = 0;
                                    // sendMessage hands the code to the main thread, where the
                                    // Handler changes the views; the callback itself touches no
                                    // view.
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // 业务操作成功时回调该方法
                                    Message message = new Message();
                                    message.what = 1;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }
                            });

                            Looper.loop();
                        }
                    }).start();

                    break;
                case 1:
                    // Slots 1 to 3 repeat slot 0 with their own layout and surface, codes 10/11,
                    // 20/21 and 30/31, and first arguments videoNumber + 2, + 3 and + 4.
                    item_sur_player1 = new CustomSurfaceView(getActivity());
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    rlayout_video1.addView(item_sur_player1, 0, params1);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 2, subResourceNodeBean.getSYSCODE(), item_sur_player1, mStreamType, new OnVMSNetSDKBusiness() {
                                @Override
                                public void onFailure() {
                                    // 业务操作失败时回调该方法
                                    Message message = new Message();
                                    message.what = 10;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // 业务操作成功时回调该方法
                                    Message message = new Message();
                                    message.what = 11;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }
                            });

                            Looper.loop();
                        }
                    }).start();

                    break;
                case 2:
                    item_sur_player2 = new CustomSurfaceView(getActivity());
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    rlayout_video2.addView(item_sur_player2, 0, params2);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            // With videoNumber 0, this slot passes 3 as the first argument.
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 3, subResourceNodeBean.getSYSCODE(), item_sur_player2, mStreamType, new OnVMSNetSDKBusiness() {
                                @Override
                                public void onFailure() {
                                    // 业务操作失败时回调该方法
                                    Message message = new Message();
                                    message.what = 20;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // 业务操作成功时回调该方法
                                    Message message = new Message();
                                    message.what = 21;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }
                            });

                            Looper.loop();
                        }
                    }).start();

                    break;
                case 3:
                    item_sur_player3 = new CustomSurfaceView(getActivity());
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    rlayout_video3.addView(item_sur_player3, 0, params3);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 4, subResourceNodeBean.getSYSCODE(), item_sur_player3, mStreamType, new OnVMSNetSDKBusiness() {
                                @Override
                                public void onFailure() {
                                    // 业务操作失败时回调该方法
                                    Message message = new Message();
                                    message.what = 30;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // 业务操作成功时回调该方法
                                    Message message = new Message();
                                    message.what = 31;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }
                            });

                            Looper.loop();
                        }
                    }).start();

                    break;

                // A fifth or later item lands here: nothing is shown for it, but the pause below
                // still runs.
                default:

                    break;
            }
            try {
                // Waits 500 ms after every item before starting the next, on the thread running
                // onCreateView, so four items delay the return of the view by about 2000 ms.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        return view;
    }

    /**
     * Logs the argument values each time the fragment resumes; data must already be set by then,
     * which onCreateView does.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "videoNumber:" + videoNumber + ",data.size():" + data.size());
    }

    /**
     * One handler serves all four slot layouts. The binder calls it with the clicked layout, and
     * the view id picks the slot.
     */
    @OnClick({R.id.rlayout_video0, R.id.rlayout_video1, R.id.rlayout_video2, R.id.rlayout_video3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_video0:
                // Acts only if the list has an entry for this slot: with two items, clicks on
                // slots 2 and 3 do nothing.
                if (1 <= data.size()) {
                    // The old surface leaves the layout before the new one takes index 0, so the
                    // slot holds one surface at a time.
                    rlayout_video0.removeView(item_sur_player0);
                    item_sur_player0 = new CustomSurfaceView(getActivity());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    rlayout_video0.addView(item_sur_player0, 0, params);

                    // Read into a final local before the thread starts so the runnable can capture
                    // it.
                    final VideoMonitor videomonitor = data.get(0);

                    // Same start path as in onCreateView, with the same first argument and message
                    // codes, so after a restart the Handler updates this slot as it did at
                    // creation.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 1, videomonitor.getSYSCODE(), item_sur_player0, mStreamType, new OnVMSNetSDKBusiness() {
                                @Override
                                public void onFailure() {
                                    // 业务操作失败时回调该方法
                                    Message message = new Message();
                                    message.what = 0;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // 业务操作成功时回调该方法
                                    Message message = new Message();
                                    message.what = 1;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }
                            });

                            Looper.loop();
                        }
                    }).start();

                }
                break;
            case R.id.rlayout_video1:
                // Slot 1 needs at least two items; its steps match slot 0 but use item 1,
                // videoNumber + 2 and codes 10 and 11.
                if (2 <= data.size()) {

                    rlayout_video1.removeView(item_sur_player1);
                    item_sur_player1 = new CustomSurfaceView(getActivity());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    rlayout_video1.addView(item_sur_player1, 0, params);

                    final VideoMonitor videomonitor = data.get(1);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 2, videomonitor.getSYSCODE(), item_sur_player1, mStreamType, new OnVMSNetSDKBusiness() {
                                @Override
                                public void onFailure() {
                                    // 业务操作失败时回调该方法
                                    Message message = new Message();
                                    message.what = 10;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // 业务操作成功时回调该方法
                                    Message message = new Message();
                                    message.what = 11;
                                    mHandler.sendMessage(message);
                                    Looper.myLooper().quit();
                                }
                            });

                            Looper.loop();
                        }
                    }).start();
                }
                break;
            case R.id.rlayout_video2:
                // Slot 2 needs at least three items and uses item 2, videoNumber + 3 and codes 20
                // and 21.
                if (3 <= data.size()) {
                    rlayout_video2.removeView(item_sur_player2);
                item_sur_player2 = new CustomSurfaceView(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                rlayout_video2.addView(item_sur_player2, 0, params);

                    final VideoMonitor videomonitor = data.get(2);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 3, videomonitor.getSYSCODE(), item_sur_player2, mStreamType, new OnVMSNetSDKBusiness() {
                            @Override
                            public void onFailure() {
                                // 业务操作失败时回调该方法
                                Message message = new Message();
                                message.what = 20;
                                mHandler.sendMessage(message);
                                Looper.myLooper().quit();
                            }

                            @Override
                            public void onSuccess(Object result) {
                                // 业务操作成功时回调该方法
                                Message message = new Message();
                                message.what = 21;
                                mHandler.sendMessage(message);
                                Looper.myLooper().quit();
                            }
                        });

                        Looper.loop();
                    }
                }).start();
                }
                break;
            case R.id.rlayout_video3:
                // Slot 3 needs four items and uses item 3, videoNumber + 4 and codes 30 and 31.
                if (4 <= data.size()) {
                    rlayout_video3.removeView(item_sur_player3);
                item_sur_player3 = new CustomSurfaceView(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                rlayout_video3.addView(item_sur_player3, 0, params);

                    final VideoMonitor videomonitor = data.get(3);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                            VMSNetSDK.getInstance().startLiveOpt(videoNumber + 4, videomonitor.getSYSCODE(), item_sur_player3, mStreamType, new OnVMSNetSDKBusiness() {
                            @Override
                            public void onFailure() {
                                // 业务操作失败时回调该方法
                                Message message = new Message();
                                message.what = 30;
                                mHandler.sendMessage(message);
                                Looper.myLooper().quit();
                            }

                            @Override
                            public void onSuccess(Object result) {
                                // 业务操作成功时回调该方法
                                Message message = new Message();
                                message.what = 31;
                                mHandler.sendMessage(message);
                                Looper.myLooper().quit();
                            }
                        });

                        Looper.loop();
                    }
                }).start();

                }
                break;
        }
    }

    /**
     * These overrides of the base-class hooks each return an animation resource id, one for the
     * out animation and one for the in animation.
     */
    @Override
    protected int getOutAnimator() {
        return R.anim.slide_left_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_right_in;
    }

    /**
     * 视频显示主线程Handler
     */
    private void setHandler() {
        // A Handler built without a Looper argument binds to the Looper of the calling thread.
        // setHandler is called from onCreateView on the main thread, so messages sent from the
        // worker threads are handled there, where views may be changed.
        mHandler = new Handler() {
            public void dispatchMessage(Message msg) {
                // super runs the message's callback if it has one. The messages built by this
                // fragment carry none, so the real work is done by the switch below.
                super.dispatchMessage(msg);
                Log.e(TAG, "msg.what:" + msg.what);
                // Failure codes 0, 10, 20 and 30 hide the slot's surface and show its label;
                // success codes 1, 11, 21 and 31 do the reverse. Any other code is only logged.
                switch (msg.what) {
                    case 0:
                        // 业务操作失败时回调该方法,在主线程里执行
                        item_sur_player0.setVisibility(View.INVISIBLE);
                        tv_video0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        item_sur_player0.setVisibility(View.VISIBLE);
                        tv_video0.setVisibility(View.INVISIBLE);
                        break;
                    case 10:
                        // 业务操作失败时回调该方法,在主线程里执行
                        item_sur_player1.setVisibility(View.INVISIBLE);
                        tv_video1.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        item_sur_player1.setVisibility(View.VISIBLE);
                        tv_video1.setVisibility(View.INVISIBLE);
                        break;
                    case 20:
                        // 业务操作失败时回调该方法,在主线程里执行
                        item_sur_player2.setVisibility(View.INVISIBLE);
                        tv_video2.setVisibility(View.VISIBLE);
                        break;
                    case 21:
                        item_sur_player2.setVisibility(View.VISIBLE);
                        tv_video2.setVisibility(View.INVISIBLE);
                        break;
                    case 30:
                        // 业务操作失败时回调该方法
                        item_sur_player3.setVisibility(View.INVISIBLE);
                        tv_video3.setVisibility(View.VISIBLE);
                        break;
                    case 31:
                        item_sur_player3.setVisibility(View.VISIBLE);
                        tv_video3.setVisibility(View.INVISIBLE);
                        break;

                }
            }
        };
    }


}
