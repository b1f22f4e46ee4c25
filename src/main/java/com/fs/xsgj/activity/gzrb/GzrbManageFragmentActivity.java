package com.fs.xsgj.activity.gzrb;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.fragment.gzrb.GzrbManageQueryFragment;
import com.fs.xsgj.fragment.gzrb.GzrbQueryFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager's work reports: subordinates' reports first, own reports second.
 */
public class GzrbManageFragmentActivity extends BaseActivity {

	private List fragments = new ArrayList();

	private void initViews() {
		fragments.add(GzrbManageQueryFragment.newInstance());
		fragments.add(GzrbQueryFragment.newInstance());
		String[] titles = { getString(R.string.activity_title_gzrb_staff), getString(R.string.my_daily) };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this, titles,
				fragments));
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_view_pager);
		initViews();
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.manager_daily);
	}
}
