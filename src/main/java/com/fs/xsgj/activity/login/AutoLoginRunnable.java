/*
 * Runs once after WelcomeActivity's splash delay and picks where the app goes next, from the flags
 * and saved credentials given to the constructor. Branches are checked in a fixed order: first
 * launch, then version change, then auto login, else the login screen. Every branch except the
 * auto-login request starts the next screen and finishes WelcomeActivity at once.
 */
package com.fs.xsgj.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.fs.xsgj.R;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ToastHelper;

class AutoLoginRunnable implements Runnable {
	final WelcomeActivity activity;
	private final boolean isFirstLogin, isNewVersion, isAutoLogin;
	private final String password, comcode, username, appUhid, appValidate;

	AutoLoginRunnable(WelcomeActivity activity, boolean isFirstLogin, boolean isNewVersion,
			boolean isAutoLogin, String password, String comcode, String username, String appUhid,
			String appValidate) {
		this.activity = activity;
		this.isFirstLogin = isFirstLogin;
		this.isNewVersion = isNewVersion;
		this.isAutoLogin = isAutoLogin;
		this.password = password;
		this.comcode = comcode;
		this.username = username;
		this.appUhid = appUhid;
		this.appValidate = appValidate;
	}

	@Override
	public void run() {
		if (isFirstLogin) {
			// Only the flag of the branch taken is cleared before leaving, so the guide is not
			// shown again for this reason on the next launch.
			AppPrefs.getInstance(activity).putBoolean("isFirstLogin", false);

			Intent intent = new Intent();
			// GuideActivity receives "0" here and "1" for a version change.
			intent.putExtra("isFirstLogin", "0");
			intent.setClass(activity, GuideActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else if (isNewVersion) { //跨版本更新逻辑
			AppPrefs.getInstance(activity).putBoolean("isNewVersion", false);

			Intent intent = new Intent();
			intent.putExtra("isFirstLogin", "1");
			intent.setClass(activity, GuideActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else if (isAutoLogin) { //用户登陆逻辑
			// An empty saved password sends no request. Otherwise comcode, username and password
			// are each sent Base64-encoded with NO_WRAP, so no line breaks enter the values, from
			// getBytes in the default charset.
			if (TextUtils.isEmpty(this.password)) { //密码为空
				ToastHelper.getInstance().showAlertToast(activity, R.string.toast_text_login_pwd);
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
			} else {
				//自动登录
				com.loopj.android.http.RequestParams params = RequestParams.buildLogin(
						new String(Base64.encode(comcode
								.getBytes(), Base64.NO_WRAP)),
						new String(Base64.encode(username
								.getBytes(), Base64.NO_WRAP)),
						new String(Base64.encode(password
								.getBytes(), Base64.NO_WRAP)), appUhid, appValidate);
				// No progress dialog is shown. WelcomeActivity stays open until onResponseSuccess or
				// onResponseFailure finishes it.
				HttpUtils.postWithDialogCallback(activity, ApiUrls.loginUrl, params, activity,
						1, false);
			}
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		}
	}
}
