/*
 * Builds the same kind of tab screen as RwjbFragmentActivity, but with three fragment lists, one
 * per title in initPager, sharing the same layout and adapter class. The extra first tab holds
 * XjrwQueryFragment.
 */
package com.fs.xsgj.activity.rwjb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.tasklist.XjrwQueryFragment;
import com.fs.xsgj.tasklist.YbrwQueryFragment;
import com.fs.xsgj.tasklist.YjrwQueryFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务接办主页
 * 
 */
public class RwjbManagerFragmentActivity extends BaseActivity {
    /**
     * Created in the constructor so initFragments can add to it during onCreate.
     */
    private List fragments;

    public RwjbManagerFragmentActivity() {
        this.fragments = new ArrayList();
    }

    // 初始化ViewPager
    private void initPager() {
        this.initFragments();
        // Three titles for three fragments, matched by index to the order in initFragments.
        String[] titles = new String[] { "已交任务", "待办任务", "已办任务" };
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this, titles,
                fragments));

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // With a limit of 3 and only three pages, no page is destroyed while swiping. The default
        // limit of 1 would drop the first tab's fragment view when the third tab is shown.
        pager.setOffscreenPageLimit(3);
    }

    private void initFragments() {
        fragments.add(XjrwQueryFragment.newInstance());
        fragments.add(YjrwQueryFragment.newInstance());
        fragments.add(YbrwQueryFragment.newInstance());
    }

    @Override
    public void setActionBarTitle() {
        getSupportActionBar().setTitle(R.string.activity_title_manager_task);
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
