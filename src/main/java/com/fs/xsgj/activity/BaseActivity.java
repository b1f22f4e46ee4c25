package com.fs.xsgj.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.util.ExitAppUtils;

/**
 * Base of every screen except WelcomeActivity. It shows the up arrow, lets the subclass title the
 * action bar, finishes on home/up, and registers the screen with ExitAppUtils so that exitApp
 * finishes it.
 */
public class BaseActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppUtils.getInstance().addActivity(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionBarTitle();
	}

	/**
	 * Sets the action bar title and flags. Called from onCreate, before the subclass sets its
	 * content view.
	 */
	public void setActionBarTitle() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
