/*
 * Hides LoginActivity's keyboardHelper when the comcode field is touched; returning false lets the
 * field still handle the touch itself.
 */
package com.fs.xsgj.activity.login;

import android.view.MotionEvent;
import android.view.View;

class ComcodeTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	ComcodeTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.keyboardHelper.hide();
		return false;
	}
}
