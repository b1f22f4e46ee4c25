/*
 * Serves a list of Views as ViewPager pages. Each page view is added to the pager container on
 * demand, returned as its own key, and removed when the pager drops it. Because isViewFromObject
 * compares by identity, each list element must be a View and can appear in the pager only once at
 * a time.
 */
package com.fs.xsgj.view;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    final ImageIndicatorView indicatorView;

    private List views = new ArrayList();

    public ImagePagerAdapter(ImageIndicatorView indicatorView,
            List views) {
        this.indicatorView = indicatorView;
        this.views = views;
    }

    /**
     * The default answer is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
     * already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) views.get(position));
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means the pager saves no adapter state across recreation.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
