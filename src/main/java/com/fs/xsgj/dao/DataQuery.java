/*
 * Reads rows from the app's local SQLite tables into model objects: the pending client visit,
 * spinner choices, subordinate staff, client areas, enterprise contacts and daily-report drafts.
 * Each method opens a database from DatabaseHelper, runs one rawQuery with bound parameters,
 * copies columns by name, and closes the cursor and database before returning, so no cursor
 * outlives a call. Key/name pairs are carried in LoginInfo, with the key in username and the
 * display name in password. The only state kept is the Context. Contact searches choose the column
 * to match from the shape of the keyword.
 */
package com.fs.xsgj.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.model.DailyRecord;
import com.fs.xsgj.model.LoginInfo;
import com.fs.xsgj.util.Regexes;

import java.util.ArrayList;
import java.util.List;

public class DataQuery {

	/**
	 * Kept only so each method can obtain a DatabaseHelper.
	 */
	private Context context;

	public DataQuery(Context context) {
		this.context = context;
	}

	/**
	 * Only the first CLIENT_VISIT row by ID is read, so at most one visit comes back, and null
	 * comes back when the table is empty.
	 */
	public ClientInfo getClientVisit() {
		ClientInfo clientInfo = null;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select CLINET_ID,CLIENT_NAME,VISIT_ID,VISIT_TYPE,VISIT_STATE,VISIT_CONTENT,VISIT_LONGITUDE,VISIT_LATITUDE,VISIT_ADDRESS from CLIENT_VISIT order by ID";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.moveToFirst()) {
			clientInfo = new ClientInfo();
			clientInfo.id = cursor.getString(cursor.getColumnIndex("CLINET_ID"));
			clientInfo.name = cursor.getString(cursor.getColumnIndex("CLIENT_NAME"));
			clientInfo.visitId = cursor.getString(cursor.getColumnIndex("VISIT_ID"));
			clientInfo.type = cursor.getString(cursor.getColumnIndex("VISIT_TYPE"));
			clientInfo.status = cursor.getString(cursor.getColumnIndex("VISIT_STATE"));
			clientInfo.content = cursor.getString(cursor.getColumnIndex("VISIT_CONTENT"));
			// Coordinates are stored as text and parsed here, so a null or non-numeric value
			// throws NullPointerException or NumberFormatException before the cursor and database
			// are closed.
			clientInfo.longitude = Double.valueOf(cursor.getString(cursor.getColumnIndex("VISIT_LONGITUDE")));
			clientInfo.latitude = Double.valueOf(cursor.getString(cursor.getColumnIndex("VISIT_LATITUDE")));
			clientInfo.address = cursor.getString(cursor.getColumnIndex("VISIT_ADDRESS"));
		}
		cursor.close();
		db.close();
		// Methods that take the shared helper from getInstance call release after closing the
		// database; the two contact searches build their own helper and close it instead.
		DatabaseHelper.release();
		return clientInfo;
	}

	/**
	 * Returns only the SPINNER rows whose TYPE equals the argument, in ID order, with no
	 * placeholder entry; compare fillSpinnerList, which runs the same query.
	 */
	public List getSpinnerItems(String TYPE) {
		List list = new ArrayList();
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select KEY,NAME from SPINNER where TYPE=? order by ID";
		String[] params = new String[] { TYPE };
		Cursor cursor = db.rawQuery(sql, params);
		while (cursor.moveToNext()) {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUsername(cursor.getString(cursor.getColumnIndex("KEY")));
			loginInfo.setPassword(cursor.getString(cursor.getColumnIndex("NAME")));
			list.add(loginInfo);
		}
		cursor.close();
		db.close();
		DatabaseHelper.release();
		return list;
	}

	/**
	 * Appends to the caller's list without clearing it, so calling twice on one list repeats the
	 * placeholder and every staff row.
	 */
	public void fillStaffList(List list) {
		// placeholder entry shown before any selection
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setUsername("");
		loginInfo.setPassword("请选择");
		list.add(loginInfo);

		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// After the placeholder at index 0, staff rows follow in ID order, so a spinner position p
		// maps to database row p - 1.
		String sql = "select STAFF_ID,STAFF_NAME from SUBORDINATE_STAFF order by ID";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			LoginInfo loginInfo2 = new LoginInfo();
			loginInfo2.setUsername(cursor.getString(cursor.getColumnIndex("STAFF_ID")));
			loginInfo2.setPassword(cursor.getString(cursor.getColumnIndex("STAFF_NAME")));
			list.add(loginInfo2);
		}
		cursor.close();
		db.close();
		DatabaseHelper.release();
	}

	/**
	 * Same query as getSpinnerItems, but results go into the caller's list after a placeholder.
	 * With two matching rows the list grows by three: the placeholder, then the rows in ID order.
	 */
	public void fillSpinnerList(List list, String TYPE) {
		// placeholder entry shown before any selection
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setUsername("");
		loginInfo.setPassword("请选择");
		list.add(loginInfo);
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select KEY,NAME from SPINNER where TYPE=? order by ID";
		String[] params = new String[] { TYPE };
		Cursor cursor = db.rawQuery(sql, params);
		while (cursor.moveToNext()) {
			LoginInfo loginInfo2 = new LoginInfo();
			loginInfo2.setUsername(cursor.getString(cursor.getColumnIndex("KEY")));
			loginInfo2.setPassword(cursor.getString(cursor.getColumnIndex("NAME")));
			list.add(loginInfo2);
		}
		cursor.close();
		db.close();
		DatabaseHelper.release();
	}

	/**
	 * Never returns null; if no area has this ID the returned LoginInfo keeps whatever token and
	 * uid it was constructed with.
	 */
	public LoginInfo getBelongArea(String AREA_ID) {
		LoginInfo loginInfo = new LoginInfo();
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select PARENT_ID,LEVEL_CODE from CLIENT_BELONG_AREA where ID=? order by ID";
		String[] params = new String[] { AREA_ID };
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor.moveToFirst()) {
			// The parent id goes into token and the level code into uid; only the first matching
			// row is used.
			loginInfo.setToken(cursor.getString(cursor.getColumnIndex("PARENT_ID")));
			loginInfo.setUid(cursor.getString(cursor.getColumnIndex("LEVEL_CODE")));
		}
		cursor.close();
		db.close();
		DatabaseHelper.release();
		return loginInfo;
	}

	/**
	 * Lists the direct children of one area (ID in username, AREA_NAME in password), so walking a
	 * tree down means calling this again with a child's ID.
	 */
	public List getSubAreas(String PARENT_ID) {
		List list = new ArrayList();
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select ID,AREA_NAME from CLIENT_BELONG_AREA where PARENT_ID=? order by ID";
		String[] params = new String[] { PARENT_ID };
		Cursor cursor = db.rawQuery(sql, params);
		while (cursor.moveToNext()) {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUsername(cursor.getString(cursor.getColumnIndex("ID")));
			loginInfo.setPassword(cursor.getString(cursor.getColumnIndex("AREA_NAME")));
			list.add(loginInfo);
		}
		cursor.close();
		db.close();
		DatabaseHelper.release();
		return list;
	}

	/**
	 * The branches are tried in order: phone pattern, then a leading "@", then short-phone
	 * pattern, else name. A keyword matching both PHONE and SHORT_PHONE is therefore searched
	 * against CONTACT_TELPHONE.
	 */
	public List searchContacts(String keyWord) {
		List contactList = new ArrayList();
		Cursor cursor = null;
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String SQL = "";
			if (!TextUtils.isEmpty(keyWord)) {
				if (keyWord.matches(Regexes.PHONE)) {
					SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_TELPHONE like ? order by ID";
				} else {
					// a leading "@" searches by department
					if (keyWord.startsWith("@")) {
						// Because startsWith("@") held, indexOf returns 0 and this drops only the
						// first character: "@sales" becomes "sales", and a bare "@" becomes "",
						// which matches every non-null department.
						keyWord = keyWord.substring(keyWord.indexOf("@") + 1);
						SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where DEPARTMENT like ? order by ID";
					} else {
						if (keyWord.matches(Regexes.SHORT_PHONE)) {
							SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_SHORT_PHONE like ? order by ID";
						} else {
							SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_NAME like ? order by ID";
						}
					}
				}
			} else {
				SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_NAME like ? order by ID";
			}
			// The keyword is wrapped for a substring match: "138" becomes "%138%". An empty
			// keyword gives "%%", which matches every row with a non-null CONTACT_NAME.
			cursor = db.rawQuery(SQL, new String[] { "%" + keyWord + "%" });
			while (cursor.moveToNext()) {
				// Contact columns are packed into ApiResult fields: CONTACT_ID in imgId, name in
				// desc, telephone in url, department in message, post in title, short phone in
				// code and IS_FAVORITE in data.
				ApiResult apiResult = new ApiResult();
				apiResult.setImgId(cursor.getString(cursor.getColumnIndex("CONTACT_ID")));
				apiResult.setDesc(cursor.getString(cursor.getColumnIndex("CONTACT_NAME")));
				apiResult.setUrl(cursor.getString(cursor.getColumnIndex("CONTACT_TELPHONE")));
				apiResult.setMessage(cursor.getString(cursor.getColumnIndex("DEPARTMENT")));
				apiResult.setTitle(cursor.getString(cursor.getColumnIndex("POST")));
				apiResult.setCode(cursor.getString(cursor.getColumnIndex("CONTACT_SHORT_PHONE")));
				apiResult.setData(cursor.getString(cursor.getColumnIndex("IS_FAVORITE")));
				contactList.add(apiResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
			dbHelper.close();
		}
		return contactList;
	}

	/**
	 * Follows the same keyword rules and ApiResult field mapping as searchContacts, but every
	 * query also requires IS_FAVORITE='1', so only contacts flagged as favorites are returned.
	 */
	public List searchFavoriteContacts(String keyWord) {
		List contactList = new ArrayList();
		Cursor cursor = null;
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String SQL = "";
			if (!TextUtils.isEmpty(keyWord)) {
				if (keyWord.matches(Regexes.PHONE)) {
					SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_TELPHONE like ? and IS_FAVORITE='1' order by ID";
				} else {
					// a leading "@" searches by department
					if (keyWord.startsWith("@")) {
						keyWord = keyWord.substring(keyWord.indexOf("@") + 1);
						SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where DEPARTMENT like ? and IS_FAVORITE='1' order by ID";
					} else {
						if (keyWord.matches(Regexes.SHORT_PHONE)) {
							SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_SHORT_PHONE like ? and IS_FAVORITE='1' order by ID";
						} else {
							SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_NAME like ? and IS_FAVORITE='1' order by ID";
						}
					}
				}
			} else {
				SQL = "select ID,CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE from ENTERPRISE_CONTACT where CONTACT_NAME like ? and IS_FAVORITE='1' order by ID";
			}
			// As in searchContacts, "%" is put on both sides of the keyword for a substring match,
			// so an empty keyword matches every favorite with a non-null name.
			cursor = db.rawQuery(SQL, new String[] { "%" + keyWord + "%" });
			while (cursor.moveToNext()) {
				ApiResult apiResult = new ApiResult();
				apiResult.setImgId(cursor.getString(cursor.getColumnIndex("CONTACT_ID")));
				apiResult.setDesc(cursor.getString(cursor.getColumnIndex("CONTACT_NAME")));
				apiResult.setUrl(cursor.getString(cursor.getColumnIndex("CONTACT_TELPHONE")));
				apiResult.setMessage(cursor.getString(cursor.getColumnIndex("DEPARTMENT")));
				apiResult.setTitle(cursor.getString(cursor.getColumnIndex("POST")));
				apiResult.setCode(cursor.getString(cursor.getColumnIndex("CONTACT_SHORT_PHONE")));
				apiResult.setData(cursor.getString(cursor.getColumnIndex("IS_FAVORITE")));
				contactList.add(apiResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
			dbHelper.close();
		}
		return contactList;
	}

	/**
	 * Returns null when no DAILY_ADD row has this DAILY_ID; otherwise it fills a DailyRecord from
	 * the first matching row by ID.
	 */
	public DailyRecord getDailyAdd(String DAILY_ID) {
		DailyRecord dailyRecord = null;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select DAILY_TITLE,DAILY_CONTENT,DAILY_LON,DAILY_LAT,DAILY_ADDRESS,LOCATION_TYLE,PIC_ID,PIC_PATH,PIC_TIME,PIC_STATE,PIC_STATE_DESC from DAILY_ADD where DAILY_ID=? order by ID";
		String[] params = new String[] { DAILY_ID };
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor != null && cursor.moveToFirst()) {
			dailyRecord = new DailyRecord();
			dailyRecord.title = cursor.getString(cursor.getColumnIndex("DAILY_TITLE"));
			dailyRecord.content = cursor.getString(cursor.getColumnIndex("DAILY_CONTENT"));
			// Coordinates stay as strings here, unlike getClientVisit, so a missing or non-numeric
			// value is passed through to the caller without being parsed.
			dailyRecord.lon = cursor.getString(cursor.getColumnIndex("DAILY_LON"));
			dailyRecord.lat = cursor.getString(cursor.getColumnIndex("DAILY_LAT"));
			dailyRecord.address = cursor.getString(cursor.getColumnIndex("DAILY_ADDRESS"));
			dailyRecord.locationType = cursor.getString(cursor.getColumnIndex("LOCATION_TYLE"));
			dailyRecord.picId = cursor.getString(cursor.getColumnIndex("PIC_ID"));
			dailyRecord.picPath = cursor.getString(cursor.getColumnIndex("PIC_PATH"));
			dailyRecord.picTime = cursor.getString(cursor.getColumnIndex("PIC_TIME"));
			dailyRecord.picState = cursor.getString(cursor.getColumnIndex("PIC_STATE"));
			dailyRecord.picStateDesc = cursor.getString(cursor.getColumnIndex("PIC_STATE_DESC"));
		}
		cursor.close();
		db.close();
		DatabaseHelper.release();
		return dailyRecord;
	}

}
