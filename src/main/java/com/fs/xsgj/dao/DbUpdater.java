/*
 * Keeps local SQLite tables in step with the server and stores records entered on the device.
 * startUpdate posts one request per entry of syncTypes, with request codes 1 to 3. Each answer
 * arrives in onResponseSuccess or onResponseFailure; these import rows through importRecords and
 * count answers in answered and failed until the third answer closes the dialog and shows a toast.
 * The other public methods each open their own DatabaseHelper, run their statements on a writable
 * database, and close both before returning. answered and failed start at zero and change only in
 * the two callbacks.
 */
package com.fs.xsgj.dao;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.model.ImageItem;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DbUpdater implements ResponseCallback {

	public String tag = "DBUpdate";
	private Context context;
	/**
	 * The order matters: entry i is posted with params[i] in startUpdate and request code i + 1,
	 * which importRecords maps to contacts, advert types and subordinate staff.
	 */
	private String[] syncTypes = { ApiUrls.addressBookUrl,
			ApiUrls.noticeCategoryUrl, ApiUrls.subordinateOperatorUrl };
	private Dialog dialog;
	/**
	 * Number of callbacks received so far, successes and failures alike; compared with
	 * syncTypes.length to find the last answer.
	 */
	private int answered;
	/**
	 * Set by any failed request or failed import and read once, when the last answer arrives.
	 */
	private boolean failed;

	public DbUpdater(Context context) {
		this.context = context;
	}

	// type is the request code: 1 contacts, 2 advert types, 3 subordinate staff. Returns whether
	// the rows were replaced; on a bad row the table keeps its old rows.
	private boolean importRecords(ResponseParser response, int type) {
		// Every call opens a fresh helper and database and closes both in its finally block, or in
		// the default branch.
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean imported = false;
		switch (type) {
		case 1:
			// The delete and all inserts share one transaction, and endTransaction in finally
			// rolls them back unless setTransactionSuccessful was reached.
			db.beginTransaction();
			try {
				// The whole table is cleared and refilled from the response, so an empty rows
				// array leaves the contact table empty.
				db.execSQL("delete from ENTERPRISE_CONTACT ");
				for (int i = 0; i < response.getRows().length(); i++) {
					// getJSONObject and getString throw JSONException for a non-object row or a
					// missing key; the catch then skips the commit.
					JSONObject obj = response.getRows().getJSONObject(i);
					db.execSQL(
							"INSERT INTO ENTERPRISE_CONTACT(CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE) VALUES (?,?,?,?,?,?,?)",
							new Object[] { obj.getString("id"),
									obj.getString("name"),
									obj.getString("telphone"),
									obj.getString("mobile"),
									obj.getString("org"),
									obj.getString("pos"),
									obj.getString("favorite") });
				}
				db.setTransactionSuccessful();
				imported = true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
				dbHelper.close();
			}
			break;
		case 2:
			db.beginTransaction();
			try {
				// Only rows of type advertType are removed, so spinner rows of other types survive
				// this sync.
				db.execSQL("delete from SPINNER where TYPE='advertType'");
				for (int i = 0; i < response.getRows().length(); i++) {
					JSONObject obj = response.getRows().getJSONObject(i);
					// Imported advert types are stored as top-level entries, with PARENT fixed to
					// '0'.
					db.execSQL(
							"INSERT INTO SPINNER(KEY,NAME,PARENT,TYPE) VALUES (?,?,'0',?)",
							new Object[] { obj.getString("id"),
									obj.getString("name"), "advertType" });
				}
				db.setTransactionSuccessful();
				imported = true;

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
				dbHelper.close();
			}
			break;
		case 3:
			db.beginTransaction();
			try {
				db.execSQL("delete from SUBORDINATE_STAFF ");
				for (int i = 0; i < response.getRows().length(); i++) {
					JSONObject obj = response.getRows().getJSONObject(i);
					db.execSQL(
							"INSERT INTO SUBORDINATE_STAFF(STAFF_ID,STAFF_NAME,STAFF_SEX,STAFF_ORGNAME,STAFF_POSNAME,STAFF_MOBILE) VALUES (?,?,?,?,?,?)",
							new Object[] { obj.getString("uid"),
									obj.getString("fullName"),
									obj.getString("sex"),
									obj.getString("orgName"),
									obj.getString("posName"),
									obj.getString("mobile") });
				}
				db.setTransactionSuccessful();
				imported = true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
				dbHelper.close();
			}
			break;
		// An unknown request code writes nothing and returns false, so the caller counts it as a
		// failure.
		default:
			db.close();
			dbHelper.close();
			break;
		}
		return imported;
	}

	/**
	 * Drops the last character, which is the separator appended in saveDailyAdd: "a,b," becomes
	 * "a,b". A string of length 1, such as ",", becomes "", and null or empty input also gives "".
	 */
	private String trimTrailingComma(String str) {
		if (!TextUtils.isEmpty(str)) {
			if (str.length() > 1)
				return str.substring(0, str.length() - 1);
			else
				return "";
		} else {
			return "";
		}
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void clearClientVisits() {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from CLIENT_VISIT ");
		db.close();
		dbHelper.close();
	}

	@Override
	public void onResponseFailure(int requestCode, Object object) {
		// The sync ends when all syncTypes.length requests have answered, in whatever order; a
		// failure of any of them makes it fail.
		failed = true;
		if (++answered == syncTypes.length) {
			dismissDialog();
			ToastHelper.getInstance().showNormalToast(context, "数据更新失败");
		}
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject obj, Object object) {
		ResponseParser response = new ResponseParser(obj);
		// A failed import marks the whole sync failed, but the answer is still counted below so
		// the dialog is dismissed.
		if (!importRecords(response, requestCode))
			failed = true;
		// The last of the three answers closes the dialog and shows the outcome of all three.
		if (++answered == syncTypes.length) {
			dismissDialog();
			ToastHelper.getInstance().showNormalToast(context, failed ? "数据更新失败" : "数据更新成功");
		}
	}

	public void startUpdate(Dialog dialog) {
		this.dialog = dialog;
		// The three parameter sets line up with syncTypes by index: the address book gets user
		// parameters, the notice categories get company-only parameters, and the subordinates get
		// user-only parameters.
		com.loopj.android.http.RequestParams[] params = { new RequestParams(context).buildUserParams(),
				new RequestParams(context).buildCompanyOnly(),
				new RequestParams(context).buildUserOnly() };
		for (int i = 0; i < syncTypes.length; i++) {
			// i + 1 becomes the requestCode passed back to the callbacks, so index 0 reaches case
			// 1 of importRecords.
			HttpUtils.postWithDialogCallback(context, syncTypes[i], params[i],
					this, i + 1, false);
		}
	}

	public void saveVisit(ClientInfo info) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A single insert with no transaction and no prior delete, so saving the same visit twice
		// stores two rows.
		db.execSQL(
				"INSERT INTO CLIENT_VISIT(CLINET_ID,CLIENT_NAME,VISIT_ID,VISIT_TYPE,VISIT_STATE,VISIT_CONTENT,VISIT_LONGITUDE,VISIT_LATITUDE,VISIT_ADDRESS) VALUES (?,?,?,?,?,?,?,?,?)",
				new Object[] { info.id, info.name, info.visitId,
						info.type, info.status,
						info.content, info.longitude,
						info.latitude, info.address });
		db.close();
		dbHelper.close();
	}

	public void saveContacts(ResponseParser response) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Same replace-all import as case 1 of importRecords, but the result is not reported to
		// the caller.
		db.beginTransaction();
		try {
			db.execSQL("delete from ENTERPRISE_CONTACT ");
			for (int i = 0; i < response.getRows().length(); i++) {
				JSONObject obj = response.getRows().getJSONObject(i);
				db.execSQL(
						"INSERT INTO ENTERPRISE_CONTACT(CONTACT_ID,CONTACT_NAME,CONTACT_TELPHONE,CONTACT_SHORT_PHONE,DEPARTMENT,POST,IS_FAVORITE) VALUES (?,?,?,?,?,?,?)",
						new Object[] { obj.getString("id"),
								obj.getString("name"),
								obj.getString("telphone"),
								obj.getString("mobile"), obj.getString("org"),
								obj.getString("pos"), obj.getString("favorite") });
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			dbHelper.close();
		}
	}

	public void saveSpinnerData(ResponseParser response, String type) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The spinner type is bound as a parameter, so only rows of the given type are
			// replaced.
			db.execSQL("delete from SPINNER where TYPE=?", new Object[] { type });
			for (int i = 0; i < response.getRows().length(); i++) {
				JSONObject obj = response.getRows().getJSONObject(i);
				db.execSQL(
						"INSERT INTO SPINNER(KEY,NAME,PARENT,TYPE) VALUES (?,?,'0',?)",
						new Object[] { obj.getString("id"),
								obj.getString("name"), type });
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			dbHelper.close();
		}
	}

	public void deleteDailyAdd(String dailyId) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from DAILY_ADD where DAILY_ID=?",
				new String[] { dailyId });
		db.close();
		dbHelper.close();
	}

	public void updateContactFavorite(String favorite, ApiResult apiResult) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The contact is matched by CONTACT_ID against the value returned by apiResult.getImgId().
		db.execSQL("UPDATE ENTERPRISE_CONTACT SET IS_FAVORITE=? WHERE CONTACT_ID=?" ,new Object[] { favorite,apiResult.getImgId()});
		db.close();
		dbHelper.close();
		
	}

	public void saveDailyAdd(String dailyId, String title, String content,
			String lon, String lat, String address,String locationType,List mImages) {
		String ids = "";
		String names = "";
		String urls = "";
		String counts = "";
		String fileNames = "";

		// Each image adds one value plus a comma to each list; two items with notes n1 and n2 give
		// ids "n1,n2," before trimming. Each element must be an ImageItem, or the cast throws.
		if (mImages != null && mImages.size() > 0) {
			for (int i = 0; i < mImages.size(); i++) {
				ImageItem item = (ImageItem) mImages.get(i);
				ids += item.getNote() + ",";
				names += item.getName() + ",";
				urls += item.getUrl() + ",";
				counts += item.getCount() + ",";
				fileNames += item.getFileName() + ",";
			}
		}
		// With no images, every list stays "" and is stored as an empty string.
		ids = this.trimTrailingComma(ids);
		names = this.trimTrailingComma(names);
		urls = this.trimTrailingComma(urls);
		counts = this.trimTrailingComma(counts);
		fileNames = this.trimTrailingComma(fileNames);
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting first makes a save under an existing dailyId replace that row. The delete and
		// insert run outside a transaction.
		db.execSQL("delete from DAILY_ADD where DAILY_ID=?",
				new String[] { dailyId });
		// The lists fill the picture columns in order: ids to PIC_ID, names to PIC_PATH, urls to
		// PIC_TIME, counts to PIC_STATE and fileNames to PIC_STATE_DESC.
		db.execSQL(
				"INSERT INTO DAILY_ADD(DAILY_ID,DAILY_TITLE,DAILY_CONTENT,DAILY_LON,DAILY_LAT,DAILY_ADDRESS,LOCATION_TYLE,PIC_ID,PIC_PATH,PIC_TIME,PIC_STATE,PIC_STATE_DESC) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { dailyId, title, content, lon, lat, address,locationType, ids, names,
						urls, counts, fileNames });
		db.close();
		dbHelper.close();
	}
}
