/*
 * Keeps a foreground service running with a blank notification, and on creation starts a nested
 * IntentService that polls the server for messages. The nested service runs an endless thread that
 * sleeps for intevertime seconds and then posts the logged-in user's account id, session id and
 * user name. A reply that contains "成功" is parsed into NotificationData. When it has data, the
 * message is shown as a notification with vibration and a sound chosen by its type, its interval
 * replaces intevertime, and it is stored through DataManage. intevertime is static and shared, so
 * each successful reply sets the delay the loop uses next.
 */
package cn.cyvenia.manageverson.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.http.Constant;
import cn.cyvenia.manageverson.http.OkHttp;
import cn.cyvenia.manageverson.sql.DataManage;
import cn.cyvenia.manageverson.ui.mine.SystemInfoActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

//以空通知运行在前台的服务，并启动轮询消息的服务
public class RogueBackGroundService extends Service {
    private static final String TAG="RogueBackGroundService";

    /**
     * Notification id passed to startForeground by both services, so each one's foreground
     * notification occupies this slot.
     */
    private static int ROGUE_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the start intent
        // is not used.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }


   @Override
   public void onCreate() {
       super.onCreate();
       Log.d(TAG,  "服务启动了");
       // The poller is started from onCreate, so it starts once per creation of this service, not
       // once per startService call.
       Intent intent=new Intent(this, RogueIntentService.class);
       startService(intent);

        // A bare Notification with no icon or text is passed.
        startForeground(ROGUE_ID,new Notification());
    }

    /**
     * Seconds between polls. It starts at 10 and is overwritten by the interval in every
     * successful reply.
     */
    private static  int intevertime=10;

    /**
     * All its work runs on the thread started in onCreate, not in onHandleIntent.
     */
    public static class RogueIntentService extends IntentService{

        private SoundPool pool;
        private int msgSoundId;
        private int phoneSoundId;
        private int alarmSoundId;

        private SharedPreferences sp;
        private NotificationManager mManager;
        private Notification mNotification;
        /**
         * Incremented before each notify, so the first message gets id 1 and later ones get new
         * ids. Messages therefore stack instead of replacing each other.
         */
        private  int count=0;
        private int mDurationtime=60;
        /**
         * Stream id of the last sound played. It is stopped before a new sound starts, so at most
         * one prompt plays at a time.
         */
        private int lastid;
        private NotificationData mNotificationMessage;
        private Gson mGson;
        private Vibrator vibrator;

        /**
         * The system creates services through the no-argument constructor, which supplies the
         * worker thread name.
         */
        public RogueIntentService() {
            this("RogueIntentService");
        }

        public RogueIntentService(String name) {
            super(name);
        }

        /**
         * Nothing is done per intent; polling is driven entirely by the loop thread.
         */
        @Override
        protected void onHandleIntent(Intent intent) {

        }

        @Override
        public void onCreate() {
            Log.d(TAG,  "服务启动了2");
            // Up to 10 simultaneous streams on the system audio stream. load returns an id at once
            // while decoding goes on in the background.
            pool=new SoundPool(10, AudioManager.STREAM_SYSTEM,5);

            msgSoundId=pool.load(getBaseContext(), R.raw.msg,0);
            phoneSoundId=pool.load(getBaseContext(), R.raw.phone,0);

            alarmSoundId=pool.load(getBaseContext(), R.raw.alarm_sound,0);

            //每隔intevertime秒请求一次消息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop sleeps before each request, so the first poll comes intevertime
                    // seconds after creation (10 s by default). An interrupt is only logged and
                    // the loop carries on.
                    do{
                        try {
                            // intevertime is read on every pass, so a reply setting "30" makes the
                            // next sleep 30 * 1000 = 30000 ms.
                            Thread.sleep(intevertime*1000);
                            Log.d(TAG,  "服务启动了3");
                            getdatafrominternet();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }while (true);
                }
            }).start();

            super.onCreate();
            startForeground(ROGUE_ID,new Notification());

        }
        /**
         * 获取网络数据
         */
        private void getdatafrominternet() {
            // MyApplication.loginbean must already be set, because its fields are read with no
            // null check.
            Log.d(TAG, "请求网络"+ MyApplication.loginbean.userid+MyApplication.loginbean.username);
            final String url = Constant.Comm + Constant.GETMESSAGE;
            final Map<String, String> info = new HashMap<>();
            info.put("accountid", MyApplication.loginbean.userid);
            // Appending "" turns a null into the text "null" instead of sending null.
            info.put("sessionid", MyApplication.loginbean.sessionid+"");
            info.put("username", MyApplication.loginbean.username+"");
                OkHttp.postAsync(url, info, new OkHttp.DataCallBack() {
                    // Failures are ignored; the next attempt waits for the loop's next sleep.
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        Log.d(TAG,result);

                        // Success is judged by a substring test on the raw body, before any
                        // parsing.
                        if(result.contains("成功")){
                            mGson = new Gson();
                            mNotificationMessage = mGson.fromJson(result,NotificationData.class);
                            if(mNotificationMessage.getData()!=null){
                                showNotification(mNotificationMessage);
                                // Runs after the notification is shown. A non-numeric interval
                                // makes parseInt throw, which skips the save below but not the
                                // notification.
                                intevertime=Integer.parseInt(mNotificationMessage.getData().getIntervalInfoTime());
                                savedatatosql(mNotificationMessage);
                                Log.d(TAG,"间隔时间"+intevertime);
                            }
                        }
                        }
                });

        }

        private void savedatatosql(NotificationData mNotificationMessage) {
            // The insert result is only logged; a failed save is not retried.
            boolean isSuccess=DataManage.getInstance(this).insert(mNotificationMessage);
            Log.d(TAG,"数据添加是"+(isSuccess?"成功":"失败"));
        }

        /**
         * 显示通知
         */
        private void showNotification(NotificationData mNotificationMessage) {
            count++;
            // initnotification also assigns mManager, so it must run before notify.
            initnotification(mNotificationMessage);

            mManager.notify(count, mNotification);
            // Reusing ROGUE_ID replaces the foreground notification with the latest message.
            startForeground(ROGUE_ID, mNotification);

            vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
            //先静止0.1s后震动0.4s再静止  再震动0.4s，然后停止 -1表示不重复，如果为0 则表示一直重复
            long [] pattern ={100,400,100,400};
            // The pattern lasts 100+400+100+400 = 1000 ms in total.
            vibrator.vibrate(pattern ,-1);
        }

        /**
         * Builds the message notification and plays a prompt sound chosen by the message type.
         */
        private void initnotification(NotificationData mNotificationMessage) {
            NotificationCompat.Builder builder=new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(""+mNotificationMessage.getData().getTitle())
                    .setContentText(""+mNotificationMessage.getData().getDes())
                    .setSmallIcon(R.drawable.ic_launcher)
            ;

            pool.stop(lastid);
            Intent notifyIntent = new Intent(this,SystemInfoActivity.class );
            // Request code 0 with FLAG_UPDATE_CURRENT means all message notifications share one
            // PendingIntent that opens SystemInfoActivity.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(this,
                    0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(notifyPendingIntent);
            mNotification=builder.build();
            // FLAG_AUTO_CANCEL removes the notification when it is tapped.
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            mManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            //按消息类型播放提示音
            if(mNotificationMessage.getData().getType().equals("系统消息")){
                pool.stop(lastid);
                lastid=pool.play(msgSoundId,1,1,0,0,0);
            }
            if(mNotificationMessage.getData().getType().equals("考勤消息")){
                pool.stop(lastid);
                lastid=pool.play(phoneSoundId,1,1,0,0,0);
            }
            if(mNotificationMessage.getData().getType().equals("入场通知")){
                pool.stop(lastid);
                lastid=pool.play(alarmSoundId,1,1,0,0,0);
            }
            else if(mNotificationMessage.getData().getType().equals("项目通知")){
                pool.stop(lastid);
                lastid=pool.play(alarmSoundId,1,1,0,0,0);
            }

        }

        @Override
        public void onDestroy() {
            // Passing true also removes the foreground notification.
            stopForeground(true);
            super.onDestroy();
        }
    }
}
