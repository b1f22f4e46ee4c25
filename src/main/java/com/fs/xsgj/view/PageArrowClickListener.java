/*
 * Handles both page arrows of ImageIndicatorView. The next button is recognised by identity, and
 * any other view acts as previous. Next moves only when the current page is not the last; for
 * example, totalCount 3 and currentIndex 2 ignore it. Previous checks only that pages exist, and
 * both moves are animated.
 */
package com.fs.xsgj.view;

import android.view.View;

class PageArrowClickListener implements View.OnClickListener {
    final ImageIndicatorView indicatorView;

    PageArrowClickListener(ImageIndicatorView imageIndicatorView) {
        this.indicatorView = imageIndicatorView;
    }

    @Override
    public void onClick(View v) {
        if (v == indicatorView.nextButton) {
            if (this.indicatorView.currentIndex < this.indicatorView.totalCount - 1) {
                indicatorView.viewPager.setCurrentItem(indicatorView.currentIndex + 1, true);
            }
        } else {
            if (this.indicatorView.totalCount > 0) {
                indicatorView.viewPager.setCurrentItem(indicatorView.currentIndex - 1, true);
            }
        }
    }
}
