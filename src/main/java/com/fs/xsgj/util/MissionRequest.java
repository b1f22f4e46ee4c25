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
}
