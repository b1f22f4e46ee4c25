package com.fs.xsgj.activity.khgl;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.customer.CustomerListFragment;
import com.fs.xsgj.customer.CustomerQueryFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs, subordinates' customers first and own customers second.
 */
public class KhglManagerFragmentActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.manager_client);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_view_pager);
		List fragments = new ArrayList();
		fragments.add(CustomerQueryFragment.newInstance());
		fragments.add(CustomerListFragment.newInstance());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this, new String[] {"下属员工客户", "我的客户"}, fragments));
		((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}
}
