package com.fs.xsgj.activity.xxsb;

import android.os.Bundle;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.query.KhglQueryFragment;

/**
 * The user's own info reports: the report list on its own screen.
 */
public class InfoQueryActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.my_business);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, KhglQueryFragment.newInstance()).commit();
	}
}
