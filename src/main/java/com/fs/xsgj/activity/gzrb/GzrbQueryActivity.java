package com.fs.xsgj.activity.gzrb;

import android.os.Bundle;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.fragment.gzrb.GzrbQueryFragment;

/**
 * The user's own work reports: GzrbQueryFragment on its own, with its list, search and add.
 */
public class GzrbQueryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, GzrbQueryFragment.newInstance()).commit();
		}
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.my_daily);
	}
}
