/*
 * On a touch of the password field, hides the system keyboard and then shows keyboardHelper;
 * returning false lets the field still handle the touch.
 */
package com.fs.xsgj.activity.login;

import android.view.MotionEvent;
import android.view.View;

class PasswordTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	PasswordTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.keyboardHelper.show();
		return false;
	}
}
