/*
 * Stores three kinds of local records in one SQLite file: sent notifications, received
 * notifications and search history, each in its own table with an autoincrement row counter used
 * to list the newest rows first. Callers must call open() before any insert, query, delete or
 * update, because those all use the db field that open() sets, and call close() afterwards;
 * DataManage does this around each call. Notification rows are tagged with a user id, taken at
 * insert time from the logged-in user held in MyApplication, and are read back filtered by user.
 * Private helpers build ContentValues from the bean types for inserts and map cursor rows back
 * into beans by looking up each column by name.
 */
package cn.cyvenia.manageverson.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.bean.NotificationData;
import cn.cyvenia.manageverson.bean.NotificationMessage;
import cn.cyvenia.manageverson.bean.SearchHostory;

import java.util.ArrayList;
import java.util.List;

public class DBadapter {
    /**
     * One database file holds all three tables; the helper creates them the first time the file is
     * opened.
     */
    private final static String DATABASE_NAME = "cyvenia.db";
    private final static String NOTIFICATION = "notification";//通知消息表
    private final static String NOTIFICATIONRECEIVED = "notificationreceived";//接受通知消息表
    private final static String SEARCHHISTORY = "SEARCHHISTORY";//搜索历史表
    private final static String TAG = "DBadapter";
    private final static String NOTIFICATION_TITLE = "notification_title";//通知名字
    private final static String NOTIFICATION_DESC = "notification_desc";//通知描述
    private final static String NOTIFICATION_TIME = "notification_time";//通知时间
    private final static String NOTIFICATION_MAN = "notification_man";//通知通知人
    private final static String NOTIFICATION_ID = "notification_id";//通知id
    /**
     * Autoincrement key used by the same name in all three tables; each new row gets a larger
     * value, so ordering by it DESC lists the newest rows first.
     */
    private final static String AUTOCOUNT_ID = "AUTOCOUNT_ID";//自增序列

    private final static String NOTIFICATIONRECEIVED_DESC = "notificationreceived_desc";//通知描述
    private final static String NOTIFICATIONRECEIVED_TIME = "notificationreceived_time";//通知时间
    private final static String NOTIFICATIONRECEIVED_TITLE = "notificationreceived_title";//通知名字
    private final static String NOTIFICATIONRECEIVED_ID = "notificationreceived_id";//id
    private final static String NOTIFICATIONRECEIVED_CONTENT = "notificationreceived_content";//通知内容
    private final static String NOTIFICATIONRECEIVED_MAN = "notificationreceived_man";//通知通知人
    private final static String NOTIFICATIONRECEIVED_TYPE = "notificationreceived_type";//通知类别
    /**
     * Read flag stored as text: inserts write "0", updatenotificationStatus writes "1", and the
     * unread query filters on "0".
     */
    private final static String NOTIFICATIONRECEIVED_ISCLICK = "notificationreceived_isclick";//通知是否读取

    private final static String SEARCHHISTORY_IDENTIFICATION = "SEARCHHISTORY_IDENTIFICATION";//搜索内容
    private final static String SEARCHHISTORY_TIME = "SEARCHHISTORY_time";//搜索历史时间
    /**
     * Column exists in both notification tables but not in the search history table, so search
     * history is shared by every user of the device.
     */
    private final static String USER_ID = "userID";//用户ID
    MyDatabaseHelper myDatabaseHelper;
    /**
     * Stays null until open() runs; every data method below uses it without a check.
     */
    SQLiteDatabase db;

    /**
     * Each call builds a new adapter with its own helper; nothing is cached between calls.
     */
    public static synchronized DBadapter getInstance(Context context) {
        return new DBadapter(context);
    }

    private DBadapter(Context context) {
        myDatabaseHelper = new MyDatabaseHelper(context);
    }

    // 打开数据库的读写能力
    public void open() {
        // The first call creates the file and runs MyDatabaseHelper.onCreate; later calls reopen
        // the existing file.
        db = myDatabaseHelper.getWritableDatabase();
    }

    // 关闭数据库
    public void close() {
        // Throws NullPointerException if open() was never called, because db is still null.
        db.close();
    }

    public boolean insertNotificationMessage(NotificationMessage mNotificationMessage) {
        Log.d(TAG, "插入通知消息数据1");
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, which this
        // turns into false.
        long rowLine = db.insert(NOTIFICATION, null, getContentValuesNotification(mNotificationMessage));
        return rowLine != -1 ? true : false;
    }

    private ContentValues getContentValuesNotification(NotificationMessage mNotificationMessage) {

        ContentValues values = new ContentValues();
        Log.d(TAG, mNotificationMessage.getDescribe() + "");
        // The owner comes from the signed-in user, not from the message, so the row is filed under
        // whoever is logged in at insert time and is found later only with that same id.
        values.put(USER_ID, MyApplication.loginbean.userid);
        values.put(NOTIFICATION_DESC, mNotificationMessage.getDescribe());
        values.put(NOTIFICATION_TIME, mNotificationMessage.getCreate_date());
        values.put(NOTIFICATION_TITLE, mNotificationMessage.getTITLE());
        values.put(NOTIFICATION_ID, mNotificationMessage.notificationid);
        values.put(NOTIFICATION_MAN, mNotificationMessage.notificationman);
        Log.d(TAG, "添加数据" + mNotificationMessage.notificationid);
        return values;
    }

    public List<NotificationMessage> getallNotificationData(String userID) {
        List<NotificationMessage> list = new ArrayList<>();
        // userID + "" turns a null argument into the text "null", so a null id is searched as that
        // text instead of being bound as null.
        Cursor curs = db.rawQuery("select * from notification where userID =? ORDER BY AUTOCOUNT_ID DESC", new String[]{userID + ""});
        while (curs.moveToNext()) {
            NotificationMessage mNotificationMessage = getcursorNotification(curs);
            Log.d(TAG, "查询数据" + mNotificationMessage.notificationid);
            list.add(mNotificationMessage);
        }
        // Every row has already been copied into list, so the list stays usable after the caller
        // closes the database.
        curs.close();
        return list;
    }

    private NotificationMessage getcursorNotification(Cursor cursor) {
        NotificationMessage message = new NotificationMessage();
        // Columns are found by name, so their order in the table does not matter; AUTOCOUNT_ID is
        // returned by select * but not copied into the message.
        message.describe = cursor.getString(cursor.getColumnIndex(NOTIFICATION_DESC));
        message.TITLE = cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE));
        message.userid = cursor.getString(cursor.getColumnIndex(USER_ID));
        message.create_date = cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME));
        message.notificationid = cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID));
        message.notificationman = cursor.getString(cursor.getColumnIndex(NOTIFICATION_MAN));
        return message;
    }

    /**
     * 删除数据
     */
    public boolean deleteNotificationMessage(String id, String userid) {
        // Both the notification id and the user must match; the table has no unique constraint on
        // the id, so every row with that id and user is removed at once.
        String where = NOTIFICATION_ID + "=? and " + USER_ID + " = ?";
        String[] whereValue = {id + "", userid};
        int affectLines = 0;
        affectLines = db.delete(NOTIFICATION, where, whereValue);
        Log.d(TAG, "删除数据库");
        // False means no row matched, not that SQLite reported an error.
        return affectLines == 0 ? false : true;
    }


    /*搜索历史*/

    public boolean insertSearchHostory(SearchHostory mSearchHostory) {
        Log.d(TAG, "插入插入历史记录");
        long rowLine = db.insert(SEARCHHISTORY, null, getContentValuesSearchHostory(mSearchHostory));
        return rowLine != -1 ? true : false;
    }

    private ContentValues getContentValuesSearchHostory(SearchHostory mSearchHostory) {

        ContentValues values = new ContentValues();
        // Only the text and time are stored; no user id is written for search history.
        values.put(SEARCHHISTORY_IDENTIFICATION, mSearchHostory.SEARCHHISTORY_IDENTIFICATION);
        values.put(SEARCHHISTORY_TIME, mSearchHostory.SEARCHHISTORY_TIME);
        Log.d(TAG, "添加数据" + mSearchHostory.SEARCHHISTORY_IDENTIFICATION);
        return values;
    }

    public List<SearchHostory> getallSearchData() {
        List<SearchHostory> list = new ArrayList<>();
        // The query returns the newest 20 rows, newest first.
        Cursor curs = db.rawQuery("select  * from " + SEARCHHISTORY + " ORDER BY " + AUTOCOUNT_ID + " DESC limit 20", null);
        while (curs.moveToNext()) {
            SearchHostory mSearchHostory = getcursorSearchHostory(curs);
            Log.d(TAG, "查询数据" + mSearchHostory.SEARCHHISTORY_IDENTIFICATION);
            list.add(mSearchHostory);
        }
        curs.close();
        return list;
    }


    private SearchHostory getcursorSearchHostory(Cursor cursor) {
        SearchHostory message = new SearchHostory();
        message.SEARCHHISTORY_TIME = cursor.getString(cursor.getColumnIndex(SEARCHHISTORY_TIME));
        message.SEARCHHISTORY_IDENTIFICATION = cursor.getString(cursor.getColumnIndex(SEARCHHISTORY_IDENTIFICATION));
        return message;
    }

    /**
     * 清空搜索历史
     */
    public boolean deleteSearchHistory() {
        int affectLines = 0;
        // A null where clause removes every row; the result is the number deleted, so clearing an
        // already empty table returns false.
        affectLines = db.delete(SEARCHHISTORY, null, null);
        Log.d(TAG, "清空数据库");
        return affectLines == 0 ? false : true;
    }


    /*接受信息*/
    public boolean insertNotificationMessage(NotificationData data) {
        Log.d(TAG, "插入通知消息数据1");
        // Same name as the NotificationMessage overload, but writes to the received-notifications
        // table; Java picks the overload by argument type.
        long rowLine = db.insert(NOTIFICATIONRECEIVED, null, getContentValuesNotification(data));
        return rowLine != -1 ? true : false;
    }

    private ContentValues getContentValuesNotification(NotificationData data) {

        ContentValues values = new ContentValues();
        Log.d(TAG, data.getData().getDes() + "");
        values.put(USER_ID, MyApplication.loginbean.userid);
        // Appending "" turns a null field into the text "null", which is stored and later read
        // back as "null" rather than as SQL NULL.
        values.put(NOTIFICATIONRECEIVED_DESC, data.getData().getDes() + "");
        values.put(NOTIFICATIONRECEIVED_TIME, data.getData().getCreatdate() + "");
        values.put(NOTIFICATIONRECEIVED_TITLE, data.getData().getTitle() + "");
        values.put(NOTIFICATIONRECEIVED_ID, data.getData().getId() + "");
        values.put(NOTIFICATIONRECEIVED_CONTENT, data.getData().getContent() + "");
        values.put(NOTIFICATIONRECEIVED_MAN, data.getData().getFounder() + "");
        values.put(NOTIFICATIONRECEIVED_TYPE, data.getData().getType() + "");
        // Every received notification starts unread.
        values.put(NOTIFICATIONRECEIVED_ISCLICK, "0");
        Log.d(TAG, "添加数据" + data.getData().getId());
        return values;
    }

    public List<NotificationData.DataBean> getallNotificationDataWithoutClick(String userid, String type) {
        List<NotificationData.DataBean> list = new ArrayList<>();
        // Returns one user's unread rows of one type, newest first; once updatenotificationStatus
        // marks a row read, it drops out of this query.
        Cursor curs = db.rawQuery("select * from " + NOTIFICATIONRECEIVED + " where " + USER_ID + " =? and " +NOTIFICATIONRECEIVED_ISCLICK+" = ?" + "and " +NOTIFICATIONRECEIVED_TYPE+" = ? ORDER BY " + AUTOCOUNT_ID + " DESC", new String[]{userid + "","0",type});
        Log.d(TAG,"查询消息");
        while (curs.moveToNext()) {
            NotificationData.DataBean data = getcursorNotificationData(curs);
            Log.d(TAG, "查询数据" + userid);
            list.add(data);
        }
        curs.close();
        return list;
    }

    public List<NotificationData.DataBean> getallNotificationDataWithoutClick(String notificationid) {
        List<NotificationData.DataBean> list = new ArrayList<>();
        // Scoped to the user signed in at call time rather than to a parameter; the list normally
        // has zero or one row but holds every copy if the same id was inserted more than once.
        Cursor curs = db.rawQuery("select * from " + NOTIFICATIONRECEIVED + " where " + USER_ID + " =? and " +NOTIFICATIONRECEIVED_ID+" = ? ORDER BY " + AUTOCOUNT_ID + " DESC", new String[]{MyApplication.loginbean.userid+ "",notificationid});
        Log.d(TAG,"查询消息");
        while (curs.moveToNext()) {
            NotificationData.DataBean data = getcursorNotificationData(curs);
            Log.d(TAG, "查询数据" + notificationid);
            list.add(data);
        }
        curs.close();
        return list;
    }

    public List<NotificationData.DataBean> getallNotificationDataWithoutClick(String userid, String type, String number) {
        List<NotificationData.DataBean> list = new ArrayList<>();
        // Unlike the two-argument form, this ignores the read flag and returns read and unread
        // rows of the type together, newest first.
        Cursor curs = db.rawQuery("select * from " + NOTIFICATIONRECEIVED + " where " + USER_ID + " =? and " +NOTIFICATIONRECEIVED_TYPE+" = ? ORDER BY " + AUTOCOUNT_ID + " DESC", new String[]{userid + "",type});
        Log.d(TAG,"查询消息");
        while (curs.moveToNext()) {
            NotificationData.DataBean data = getcursorNotificationData(curs);
            Log.d(TAG, "查询数据" + userid);
            list.add(data);
        }
        curs.close();
        return list;
    }

    private NotificationData.DataBean getcursorNotificationData(Cursor cursor) {
        NotificationData.DataBean message = new NotificationData.DataBean();
        // Appending "" turns a SQL NULL into the text "null"; creatdate is read without it, so a
        // NULL time stays null. The type column is not copied back into the bean.
        message.des = cursor.getString(cursor.getColumnIndex(NOTIFICATIONRECEIVED_DESC)) + "";
        message.title = cursor.getString(cursor.getColumnIndex(NOTIFICATIONRECEIVED_TITLE)) + "";
        message.id = cursor.getString(cursor.getColumnIndex(NOTIFICATIONRECEIVED_ID)) + "";
        message.creatdate = cursor.getString(cursor.getColumnIndex(NOTIFICATIONRECEIVED_TIME));
        message.content = cursor.getString(cursor.getColumnIndex(NOTIFICATIONRECEIVED_CONTENT)) + "";
        message.founder = cursor.getString(cursor.getColumnIndex(NOTIFICATIONRECEIVED_MAN)) + "";
        message.isclick = cursor.getString(cursor.getColumnIndex(NOTIFICATIONRECEIVED_ISCLICK)) + "";

        return message;
    }

    /**
     * 删除数据
     */
    public boolean deleteNotificationData(String notificationid, String userid) {
        // Same matching as deleteNotificationMessage, applied to the received-notifications table.
        String where = NOTIFICATIONRECEIVED_ID + "=? and " + USER_ID + " = ?";
        String[] whereValue = {notificationid + "", userid};
        int affectLines = 0;
        affectLines = db.delete(NOTIFICATIONRECEIVED, where, whereValue);
        Log.d(TAG, "删除数据库");
        return affectLines == 0 ? false : true;
    }


    public boolean updatenotificationStatus(String notificationid){

        ContentValues values = new ContentValues();

        values.put(NOTIFICATIONRECEIVED_ISCLICK,"1");

        // Matches on the notification id only, with no user filter, so every stored copy of that
        // id is marked read whichever user owns it; returns false when no row has the id.
        int affectLines = db.update(NOTIFICATIONRECEIVED, values, NOTIFICATIONRECEIVED_ID + "=?",
       new String[] { notificationid }) ;
        Log.d(TAG, "更新数据库");

        return affectLines == 0 ? false : true;
    }



    /**
     * 自定义用来管理数据库的帮助类，负责创建数据表。
     */
    class MyDatabaseHelper extends SQLiteOpenHelper {
        public MyDatabaseHelper(Context context) {
            // DATABASE_NAME is the database file name. Version 1 together with an empty onUpgrade
            // means a version bump keeps the existing tables as they are. A new schema appears
            // only when the file is created fresh.
            super(context, DATABASE_NAME, null, 1);
        }

        /**
         * Builds all three tables in one pass; every column except the autoincrement key is text,
         * so ids, times and the read flag are compared as strings.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // 创建通知消息表
            String sql = " CREATE TABLE " + NOTIFICATION + "(" +
                    AUTOCOUNT_ID + " integer primary key autoincrement," +
                    USER_ID + " text, " +
                    NOTIFICATION_TIME + " text, " +
                    NOTIFICATION_DESC + " text, " +
                    NOTIFICATION_TITLE + " text, " +
                    NOTIFICATION_MAN + " text, " +
                    NOTIFICATION_ID + " text)";
            Log.d(TAG, "创建了通知消息表");
            db.execSQL(sql);

            // No userID column here, which is why the search-history methods take no user
            // argument.
            sql = " CREATE TABLE " + SEARCHHISTORY + "(" +
                    AUTOCOUNT_ID + " integer primary key autoincrement," +
                    SEARCHHISTORY_TIME + " text, " +
                    SEARCHHISTORY_IDENTIFICATION + " text)";
            Log.d(TAG, "创建了通知消息表");
            db.execSQL(sql);


            sql = " CREATE TABLE " + NOTIFICATIONRECEIVED + "(" +
                    AUTOCOUNT_ID + " integer primary key autoincrement," +
                    USER_ID + " text," +
                    NOTIFICATIONRECEIVED_TIME + " text, " +
                    NOTIFICATIONRECEIVED_DESC + " text, " +
                    NOTIFICATIONRECEIVED_TITLE + " text, " +
                    NOTIFICATIONRECEIVED_CONTENT + " text, " +
                    NOTIFICATIONRECEIVED_ID + " text, " +
                    NOTIFICATIONRECEIVED_MAN + " text, " +
                    NOTIFICATIONRECEIVED_TYPE + " text, " +
                    NOTIFICATIONRECEIVED_ISCLICK + " text)";
            Log.d(TAG, "创建了接受消息表");
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
