/*
 * Shows two tabs in a ViewPager driven by a TabPageIndicator: subordinates' attendance from
 * AttendanceManagerFragment and the user's own attendance from AttendanceListFragment. The titles
 * array and the fragments list are matched by position. initFragments must therefore add them in
 * the same order and run before the adapter is built.
 */
package com.fs.xsgj.activity.kqgl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.attendance.AttendanceListFragment;
import com.fs.xsgj.attendance.AttendanceManagerFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤管理FragmentActivity
 */
public class KqglManageFragmentActivity extends BaseActivity {

	/**
	 * Filled once per onCreate by initFragments and passed to TabPagerAdapter, which pairs each
	 * entry with the title at the same index.
	 */
	private List fragments = new ArrayList();

	private void initViews() {
		initFragments();
		String[] titles = { "下属员工考勤", "我的考勤" };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this, titles,
				fragments));
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	private void initFragments() {
		fragments.add(AttendanceManagerFragment.newInstance());
		fragments.add(AttendanceListFragment.newInstance());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_view_pager);
		initViews();
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_kqgl_info);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
