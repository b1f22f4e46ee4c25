/*
 * Creates and opens the SQLite database "xsgj.db" at schema version 1, shared through one lazily
 * built instance. When the file is first created, onCreate runs every CREATE TABLE statement and
 * then seeds CLIENT_BELONG_AREA with the region tree and SPINNER with the task level and state
 * choices, all in that single call. getInstance keeps the application context rather than the
 * caller's, and release closes the database and drops the instance so the next getInstance builds
 * a new one.
 */
package com.fs.xsgj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database. CLIENT_BELONG_AREA is region data that nothing downloads, so it is filled
 * here on creation: PARENT_ID "0" marks a province (LEVEL_CODE "1"), then cities ("2") and
 * districts ("3").
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Read and written only inside the synchronized static methods, which share the class lock.
	 */
	private static DatabaseHelper instance;

	/**
	 * Run in order by onCreate; all tables exist before any of the seed inserts that follow.
	 */
	private static final String[] TABLES = {
			"CREATE TABLE CLIENT_VISIT (ID INTEGER PRIMARY KEY AUTOINCREMENT, CLINET_ID TEXT, CLIENT_NAME TEXT, VISIT_ID TEXT, VISIT_TYPE TEXT, VISIT_STATE TEXT, VISIT_CONTENT TEXT, VISIT_LONGITUDE TEXT, VISIT_LATITUDE TEXT, VISIT_ADDRESS TEXT)",
			"CREATE TABLE SPINNER (ID INTEGER PRIMARY KEY AUTOINCREMENT, KEY TEXT, NAME TEXT, PARENT TEXT, TYPE TEXT)",
			"CREATE TABLE SUBORDINATE_STAFF (ID INTEGER PRIMARY KEY AUTOINCREMENT, STAFF_ID TEXT, STAFF_NAME TEXT, STAFF_SEX TEXT, STAFF_ORGNAME TEXT, STAFF_POSNAME TEXT, STAFF_MOBILE TEXT)",
			"CREATE TABLE CLIENT_BELONG_AREA (ID INTEGER PRIMARY KEY AUTOINCREMENT, AREA_NAME TEXT, PARENT_ID TEXT, LEVEL_CODE TEXT)",
			"CREATE TABLE ENTERPRISE_CONTACT (ID INTEGER PRIMARY KEY AUTOINCREMENT, CONTACT_ID TEXT, CONTACT_NAME TEXT, CONTACT_TELPHONE TEXT, CONTACT_SHORT_PHONE TEXT, DEPARTMENT TEXT, POST TEXT, IS_FAVORITE TEXT)",
			"CREATE TABLE DAILY_ADD (ID INTEGER PRIMARY KEY AUTOINCREMENT, DAILY_ID TEXT, DAILY_TITLE TEXT, DAILY_CONTENT TEXT, DAILY_LON TEXT, DAILY_LAT TEXT, DAILY_ADDRESS TEXT, LOCATION_TYLE TEXT, PIC_ID TEXT, PIC_PATH TEXT, PIC_TIME TEXT, PIC_STATE TEXT, PIC_STATE_DESC TEXT)" };

	/**
	 * ID, AREA_NAME, PARENT_ID, LEVEL_CODE.
	 */
	private static final String[][] AREAS = {
			{ "1", "广东省", "0", "1" }, { "2", "湖南省", "0", "1" },
			{ "3", "广州市", "1", "2" }, { "4", "深圳市", "1", "2" }, { "5", "长沙市", "2", "2" },
			{ "6", "天河区", "3", "3" }, { "7", "越秀区", "3", "3" }, { "8", "南山区", "4", "3" },
			{ "9", "福田区", "4", "3" }, { "10", "岳麓区", "5", "3" }, { "11", "芙蓉区", "5", "3" } };

	/**
	 * KEY, NAME, TYPE of the task level and task state choices (the priority and state the
	 * server takes).
	 */
	private static final String[][] CHOICES = {
			{ "1", "低", "levelType" }, { "2", "中", "levelType" }, { "3", "高", "levelType" },
			{ "1", "未完成", "completeType" }, { "2", "已完成", "completeType" } };

	public DatabaseHelper(Context context) {
		// Schema version 1; onUpgrade is empty, so a higher number here would leave the existing
		// tables as they are.
		super(context, "xsgj.db", null, 1);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the shared instance does not hold on to an
			// activity.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
		for (String[] area : AREAS) {
			// Each AREAS row binds to ID, AREA_NAME, PARENT_ID and LEVEL_CODE in that order, so
			// the ids are explicit and PARENT_ID points at them: the row with ID 6 has PARENT_ID
			// 3, a city whose own PARENT_ID 1 is a province with PARENT_ID 0.
			db.execSQL("INSERT INTO CLIENT_BELONG_AREA(ID,AREA_NAME,PARENT_ID,LEVEL_CODE) VALUES (?,?,?,?)", area);
		}
		for (String[] choice : CHOICES) {
			// PARENT is fixed at '0' for every choice, and each CHOICES row binds to KEY, NAME and
			// TYPE; KEY "1" therefore appears twice and only TYPE tells the level from the state.
			db.execSQL("INSERT INTO SPINNER(KEY,NAME,PARENT,TYPE) VALUES (?,?,'0',?)", choice);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
