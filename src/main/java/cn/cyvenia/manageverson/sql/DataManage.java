/*
 * Wraps each DBadapter call in open(), the call itself and close(), so callers never handle the
 * connection and every operation opens and closes the database on its own. Results are returned
 * after close(); lists are still usable because DBadapter copies the rows into them and closes its
 * cursor before returning. getInstance builds a new DataManage, and so a new DBadapter, on every
 * call.
 */
package cn.cyvenia.manageverson.sql;

import android.content.Context;

import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.bean.NotificationMessage;
import cn.cyvenia.manageverson.bean.SearchHostory;

import java.util.List;

public class DataManage {
    /**
     * Public field; calling its methods directly skips the open() and close() pairing this class
     * provides.
     */
    public DBadapter db;
    public Context context;

    public static synchronized DataManage getInstance(Context context) {

        return new DataManage(context);
    }

    public DataManage(Context context) {
        this.context = context;
        db = DBadapter.getInstance(context);
    }

    /**
     * 查询数据
     */
    public List<NotificationMessage> getNotificationMessage(String userID) {
        // open() comes first because the adapter's db field is set only there.
        db.open();
        List<NotificationMessage> list = db.getallNotificationData(userID);
        db.close();
        return list;
    }

    /**
     * 删除数据
     */
    public boolean deleteNotificationMessage(String notificationid, String userid) {
        db.open();
        boolean isdelete = db.deleteNotificationMessage(notificationid, userid);
        db.close();
        return isdelete;
    }


    /**
     * 添加数据
     */
    public boolean insert(NotificationMessage mNotificationMessage) {
        db.open();
        boolean issuccess = db.insertNotificationMessage(mNotificationMessage);
        db.close();
        return issuccess;
    }


    /*插入搜索历史*/
    public boolean insertHistory(SearchHostory mSearchHostory) {
        db.open();
        boolean issuccess = db.insertSearchHostory(mSearchHostory);
        db.close();
        return issuccess;
    }

    /*查询搜索历史*/
    public List<SearchHostory> getallSearchData() {
        db.open();
        List<SearchHostory> list = db.getallSearchData();
        db.close();
        return list;
    }

    /*清空搜索历史*/
    public boolean deleteSearchHistory() {
        db.open();
        boolean isdelete = db.deleteSearchHistory();
        db.close();
        return isdelete;
    }

    /*添加数据*/
    public boolean insert(NotificationData mNotificationMessage) {
        db.open();
        boolean issuccess = db.insertNotificationMessage(mNotificationMessage);
        db.close();
        return issuccess;
    }

    /*查看通知消息表*/
    public List<NotificationData.DataBean> getNotificationMessageReceive(String userid, String type) {
        db.open();
        List<NotificationData.DataBean> list = db.getallNotificationDataWithoutClick(userid,type);
        db.close();
        return list;
    }
    /**
     * Looks up one received notification id for the user who is signed in when this is called.
     */
    public List<NotificationData.DataBean> getNotificationMessageReceive(String notificationid) {
        db.open();
        List<NotificationData.DataBean> list = db.getallNotificationDataWithoutClick(notificationid);
        db.close();
        return list;
    }
    /**
     * Returns read and unread rows of the type, unlike the two-argument form, which returns unread
     * rows only.
     */
    public List<NotificationData.DataBean> getNotificationMessageReceive(String userid, String type,String number) {
        db.open();
        List<NotificationData.DataBean> list = db.getallNotificationDataWithoutClick(userid,type,number);
        db.close();
        return list;
    }
    /*删除通知消息表*/
    public boolean deleteNotificationDataMessage(String notificationid, String userid){
        db.open();
        boolean isdelete = db.deleteNotificationData(notificationid,userid);
        db.close();
        return isdelete;
    }


    /*修改status*/
    public boolean updatenotificationStatus(String notificationid){
        // Marks as read every stored row with this id, for any user.
        db.open();
        boolean isupdate = db.updatenotificationStatus(notificationid);
        db.close();
        return isupdate;
    }

}
