package com.fs.xsgj.activity.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.fragment.contact.CollectContactFragment;
import com.fs.xsgj.fragment.contact.ContactListFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录：tabs for the whole address book and the favourites.
 */
public class ComContactActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private List fragments = new ArrayList();

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.my_comtact);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_view_pager);
		fragments.add(ContactListFragment.newInstance());
		fragments.add(CollectContactFragment.newInstance());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this,
				new String[] { getString(R.string.my_comtact), getString(R.string.tab_title_favorite_contacts) }, fragments));
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
	}

	/**
	 * The tabs take each other's favourite changes in onResume, which a tab switch does not call.
	 */
	@Override
	public void onPageSelected(int position) {
		((Fragment) fragments.get(position)).onResume();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
