/*
 * Hosts two fragments in a ViewPager with a tab indicator: subordinates' visit records first and
 * the user's own visits second. onCreate sets the layout, then initPager fills the fragment list
 * and gives it, with the titles, to TabPagerAdapter.
 */
package com.fs.xsgj.activity.khbf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.fragment.khbf.KhbfBfjlManagerQueryFragment;
import com.fs.xsgj.fragment.khbf.KhbfBfjlQueryFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class KhbfManagerFragmentActivity extends BaseActivity {
	private List fragments = new ArrayList();
	private void initPager() {
		addFragments();
		// Titles pair with fragments by index, so this order must match the order in addFragments.
		String[] titles = {"下属员工拜访", "我的拜访"};
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager(), this, titles, this.fragments));
		
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// setViewPager needs the pager to already have its adapter, so this call comes after
		// setAdapter.
		indicator.setViewPager(pager);
	}
	
	private void addFragments() {
		this.fragments.add(KhbfBfjlManagerQueryFragment.newInstance());
		this.fragments.add(KhbfBfjlQueryFragment.newInstance());
	}
	
	@Override
	public void setActionBarTitle() {
		super.getSupportActionBar().setTitle(R.string.activity_title_khbf_bfjl);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_menu_view_pager);
		initPager();
	}
}
