/*
 * Wraps one private SharedPreferences file, salesManager_pre, behind a lazily created singleton.
 * Its typed getters and putters write synchronously through commit. Strings can also be stored
 * encrypted by CipherUtils under a fixed key and read back decrypted.
 */
package com.fs.xsgj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置类，在应用的运行过程中，用户的有些设置需要以共享参数的方式保存到设备上，使用此类可实现对于简单元素设置的操作
 */
public class AppPrefs {

	private static  AppPrefs instance = null;
	private SharedPreferences prefs;
	private final String encryptKey = "PLACEHOLDER_ENCRYPT_KEY";
	
	private AppPrefs(Context context) {
		prefs = context.getSharedPreferences("salesManager_pre", Context.MODE_PRIVATE);
	}
	/**
	 * 变成单例模式，获取当前的实例
	 */
	public static AppPrefs getInstance(Context context) {
		// Only the first call's context opens the file; later calls return the same instance
		// whatever context they pass.
		if (instance == null) {
			instance = new AppPrefs(context);
		}
		return instance;
	}
	/**
	 * 保存整数值
	 * @param key 主键
	 * @param value 值
	 */
	public void putInt(String key,int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes before returning, so a read straight after sees the new value.
		editor.commit();
	}
	
	/**
	 * 加密保存字段值
	 */
	public void putSecureString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		try {
			editor.putString(key, CipherUtils.encrypt(this.encryptKey,value));
		} catch (Exception e) {
			// If encryption throws, the plain value is stored instead, so one key may hold either
			// form; getSecureString then returns such text as it is when decryption fails.
			editor.putString(key, value);
			e.printStackTrace();
		}
		editor.commit();
	}
	
	/**
	 * 保存布尔值
	 */
	public void putBoolean(String key,boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取整数值
	 */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
	
	/**
	 * 解密获取值
	 */
	public String getSecureString(String key, String defValue) {
		// Returns defValue when the key is absent, and the stored text unchanged when it is empty
		// or decryption throws.
		String secureVal = null;
		try {
			secureVal = prefs.getString(key, null);
			if (secureVal != null && !"".equals(secureVal)) {
				secureVal = CipherUtils.decrypt(this.encryptKey, secureVal);
			}
		}catch (Exception e1) {
			e1.printStackTrace();
		} 
		
		return secureVal == null ? defValue : secureVal;
	}
	/**
	 * 获取布尔值
	 */
	public boolean getBoolean(String key,boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
	
}
