/*
 * Forwards an indicator item's click to the owner's onItemClickListener with the position fixed at
 * construction. The listener field is read on each click, so one set later still takes effect, and
 * with none set the click does nothing.
 */
package com.fs.xsgj.view;

import android.view.View;

class IndicatorItemClickListener implements View.OnClickListener {
    final ImageIndicatorView owner;
    private int position = 0;

    public IndicatorItemClickListener(ImageIndicatorView imageIndicatorView,
            int position) {
        this.owner = imageIndicatorView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.onItemClickListener != null) {
            owner.onItemClickListener.onItemClick(v, position);
        }
    }
}
