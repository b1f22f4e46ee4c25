package com.fs.xsgj.activity.khgl;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.fs.xsgj.R;

/**
 * A subordinate's customer, read-only.
 */
public class KhglManagerDetailActivity extends KhglDetailActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_khgl_manager_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameEdit.setEnabled(false);
		addressEdit.setEnabled(false);
		remarkEdit.setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
