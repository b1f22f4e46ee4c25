package com.fs.xsgj.activity.rwjb.dbrw;

import android.os.Bundle;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.tasklist.YjrwQueryFragment;

/**
 * 待办任务查询界面: the to-do list of the "my tasks" tab, on its own.
 */
public class DbrwQueryActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_rwjb_dbrw);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, YjrwQueryFragment.newInstance()).commit();
	}
}
