package com.fs.xsgj.view;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.y;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves a fixed list of page views. Each view is added to the pager by position and returned as
 * its own key.
 */
public class ImagePagerAdapter extends y {
    final ImageIndicatorView indicatorView;

    private List views = new ArrayList();

    public ImagePagerAdapter(ImageIndicatorView indicatorView,
            List views) {
        this.indicatorView = indicatorView;
        this.views = views;
    }

    @Override
    public int a(Object object) {
        return super.a(object);
    }

    @Override
    public int b() {
        return views.size();
    }

    @Override
    public void b(View view) {
    }

    @Override
    public boolean a(View view, Object object) {
        // A view matches a key only if it is the same object, because each key is the view itself.
        return view == object;
    }

    @Override
    public Object a(View view, int position) {
        ((ViewPager) view).addView((View) views.get(position));
        // Returns the same view that was just added, so the identity check above matches it.
        Object obj = views.get(position);
        return obj;
    }

    @Override
    public void a(View view) {
    }

    @Override
    public void a(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) views.get(position));
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    /**
     * Saves no state, so nothing is handed back on restore.
     */
    @Override
    public Parcelable a() {
        return null;
    }
}
