/*
 * Builds the request bodies the app sends through the loopj async HTTP client. Each builder fills
 * an org.json JSONObject, serializes it, and stores that text under the single form field "json",
 * so the server gets one field holding a JSON document. Instance builders stamp in the user id and
 * company code that the constructor read from AppPrefs, so those values stay fixed for the life of
 * an instance. buildLogin is static and takes its identity from its arguments. A JSONException is
 * caught and printed inside each builder, so the caller still gets a params object, possibly
 * missing the keys after the failing put.
 */
package com.fs.xsgj.http;

import android.content.Context;
import android.util.Log;

import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.PrefsCache;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the two identity strings, instances keep no state, and every builder creates a fresh
 * loopj RequestParams and JSONObject. Results are never shared between calls, and a returned
 * object can be changed by the caller without affecting later builds.
 */
public class RequestParams {

	/**
	 * Sent as "uid" by most instance builders. It is read once in the constructor from the secure
	 * preference "loginId", and the fallback passed there applies when nothing is stored, so the
	 * key is then still written with that fallback value rather than left out.
	 */
	private String loginId;
	/**
	 * Sent as "comCode", but not by every builder. For example, buildPage, buildSearchByDates and
	 * buildSearchByNameDates send only uid, while buildSearchByDate and buildSearchByNameRange add
	 * comCode. Check which variant a screen uses before changing the server contract.
	 */
	private String companyCode;

	/**
	 * Both preference reads happen here and nowhere else. A login that writes new values to
	 * AppPrefs after this instance was created is not seen by it, so a new RequestParams must be
	 * built to send the new identity.
	 */
	public RequestParams(Context context) {
		loginId = AppPrefs.getInstance(context).getSecureString("loginId", "");
		companyCode = AppPrefs.getInstance(context).getSecureString("comCode",
				"");
	}

	/**
	 * 登陆
	 * 
	 * @param companyCode
	 * @param loginId
	 * @param password
	 * @param subscriberId
	 * @param IMEI
	 * @return
	 */
	public static com.loopj.android.http.RequestParams buildLogin(final String companyCode,
			final String loginId, final String password,
			final String subscriberId, final String IMEI) {
		// Static, so it needs no Context or stored identity. The company code, user name and
		// device identifiers all come from the caller's arguments.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		// With Android's org.json, put with a null value removes the key instead of writing JSON
		// null. A null password or IMEI therefore makes that key absent from the body rather than
		// present and empty, and the same holds for every builder in this class.
		try {
			json.put("code", companyCode);
			json.put("username", loginId);
			json.put("password", password);
			json.put("imsi", subscriberId);
			// "type" is written as the JSON string "1", not the number 1. buildTypes likewise
			// sends "type" as the string "0".
			json.put("type", "1");
			json.put("imei", IMEI);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole object travels as one form value, e.g. json={"code":"…","username":"…",…}.
		// Unlike most builders, this one does not pass the params to LogUtils afterwards.
		params.put("json", json.toString());
		return params;
	}
	
	/**
	 * uid&&comCode
	 * 
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildUserParams(){
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Carries just the identity pair, giving a body of the form {"uid":…,"comCode":…}.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		// LogUtils.info receives the params' string form, which contains the serialized JSON.
		// Whatever a builder puts into the body is therefore handed to the logger too.
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 上传位置信息
	 * 
	 * @param longitude
	 * @param latitude
	 * @param address
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildLocation(final double longitude,
			final double latitude, final String address,final int locationType) {
		// longitude and latitude are doubles here, so they are written as JSON numbers
		// ("lon":113.25). buildReportLocation, buildSubmitRecord and buildCheckIn take strings and
		// send "lon":"113.25" instead. locationType is an int and is also sent as a number.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			// JSONObject.put throws JSONException for NaN or infinite doubles. If longitude is
			// NaN, control jumps to the catch right after uid and comCode, so lat, address and
			// locationType are never added and the body is just {"uid":…,"comCode":…}.
			json.put("lon", longitude);
			json.put("lat", latitude);
			json.put("address", address);
			json.put("locationType", locationType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildPage(final int startIndex) {
		// Paging request with only uid and startIndex and no comCode. startIndex is an int, so it
		// is sent as a JSON number, e.g. {"uid":"…","startIndex":20}.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("startIndex", startIndex);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * @param id
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildNotice(final String id) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			// The caller's id is sent under the key "nid", not "id".
			json.put("nid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 根据姓名查询
	 * 
	 * @param startIndex
	 * @param name
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByName(final String name,
			final int startIndex) {
		// Name search with paging. It carries uid but no comCode, and a null name removes the
		// "name" key, as with every put of a null value.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("name", name);
			json.put("startIndex", startIndex);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	public static String empty = "";

	/**
	 * Writes exactly one caller-chosen pair and no uid or comCode. A null key makes put throw
	 * JSONException, which is caught, leaving the body {}. A null value removes the pair and also
	 * yields {}.
	 */
	public com.loopj.android.http.RequestParams buildKeyValue(final String key,
			final String value) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 按日期查询
	 * 
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByDates(
			final String startDate, final String endDate, final int startIndex) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
	
	/**
	 * Same keys as buildSearchByDate plus a string "state". Unlike buildSearchByDates, it includes
	 * comCode.
	 */
	public com.loopj.android.http.RequestParams buildSearchByDatesState(
			final String startDate, final String endDate, final int startIndex,final String state) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
			json.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		// Besides the LogUtils trace, the raw JSON is printed at error level under the tag
		// "params2>>>>>>>>>>". buildSearchByNameDatesState does the same, while buildSearchRecords
		// and buildSearchByNameAndDates use "params1>>>>>>>>>>".
		Log.e("params2>>>>>>>>>>", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 添加新联系人接口
	 * 
	 * @param name
	 * @param org
	 * @param pos
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildAddPerson(final String name,
			final String org, final String pos) {
		// Sends name, org and pos with both identity keys. buildAddPersonLocated builds the same
		// body plus "location".
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("name", name);
			json.put("org", org);
			json.put("pos", pos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 根据姓名和日期进行查询Records
	 * 
	 * @param name
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByNameDates(
			final String name, final String startDate, final String endDate,
			final int startIndex) {
		// Sends no comCode and produces the same keys as buildSearchByNameSpan.
		// buildSearchByNameRange and buildSearchByNameAndDates add comCode to the same fields.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("name", name);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
	
	public com.loopj.android.http.RequestParams buildSearchByNameDatesState(
			final String name, final String startDate, final String endDate,
			final int startIndex,final String state) {
		// Same fields as buildSearchByNameRange plus a string "state", and it also writes the
		// error-level "params2" log line.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("name", name);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
			json.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		Log.e("params2>>>>>>>>>>", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * Notice 查询
	 * 
	 * @param title
	 * @param startDate
	 * @param endDate
	 * @param noticeCategoryId
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchNotices(
			final String title, final String startDate, final String endDate,
			final String noticeCategoryId, final int startIndex) {
		// noticeCategoryId is taken and sent as a string, not a number, alongside the title and
		// date filters and the numeric startIndex.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("title", title);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("noticeCategoryId", noticeCategoryId);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 查询任务
	 * 
	 * @param fullName
	 * @param priority
	 * @param state
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchTasks(final String fullName,
			final String priority, final String state,
			final String startDate, final String endDate, final int startIndex) {
		// Task search filtered by the person's fullName, with uid but no comCode.
		// buildSearchTasksByState builds the same body without fullName.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("fullName", fullName);
			json.put("priority", priority);
			json.put("state", state);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * @param vid
	 * @param result
	 * @param pic
	 * @param sound
	 * @param remindTime
	 * @param remindContent
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildVisitResult(final String vid,
			final String result, final String pic, final String sound,
			final String remindTime, final String remindContent) {
		// Combines the visit outcome with the remindTime and remindContent pair that
		// buildSetReminder sends on its own. pic and sound go in as plain strings inside the JSON.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("vid", vid);
			json.put("result", result);
			json.put("pic", pic);
			json.put("sound", sound);
			json.put("remindTime", remindTime);
			json.put("remindContent", remindContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
     
	
	/**
	 * @param lon
	 * @param lat
	 * @param address
	 * @param locationType
	 * @param pic
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSubmitRecord(
			final String content, final String pic, final String sound,
			final String lon, final String lat, final String address,
			final String locationType) {
		// Media fields pic and sound are ordinary string values in the JSON. This builder adds no
		// file parts to the RequestParams, only the single "json" field.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("content", content);
			json.put("pic", pic);
			json.put("sound", sound);
			json.put("lon", lon);
			json.put("lat", lat);
			json.put("address", address);
			json.put("locationType", locationType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
	
	/**
	 * @param lon
	 * @param lat
	 * @param address
	 * @param locationType
	 * @param pic
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSubmitReport(
			final String title, final String content, final String pic,final String sound, final String lon,
			final String lat, final String address, final String locationType) {
		// Builds the same body as buildSubmitRecord with an extra "title". The position fields are
		// strings here as well.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("title", title);
			json.put("content", content);
			json.put("pic", pic);
			json.put("sound", sound);
			json.put("lon", lon);
			json.put("lat", lat);
			json.put("address", address);
			json.put("locationType", locationType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 添加新客户
	 * 
	 * @param name
	 * @param regionId
	 * @param description
	 * @param lon
	 * @param lat
	 * @param address
	 * @param locationType
	 * @param contacters
	 * @param pic
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildAddCustomer(final String name,
			final String regionId, final String description, final String lon,
			final String lat, final String address, final String locationType, List<ApiResult> contacters,
			final String pic) {
		// Position comes in as strings, and contacts come in as a list that is turned into a
		// "rows" entry below.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("name", name);
			json.put("regionId", regionId);
			json.put("lon", lon);
			json.put("lat", lat);
			json.put("address", address);
			json.put("description", description);
			json.put("locationType", locationType);
			json.put("pic", pic);

			// The array is assembled separately and attached only after every contact has been
			// added, so a JSONException inside the loop leaves "rows" out entirely.
			JSONArray jsonArray = new JSONArray();
			// contacters must be non-null. A null list throws NullPointerException, which the
			// JSONException catch does not handle, so it reaches the caller. An empty list gives
			// "rows":"[]".
			for (int i = 0; i < contacters.size(); i++) {

				JSONObject jb = new JSONObject();
				// Each ApiResult is reused as a contact holder: getDesc gives the name, getUrl the
				// phone and getTitle the position. A null getter result drops that key from the
				// contact object.
				jb.put("contacterName", contacters.get(i).getDesc());
				jb.put("contacterPhone", contacters.get(i).getUrl());
				jb.put("contacterPosition", contacters.get(i).getTitle());

				jsonArray.put(jb);
			}
			// The array is stored by its string form, so "rows" is a JSON string containing
			// encoded JSON rather than a nested array. One contact gives
			// "rows":"[{\"contacterName\":\"A\",…}]".
			json.put("rows", jsonArray.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * @param customer
	 * @param regionId
	 * @param description
	 * @param pic
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildAddVisit(final String customer,
			final String cid, final String regionId,
			final String address, final String description,
			final List<ApiResult> rows, final String pic, final String lon,
			final String lat) {
		// Unlike buildAddCustomer, this body puts neither uid nor comCode. It is identified by cid
		// and the customer name.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("cid", cid);
			json.put("customer", customer);
			json.put("regionId", regionId);
			json.put("lon", lon);
			json.put("lat", lat);
			json.put("address", address);
			json.put("description", description);
			json.put("pic", pic);

			JSONArray jsonArray = new JSONArray();
			// The contact mapping and the null-list rule are the same as in buildAddCustomer, and
			// "rows" is again sent as a string-encoded array.
			for (int i = 0; i < rows.size(); i++) {

				JSONObject jb = new JSONObject();
				jb.put("contacterName", rows.get(i).getDesc());
				jb.put("contacterPhone", rows.get(i).getUrl());
				jb.put("contacterPosition", rows.get(i).getTitle());

				jsonArray.put(jb);
			}
			json.put("rows", jsonArray.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 只需参数loginId
	 * 
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildUserOnly() {
		// The smallest identity body, {"uid":…}. Compare buildCompanyOnly, which sends only
		// comCode.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 意见反馈
	 * 
	 * @param content
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildFeedback(final String content) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Feedback text is sent with both identity keys. A null content removes the "content"
			// key rather than sending an empty value.
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * Approval body with wid and contentApproval and no comCode. buildApproveBid has the same
	 * shape with bid in place of wid.
	 */
	public com.loopj.android.http.RequestParams buildApproveWork(final String wid,
			final String contentApproval) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("wid", wid);
			json.put("contentApproval", contentApproval);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
 
	/**
	 * 日期和startindex参数
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByDate(
			final String startDate, final String endDate, final int startIndex) {
		// Adds comCode to the date-range search. buildSearchByDates and buildSearchByDateSpan send
		// the same fields without it, and buildSearchRecords builds this exact body plus an
		// error-level log line.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * @param name
	 * @param org
	 * @param pos
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildAddPersonLocated(final String name,
			final String org, final String pos) {
		// Identical to buildAddPerson except for the fixed "location":"1", sent as a string.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("name", name);
			json.put("org", org);
			json.put("pos", pos);
			json.put("location", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 根据姓名和时间范围进行查询Records
	 * 
	 * @param name
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByNameRange(
			final String name, final String startDate, final String endDate,
			final int startIndex) {
		// Same keys as buildSearchByNameAndDates, which differs only by also writing the "params1"
		// error-level log line.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("name", name);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 查询任务
	 * 
	 * @param priority
	 * @param state
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchTasksByState(
			final String priority, final String state, final String startDate,
			final String endDate, final int startIndex) {
		// Same as buildSearchTasks without fullName. priority and state are strings, and
		// startIndex is a number.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("priority", priority);
			json.put("state", state);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 上报位置信息
	 * 
	 * @param lon
	 * @param lat
	 * @param address
	 * @param locationType
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildReportLocation(final String lon,
			final String lat, final String address,
			final String locationType, final String type) {
		// "type" is a separate caller-supplied string next to locationType, and both are sent as
		// strings.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("lon", lon);
			json.put("lat", lat);
			json.put("address", address);
			json.put("locationType", locationType);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * @param fullName
	 * @param sex
	 * @param telphone
	 * @param email
	 * @param postCode
	 * @param address
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildUpdateProfile(
			final String fullName, final String sex, final String telphone,
			final String email, final String postCode, final String address) {
		// Profile fields are sent under the keys exactly as written here, including "telphone",
		// with uid but no comCode.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("fullName", fullName);
			json.put("sex", sex);
			json.put("telphone", telphone);
			json.put("email", email);
			json.put("postCode", postCode);
			json.put("address", address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 任务上报/结束
	 * 
	 * @param tid
	 * @param result
	 * @param lon
	 * @param lat
	 * @param address
	 * @param locationType
	 * @param endPic
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildFinishTask(
			final String tid, final String result, final String lon,
			final String lat, final String address,
			final String locationType, final String endPic) {
		// Task completion body. endPic is a string value inside the JSON, and the position fields
		// are strings as in buildSubmitRecord.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("tid", tid);
			json.put("result", result);
			json.put("lon", lon);
			json.put("lat", lat);
			json.put("address", address);
			json.put("locationType", locationType);
			json.put("endPic", endPic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 只需要companyCode
	 * 
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildCompanyOnly() {
		// The only identity key is comCode, with no uid.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("comCode", companyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 人员list
	 * 
	 * @param operIds
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildOperators(final String operIds) {
		// operIds is passed through as one string. The builder does no splitting or joining, so
		// whatever list format the caller built is sent unchanged; buildAddTask treats it the same
		// way.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("operIds", operIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 查询记录的详细信息 vid
	 * 
	 * @param vid
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildVisitDetail(final String cid,
			final String vid) {
		// Sends both cid and vid together with uid and comCode.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("cid", cid);
			json.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	
	/**
	 * 全部记录接口
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchRecords(
			final String startDate, final String endDate, final int startIndex) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		// Error-level duplicate of the body under the "params1" tag, in addition to the LogUtils
		// trace below.
		Log.e("params1>>>>>>>>>>", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
	
	
	/**
	 * 根据姓名和时间范围进行查询Records
	 * @param name
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByNameAndDates(
			final String name, final String startDate, final String endDate, final int startIndex) {
		// Same body as buildSearchByNameRange, plus the same "params1" error-level log as
		// buildSearchRecords.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("name", name);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		Log.e("params1>>>>>>>>>>", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	
	/**
	 * 签到
	 * 
	 * @param vid
	 * @param lon
	 * @param lat
	 * @param address
	 * @param locationType
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildCheckIn(final String vid,
			final String lon, final String lat, final String address,
			final String locationType) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Check-in body for a visit id, with the position fields as strings.
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("vid", vid);
			json.put("lon", lon);
			json.put("lat", lat);
			// The stored address is prefixed with the network type cached under "NetWorkType" in
			// "sp_logininfo", wrapped in 【】. For example, "4G" and "Main St" become "【4G】Main St".
			// The cache is read on every call, so a later change is picked up.
			json.put(
					"address",
					"【"
							+ PrefsCache.getString("sp_logininfo",
									"NetWorkType", "") + "】" + address);
			json.put("locationType", locationType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 同步
	 * 
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSync() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			// startTime is read from AppUtils each time the builder runs, unlike uid and comCode,
			// which were fixed when the instance was made.
			json.put("startTime", AppUtils.getStartTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
	
	/**
	 * Single-date query carrying uid and the caller's date string, with no comCode.
	 */
	public com.loopj.android.http.RequestParams buildByDate(final String date) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("date", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPass
	 * @param newPass
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildChangePassword(
			final String oldPass, final String newPass) {
		// Both passwords go into the body as given; this builder does not transform or hash them.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("oldPass", oldPass);
			json.put("newPass", newPass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This builder returns without the LogUtils call that most others make, so the password
		// body is not passed to that logger.
		params.put("json", json.toString());
		return params;
	}

	/**
	 * search by region
	 * 
	 */
	public com.loopj.android.http.RequestParams buildSearchByRegion(
			final String name, final String regionIds, final int startIndex) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// regionIds is one string holding whatever set of regions the caller encoded. It is
			// sent with name and paging but no comCode.
			json.put("uid", loginId);
			json.put("name", name);
			json.put("regionIds", regionIds);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 根据客户名称查询
	 * 
	 */
	public com.loopj.android.http.RequestParams buildSearchByCustomer(
			final String customer, final String startDate,
			final String endDate, final int startIndex) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Customer-name search over a date range, with uid but no comCode.
			json.put("uid", loginId);
			json.put("customer", customer);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 创建任务
	 * 
	 * @param priority
	 * @param operIds
	 * @param endTime
	 * @param content
	 * @param startPic
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildAddTask(final String priority,
			final String operIds, final String endTime,
			final String content, final String startPic) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Task creation body. priority, endTime and startPic are strings, and operIds uses the
			// same pass-through format as buildOperators.
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("priority", priority);
			json.put("operIds", operIds);
			json.put("endTime", endTime);
			json.put("content", content);
			json.put("startPic", startPic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * Sends no identity at all, only "type":"0" as a string, so it does not depend on the values
	 * loaded in the constructor.
	 */
	public com.loopj.android.http.RequestParams buildTypes() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("type", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 设置提醒
	 * 
	 * @param remindTime
	 * @param remindContent
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSetReminder(
			final String remindTime, final String remindContent) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Reminder fields alone. buildVisitResult sends the same two keys together with a
			// visit outcome.
			json.put("uid", loginId);
			json.put("comCode", companyCode);
			json.put("remindTime", remindTime);
			json.put("remindContent", remindContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 根据日期跨度查询
	 */
	public com.loopj.android.http.RequestParams buildSearchByDateSpan(
			final String startDate, final String endDate, final int startIndex) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Produces the same keys as buildSearchByDates. buildSearchByDate adds comCode to the
			// same fields.
			json.put("uid", loginId);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 通过用户名和日期范围进行查询
	 * 
	 * @param name
	 * @param startDate
	 * @param endDate
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByNameSpan(
			final String name, final String startDate, final String endDate,
			final int startIndex) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Same body as buildSearchByNameDates, without comCode.
			json.put("uid", loginId);
			json.put("name", name);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * 审核报价单
	 * 
	 * @param bid
	 * @param contentApproval
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildApproveBid(
			final String bid, final String contentApproval) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Same shape as buildApproveWork, with bid as the identifier.
			json.put("uid", loginId);
			json.put("bid", bid);
			json.put("contentApproval", contentApproval);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}

	/**
	 * search by region
	 * 
	 * @param name
	 * @param customer
	 * @param regionIds
	 * @param startIndex
	 * @return
	 */
	public com.loopj.android.http.RequestParams buildSearchByRegionCustomer(
			final String name, final String customer, final String regionIds,
			final int startIndex) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		JSONObject json = new JSONObject();
		try {
			// The put order (name, regionIds, customer) differs from the parameter order (name,
			// customer, regionIds). Callers must pass arguments in the signature order, because
			// swapping the two strings would silently send each under the other's key.
			json.put("uid", loginId);
			json.put("name", name);
			json.put("regionIds", regionIds);
			json.put("customer", customer);
			json.put("startIndex", startIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		LogUtils.info("HttpRequsetParams", params.toString());
		return params;
	}
}
