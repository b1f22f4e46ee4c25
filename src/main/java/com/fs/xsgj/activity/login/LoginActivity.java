/*
 * Shows a login screen that pre-fills the saved comcode, username and password from AppPrefs,
 * keeps the system keyboard off the password field in favour of keyboardHelper, and posts a
 * Base64-encoded login. The three touch listeners switch between the two keyboards as fields are
 * touched. onClick stores the trimmed inputs in fields. onResponseSuccess compares them with the
 * saved values, saves them and passes the reply to AppUtils.handleLoginResult before finishing.
 */
package com.fs.xsgj.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ExitAppUtils;
import com.fs.xsgj.util.KeyboardHelper;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.ClearEditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private ClearEditText comcodeEdit, usernameEdit, passwordEdit;

	private LinearLayout containerLayout;

	/**
	 * Set by onClick when the login button is pressed and read back in onResponseSuccess.
	 */
	private String username, password, comcode;

	/**
	 * Package-private so the touch listeners in this package can show and hide it; created in
	 * bindViews.
	 */
	KeyboardHelper keyboardHelper;

	private void bindViews() {
		Button loginButton = (Button) findViewById(R.id.btn_login);
		this.comcodeEdit = (ClearEditText) findViewById(R.id.et_comcode);
		this.usernameEdit = (ClearEditText) findViewById(R.id.et_username);
		this.passwordEdit = (ClearEditText) findViewById(R.id.et_pwd);
		this.containerLayout = (LinearLayout) findViewById(R.id.lin);

		// The system keyboard is suppressed for the password field before keyboardHelper is
		// attached to it, then hidden once more in case it is already up.
		disableSoftInput(passwordEdit, this);
		keyboardHelper = new KeyboardHelper(this, this, passwordEdit);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);// 隐藏系统软键盘

		passwordEdit.setOnTouchListener(new PasswordTouchListener(this));
		comcodeEdit.setOnTouchListener(new ComcodeTouchListener(this));
		usernameEdit.setOnTouchListener(new UsernameTouchListener(this));

		loginButton.setOnClickListener(this);
		comcodeEdit.setText(AppPrefs.getInstance(this).getSecureString("remember", ""));
		usernameEdit.setText(AppPrefs.getInstance(this).getSecureString("loginAccount", ""));
		// An isExit extra leaves the password blank, while comcode and username are still filled
		// in.
		boolean isExit = getIntent().getBooleanExtra("isExit", false);
		if (isExit)
			passwordEdit.setText("");
		else
			passwordEdit.setText(AppPrefs.getInstance(this).getSecureString("loginPwd", ""));
	}

	/**
	 * Hides the system keyboard for whichever view holds focus; with no focused view or no window
	 * token it does nothing.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null)
			if (getCurrentFocus().getWindowToken() != null)
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void setActionBarTitle() {

	}

	@Override
	public void onResponseFailure(int requestCode, Object response) {

	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object values) {
		// Request 2 is the exit location report (ExitLocationListener); only 1 is the login.
		if (requestCode != 1)
			return;
		ResponseParser parser = new ResponseParser(response);
		// The typed values are compared with the saved ones before saveCredentials overwrites
		// them, because afterwards the check would always match. For example, logging in with a
		// different username sets isChangeAccount to true.
		if (!this.username.equals(AppPrefs.getInstance(this).getSecureString("loginAccount", ""))
				|| !this.comcode.equals(AppPrefs.getInstance(this).getSecureString("remember", "")))
			AppPrefs.getInstance(this).putBoolean("isChangeAccount", true);
		saveCredentials();
		// loginCode is the key WelcomeActivity reads as comcode for the next auto login.
		AppPrefs.getInstance(this).putSecureString("loginCode", this.comcode);
		AppUtils.handleLoginResult(this, parser);
		finish();
	}

	private void saveCredentials() {
		AppPrefs.getInstance(this).putSecureString("remember", this.comcode);
		AppPrefs.getInstance(this).putSecureString("loginAccount", this.username);
		AppPrefs.getInstance(this).putSecureString("loginPwd", this.password);
		// isAutoLogin set to true makes WelcomeActivity log in with these values on the next
		// launch.
		AppPrefs.getInstance(this).putBoolean("isAutoLogin", true);
	}

	public void disableSoftInput(EditText editText, Activity context) {
		// The window state is set first, so the keyboard stays hidden when the screen opens
		// whichever branch runs below.
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		String methodName = null;
		// API 16 and above uses setShowSoftInputOnFocus and API 14 and 15 use
		// setSoftInputShownOnFocus; anything older gets no method name and falls back to
		// TYPE_NULL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			methodName = "setShowSoftInputOnFocus";
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			methodName = "setSoftInputShownOnFocus";

		if (methodName == null)
			editText.setInputType(InputType.TYPE_NULL);
		else {
			Class<EditText> cls = EditText.class;
			try {
				// Called by name through reflection. If the method is absent the field also falls
				// back to TYPE_NULL, while other failures are only printed and leave the field as
				// it was.
				Method setShowSoftInputOnFocus = cls
						.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			} catch (NoSuchMethodException e) {
				editText.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			this.comcode = comcodeEdit.getText().toString().trim();
			this.username = usernameEdit.getText().toString().trim();
			this.password = passwordEdit.getText().toString().trim();
			// Fields are checked in the order comcode, username, password; only the first empty
			// one gets a toast, and no request is sent.
			if (TextUtils.isEmpty(this.comcode))
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_login_comcode);
			else if (TextUtils.isEmpty(this.username))
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_login_username);
			else if (TextUtils.isEmpty(this.password))
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_login_pwd);
			else {
				String appUhid = AppUtils.getUhid(this);
				String appValidatecode = AppUtils.getValidateCode(this);
				// If either device value is empty, both are replaced by DEFAULT_APP_CODE;
				// otherwise both are sent as read. Either way the request uses code 1 with a
				// progress dialog.
				if (TextUtils.isEmpty(appUhid) || TextUtils.isEmpty(appValidatecode)) {
					com.loopj.android.http.RequestParams params = RequestParams.buildLogin(
							new String(Base64.encode(comcode
									.getBytes(), Base64.NO_WRAP)),
							new String(Base64.encode(username
									.getBytes(), Base64.NO_WRAP)),
							new String(Base64.encode(password
									.getBytes(), Base64.NO_WRAP)), "DEFAULT_APP_CODE", "DEFAULT_APP_CODE");
					HttpUtils.postWithDialogCallback(this, ApiUrls.loginUrl, params, this, 1, true);
				} else {
					com.loopj.android.http.RequestParams params = RequestParams.buildLogin(
							new String(Base64.encode(comcode
									.getBytes(), Base64.NO_WRAP)),
							new String(Base64.encode(username
									.getBytes(), Base64.NO_WRAP)),
							new String(Base64.encode(password
									.getBytes(), Base64.NO_WRAP)), appUhid, appValidatecode);
					HttpUtils.postWithDialogCallback(this, ApiUrls.loginUrl, params, this, 1, true);
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		super.getSupportActionBar().hide();

		bindViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyboardHelper.hide();
		ExitAppUtils.getInstance().onKeyDown(this, keyCode, event);
		// Activity's own onKeyDown is never called, so every key goes to ExitAppUtils after
		// keyboardHelper is hidden.
		return false;
	}

}
