/*
 * Builds JSON request bodies for plan edits and the two task-list searches. The constructor reads
 * the login id once from secure preferences, and the instance builders stamp it as "uid"; the
 * static delete builder needs no context and sends only the plan id. A JSONException is printed
 * and the object built so far is still returned. A null argument drops its key, since
 * JSONObject.put with a null value removes the mapping.
 */
package com.fs.xsgj.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text of the SOAP plan calls.
 */
public class MissionRequest {

	private String loginId;

	public MissionRequest(Context context) {
		// Defaults to "" when no login id is stored; a later change to the stored value is not
		// seen by this instance.
		loginId = AppPrefs.getInstance(context).getSecureString("loginId", "");
	}

	public String buildUpdatePlan(String planId, String time, String content) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("id", planId);
			json.put("planTime", time);
			json.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildDeletePlan(String planId) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", planId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public String buildYbrwParams(String keyword, String startTime, String endTime, String operName, int start) {
		// The two list requests differ only in the key that carries the name: "operName" here,
		// "operator" below.
		return buildMission(keyword, startTime, endTime, "operName", operName, start);
	}

	public String buildYjrwParams(String keyword, String startTime, String endTime, String operator, int start) {
		return buildMission(keyword, startTime, endTime, "operator", operator, start);
	}

	/**
	 * The task lists: content keyword, date range, the other person's name under nameKey, and the
	 * offset of the first row.
	 */
	private String buildMission(String keyword, String startTime, String endTime, String nameKey, String name, int start) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", loginId);
			json.put("keyword", keyword);
			json.put("startDate", startTime);
			json.put("endDate", endTime);
			json.put(nameKey, name);
			// Sent as a JSON number, not a string.
			json.put("startIndex", start);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
