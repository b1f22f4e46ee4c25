package com.fs.xsgj.activity.xxsb;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.query.KhglQueryFragment;
import com.fs.xsgj.query.ManagerQueryFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs, subordinates' info reports first and own reports second.
 */
public class InfoManagerFragmentActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.manager_business);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_view_pager);
		List fragments = new ArrayList();
		fragments.add(ManagerQueryFragment.newInstance());
		fragments.add(KhglQueryFragment.newInstance());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this, new String[] {"下属员工商情", "我的商情"}, fragments));
		((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}
}
