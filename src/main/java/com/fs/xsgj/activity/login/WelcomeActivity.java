/*
 * Shows a splash screen, reads the saved flags and credentials once in onCreate, and hands them to
 * an AutoLoginRunnable that runs 2000 ms later on the main thread. When that runnable posts a
 * login, this activity is its callback: success goes to AppUtils.handleLoginResult and failure to
 * LoginActivity, and both finish the splash.
 */
package com.fs.xsgj.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.InstrumentedActivity;

import com.fs.xsgj.R;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ResponseParser;

import org.json.JSONObject;

/**
 * 启动界面：首次安装或跨版本更新时进入引导页，开启自动登录时直接登录，
 * 否则跳转至登陆界面，重新输入用户的账号密码
 */
public class WelcomeActivity extends InstrumentedActivity implements ResponseCallback {

	private Handler handler = new Handler();

	private void checkLoginState() {
		boolean isAutoLogin = AppPrefs.getInstance(this).getBoolean("isAutoLogin", false);
		// isFirstLogin defaults to true, so a fresh install with no stored prefs goes to the
		// guide; the other two flags default to false.
		boolean isFirstLogin = AppPrefs.getInstance(this).getBoolean("isFirstLogin", true);
		boolean isNewVersion = AppPrefs.getInstance(this).getBoolean("isNewVersion", false);

		// comcode comes from loginCode, which LoginActivity writes only after a successful login.
		String comcode = AppPrefs.getInstance(this).getSecureString("loginCode", "");
		String username = AppPrefs.getInstance(this).getSecureString("loginAccount", "");
		String password = AppPrefs.getInstance(this).getSecureString("loginPwd", "");
		String appUhid = AppUtils.getUhid(this);
		String appValidate = AppUtils.getValidateCode(this);

		// Values are read now, not when the runnable fires, so changes made during the 2000 ms
		// delay are not seen.
		handler.postDelayed(new AutoLoginRunnable(this, isFirstLogin, isNewVersion, isAutoLogin,
				password, comcode, username, appUhid, appValidate), 2000);
	}

	@Override
	public void onResponseFailure(int requestCode, Object response) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object values) {
		AppUtils.handleLoginResult(this, new ResponseParser(response));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		checkLoginState();
	}

	// Left during the splash delay (BACK), the screen drops the pending start.
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
