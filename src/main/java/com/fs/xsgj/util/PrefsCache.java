/*
 * Hands out SharedPreferences files by name from a static map of soft references. They are opened
 * with an application context that init must set before getPrefs, putString or getString is
 * called.
 */
package com.fs.xsgj.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

//共享参数读取类

public class PrefsCache {

	private static final Map cache = new HashMap();
	private static Context appContext;

	public static SharedPreferences getPrefs(String name) {
		if (!cache.containsKey(name)) {			
			SharedPreferences prefs = appContext.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			cache.put(name, new SoftReference(prefs));
		}
		return (SharedPreferences) ((SoftReference) cache.get(name)).get();
	}

	public static void init(Context context) {
		// The first context passed is kept; later init calls leave it unchanged.
		if (appContext == null) {
			appContext = context;
		}
	}

	/**
	 * 保存字符串
	 * @param name  类型名
	 * @param pKey  主键
	 * @param pValue 主键值
	 */
	
	public static void putString(String name, String pKey, String pValue) {
		// commit writes synchronously before returning.
		getPrefs(name).edit().putString(pKey, pValue).commit();
	}

	/**
	 * 获取字符串
	 */
	public static String getString(String name, String pKey, String defValue) {
		return getPrefs(name).getString(pKey, defValue);
	}
}
