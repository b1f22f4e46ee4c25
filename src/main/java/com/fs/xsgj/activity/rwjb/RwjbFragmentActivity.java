/*
 * Hosts two task list fragments in swipeable tabs. onCreate sets the view pager layout, and
 * initPager fills the fragment list and hands it with the tab titles to a TabPagerAdapter. It then
 * links the tab indicator to the pager.
 */
package com.fs.xsgj.activity.rwjb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.tasklist.YbrwQueryFragment;
import com.fs.xsgj.tasklist.YjrwQueryFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务接办主页
 * 
 */
public class RwjbFragmentActivity extends BaseActivity {
    /**
     * Filled in initFragments, which only initPager calls, once per onCreate.
     */
    private List fragments;

    public RwjbFragmentActivity() {
        this.fragments = new ArrayList();
    }

    // 初始化ViewPager
    private void initPager() {
        initFragments();
        // Titles line up by index with the fragments added in initFragments, so adding a tab means
        // changing both in the same order.
        String[] titles = new String[] { "待办任务", "已办任务" };
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this, titles, this.fragments));

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The indicator is attached after the adapter is set, since it builds its tabs from the
        // pager's adapter.
        indicator.setViewPager(pager);
    }

    private void initFragments() {
        this.fragments.add(YjrwQueryFragment.newInstance());
        this.fragments.add(YbrwQueryFragment.newInstance());

    }

    @Override
    public void setActionBarTitle() {
        getSupportActionBar().setTitle(R.string.activity_title_my_task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_view_pager);
        initPager();
    }
}
