/*
 * Supplies fragments and tab titles to a ViewPager. titles sets the page count and the tab labels,
 * and fragments gives the page for each position.
 */
package com.fs.xsgj.adapter;

import android.content.Context;

import java.util.List;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{

	private String[] titles;
	
	private List fragments;
	
	public TabPagerAdapter(android.support.v4.app.FragmentManager fm,Context context,String[] titles,List fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	// -2 即 POSITION_NONE，刷新时重建所有页面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		return (android.support.v4.app.Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from titles, so fragments must hold at least titles.length entries, or
		// getItem fails for the last pages.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
