package com.fs.xsgj.activity.khgl;

import android.os.Bundle;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.customer.CustomerListFragment;

/**
 * The user's own customers: the customer list on its own screen.
 */
public class KhglQueryActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.my_client);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, CustomerListFragment.newInstance()).commit();
	}
}
