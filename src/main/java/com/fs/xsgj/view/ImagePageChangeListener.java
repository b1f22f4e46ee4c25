/*
 * Forwards ViewPager page selections to an ImageIndicatorView by storing the selected page in its
 * currentIndex and notifying its handler; scroll events are ignored.
 */
package com.fs.xsgj.view;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageIndicatorView indicator;

	ImagePageChangeListener(ImageIndicatorView indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		indicator.currentIndex = position;
		// The page position itself is sent as the message code.
		indicator.handler.sendEmptyMessage(position);
	}

}
