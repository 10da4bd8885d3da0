/*
 * Runs read-only lookups on a contact SQLite database kept at a fixed path on external storage, in
 * the maillist table. Each public query first checks that the file exists. If it does not, the
 * query shows a toast and returns an empty list, never null. Otherwise it opens the file
 * read-only, runs one SQL query, turns each row into a ContactPerson through getCursorData, and
 * closes the cursor and the database. The listtype argument passed to getCursorData decides
 * whether PHONE is read and where IDENTIFICATION comes from.
 */
package cn.cyvenia.manageverson.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import cn.cyvenia.manageverson.bean.ContactPerson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonContactPersonDao {
      private static String TAG=CommonContactPersonDao .class.getSimpleName();
      /*数据库文件的位置*/
      public static final String DATABASE_NAME = "/sqldata/contact.db";

	  private static String TABLE_NAME="maillist";


	public static	String PEOPLENAME = "PEOPLENAME";
	/**
	 * Column holding each person's abbreviation, used by the non-phone search in searchSql.
	 */
	private static String abbreviation = "abbreviation";

	/**
	 * Column names read by getCursorData through getColumnIndex, so they must match the table
	 * schema. getColumnIndex returns -1 for a column that does not exist.
	 */
	public static String     ID          ="ID";
	public static String    PID         ="PID";
	public static String    ORGID       ="ORGID";
	public static String   ORGNAME    ="ORGNAME";
	public static String   ORGCODE    ="ORGCODE";
	public static String   LABORTEAMID ="LABORTEAMID";
	public static String   LABORTEAMNAME ="LABORTEAMNAME";
	public static String  LABORGROUPID  ="LABORGROUPID";
	public static String  LABORGROUPNAME  ="LABORGROUPNAME";
	public static String  ACCOUNTID    ="ACCOUNTID";
	public static String  IDENTIFICATION   ="IDENTIFICATION";
	public static String  AGE  ="AGE";
	public static String GENDER="GENDER";
	public static String NATION="NATION";
	public static String   SYS_ORG_CODE	="SYS_ORG_CODE";
	public static String   SYS_COMPANY_CODE="SYS_COMPANY_CODE";
	public static String   WORKTYPE="WORKTYPE";
	public static String IMGURL="IMGURL";
	public static String   PHONE ="PHONE";
	public static String    TELEPHONE="TELEPHONE";
	public static String    OTHERPHONE="OTHERPHONE";
	public static String    LANDLINE="LANDLINE";
	public static String    EMAIL="EMAIL";


		public static String	URGENTNAME ="URGENTNAME";
		public static String	URGENTPHONE="URGENTPHONE";
		public static String	ADDRESS="ADDRESS";
		public static String	PRESENTADDRESS="PRESENTADDRESS";
		public static String	NICKNAME="NICKNAME";
		public static String	QQ="QQ";
		public static String	WX="WX";
		public static String	REMARKS="REMARKS";


	/*
		*获取数据的方法
	boolean iscallnumber==true 为按电话号码搜索
	tiaojian 查询条件
	 */
   public static List<ContactPerson> getData(Context context, Boolean iscallnumber, String tiaojian) {
		   List<ContactPerson> data;
			   String dbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ DATABASE_NAME;
			   File dbFile = new File(dbFilePath);
			   // The database is never created here; without the file the caller gets a toast and
			   // an empty list.
			   if (dbFile.exists()) {
			   SQLiteDatabase database=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+DATABASE_NAME,null,SQLiteDatabase.OPEN_READONLY);
			   // searchSql closes the database itself, so it must not be used here afterwards.
			   data=searchSql(database,iscallnumber,tiaojian);
		   }else {
			   Toast.makeText(context,"没有数据库文件，请先同步数据库",Toast.LENGTH_SHORT).show();
			   data=new ArrayList<>();
		   }

        return data;
    }

	/*
	boolean iscallnumber==true 为按电话号码搜索
    tiaojian 查询条件
	 */
	private static List<ContactPerson>  searchSql(SQLiteDatabase database, Boolean iscallnumber, String tiaojian) {
		List<ContactPerson> datas = new ArrayList<ContactPerson>();
		// iscallnumber is unboxed here, so a null Boolean throws.
		if (iscallnumber) {
			String current_sql_sel = "select  *" + " from " + TABLE_NAME + " where " +PHONE + " like ? limit 20";
			// The term is wrapped in %, so "138" matches any PHONE that contains 138. It is bound
			// as a parameter, so % or _ typed by the user still act as wildcards.
			Cursor cursor = database.rawQuery(current_sql_sel, new String[]{"%" + tiaojian + "%"});
			while (cursor.moveToNext()) {
				// listtype 4 leaves PHONE unset on the returned contact.
				ContactPerson contactPerson=getCursorData(cursor,4,"");
				datas.add(contactPerson);
			}
			cursor.close();
			database.close();
		} else {//按拼音查询
			// The same substring search, on the abbreviation column.
			String current_sql_sel = "select  *" + " from " + TABLE_NAME + " where " + abbreviation + " like ? limit 20";
			Cursor cursor = database.rawQuery(current_sql_sel, new String[]{"%" + tiaojian + "%"});
			while (cursor.moveToNext()) {
				ContactPerson contactPerson=getCursorData(cursor,1,"");
				datas.add(contactPerson);
			}
			cursor.close();
			database.close();
		}
		return datas;

	}

	/*
	根据IDENTIFICATION查询数据
	 */
	public static List<ContactPerson> getAllContactData(Context context,String workcode) {
		ArrayList<ContactPerson> datas = new ArrayList<ContactPerson>();
			String dbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ DATABASE_NAME;
			File dbFile = new File(dbFilePath);
			if (dbFile.exists()) {
			SQLiteDatabase  database=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+DATABASE_NAME,null,SQLiteDatabase.OPEN_READONLY);

			String sql="select * from " + TABLE_NAME+" where " + IDENTIFICATION+" =? "+"ORDER BY "+PID +" DESC limit 20";
			// Prefixing "" turns a null workcode into the text "null".
			Cursor cursor = database.rawQuery(sql, new String[]{""+workcode});
			while (cursor.moveToNext()) {
				// listtype 3 copies workcode into IDENTIFICATION instead of reading the column.
				ContactPerson contactPerson=getCursorData(cursor,3,workcode);
				datas.add(contactPerson);
			}


			cursor.close();
			database.close();
		}else{
			Toast.makeText(context,"没有数据库文件，请先同步数据库",Toast.LENGTH_SHORT).show();
		}
		return datas;
	}

	/**
	 * Returns every row with no limit, ordered by PID descending.
	 */
	public static List<ContactPerson> getAllContactData(Context context) {
		ArrayList<ContactPerson> datas = new ArrayList<ContactPerson>();
		String dbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ DATABASE_NAME;
		File dbFile = new File(dbFilePath);
		if (dbFile.exists()) {
		SQLiteDatabase  database=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+DATABASE_NAME,null,SQLiteDatabase.OPEN_READONLY);
		String sql="select * from " + TABLE_NAME+" ORDER BY "+PID +" DESC";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ContactPerson contactPerson=getCursorData(cursor,1,"");
			datas.add(contactPerson);
		}
		cursor.close();
		database.close();
		}else{
			Toast.makeText(context,"没有数据库文件，请先同步数据库",Toast.LENGTH_SHORT).show();
		}
		return datas;
	}

	//根据单位编码模糊查询数据
	public static List<ContactPerson> getWorkTeamData(Context context, String workTeam) {
		ArrayList<ContactPerson> datas = new ArrayList<ContactPerson>();
		String dbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ DATABASE_NAME;
		File dbFile = new File(dbFilePath);
		if (dbFile.exists()) {
			SQLiteDatabase  database=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+DATABASE_NAME,null,SQLiteDatabase.OPEN_READONLY);
			// Substring match on SYS_COMPANY_CODE, capped at 20 rows.
			String current_sql_sel = "select  *" + " from " + TABLE_NAME + " where " + SYS_COMPANY_CODE + " like ? limit 20";
			Cursor cursor = database.rawQuery(current_sql_sel, new String[]{"%" + workTeam + "%"});
			while (cursor.moveToNext()) {
				// getCursorData has special branches only for 3 and 4, so listtype 2 reads the
				// same columns as 1.
				ContactPerson contactPerson=getCursorData(cursor,2,"");
				datas.add(contactPerson);
			}
			cursor.close();
			database.close();
		}else{
			Toast.makeText(context,"没有数据库文件，请先同步数据库",Toast.LENGTH_SHORT).show();
		}
		return datas;
	}

/**
 * Copies one cursor row into a new ContactPerson. The cursor must be positioned on a row, and each
 * named column must exist in the result set.
 */
private static ContactPerson getCursorData(Cursor cursor, int listtype,String tiaojian) {
	ContactPerson contactPerson=new ContactPerson();
	contactPerson.ID=cursor.getString(cursor.getColumnIndex(ID));
	contactPerson.PID=cursor.getString(cursor.getColumnIndex(PID));
	contactPerson.ORGID=cursor.getString(cursor.getColumnIndex(ORGID));
	contactPerson.ORGNAME=cursor.getString(cursor.getColumnIndex(ORGNAME));
	contactPerson.ORGCODE=cursor.getString(cursor.getColumnIndex(ORGCODE));
	contactPerson.LABORTEAMID=cursor.getString(cursor.getColumnIndex(LABORTEAMID));
	contactPerson.LABORTEAMNAME=cursor.getString(cursor.getColumnIndex(LABORTEAMNAME));
	contactPerson.LABORGROUPID=cursor.getString(cursor.getColumnIndex(LABORGROUPID));
	contactPerson.LABORGROUPNAME=cursor.getString(cursor.getColumnIndex(LABORGROUPNAME));
	contactPerson.ACCOUNTID=cursor.getString(cursor.getColumnIndex(ACCOUNTID));
	contactPerson.AGE=cursor.getString(cursor.getColumnIndex(AGE));
	contactPerson.GENDER=cursor.getString(cursor.getColumnIndex(GENDER));
	contactPerson.NATION=cursor.getString(cursor.getColumnIndex(NATION));
	contactPerson.SYS_ORG_CODE=cursor.getString(cursor.getColumnIndex(SYS_ORG_CODE));
	contactPerson.SYS_COMPANY_CODE=cursor.getString(cursor.getColumnIndex(SYS_COMPANY_CODE));
	contactPerson.WORKTYPE=cursor.getString(cursor.getColumnIndex(WORKTYPE));
	contactPerson.IMGURL=cursor.getString(cursor.getColumnIndex(IMGURL));
	//按电话号码搜索时不读取PHONE
	if (listtype!=4){
		contactPerson.PHONE=cursor.getString(cursor.getColumnIndex(PHONE));
	}
	contactPerson.TELEPHONE=cursor.getString(cursor.getColumnIndex(TELEPHONE));
	contactPerson.OTHERPHONE=cursor.getString(cursor.getColumnIndex(OTHERPHONE));
	contactPerson.LANDLINE=cursor.getString(cursor.getColumnIndex(LANDLINE));
	contactPerson.EMAIL=cursor.getString(cursor.getColumnIndex(EMAIL));
	contactPerson.URGENTNAME=cursor.getString(cursor.getColumnIndex(URGENTNAME));
	contactPerson.URGENTPHONE=cursor.getString(cursor.getColumnIndex(URGENTPHONE));
	contactPerson.ADDRESS=cursor.getString(cursor.getColumnIndex(ADDRESS));
	contactPerson.PRESENTADDRESS=cursor.getString(cursor.getColumnIndex(PRESENTADDRESS));
	contactPerson.NICKNAME=cursor.getString(cursor.getColumnIndex(NICKNAME));
	contactPerson.QQ=cursor.getString(cursor.getColumnIndex(QQ));
	contactPerson.WX=cursor.getString(cursor.getColumnIndex(WX));
	contactPerson.REMARKS=cursor.getString(cursor.getColumnIndex(REMARKS));
	contactPerson.PEOPLENAME=cursor.getString(cursor.getColumnIndex(PEOPLENAME));
	// For listtype 3 the caller already matched IDENTIFICATION exactly, so the value passed in is
	// stored instead of the column.
	if(listtype==3){
		contactPerson.IDENTIFICATION =tiaojian;
	}else {
		contactPerson.IDENTIFICATION =cursor.getString(cursor.getColumnIndex(IDENTIFICATION));

	}
	contactPerson.PEOPLENAME=cursor.getString(cursor.getColumnIndex(PEOPLENAME));
	contactPerson.ABBREVIATION=cursor.getString(cursor.getColumnIndex(abbreviation));
	return contactPerson;
}


	}
