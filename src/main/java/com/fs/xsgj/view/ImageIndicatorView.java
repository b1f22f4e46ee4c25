/*
 * The constructor stacks the children in order: the pager filling the view, the dot row centred
 * 24dp above the bottom, then the two arrows at the left and right edges. Because the dots and
 * arrows are added after the pager, they draw over it. Callers fill the pages with one of the
 * setup methods, may set the style and listener, and then call show(), which builds the dots,
 * binds the adapter and page listener, and opens at currentIndex. The package-visible fields are
 * shared with the helper listener and handler classes.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fs.xsgj.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pictures with a row of dots for the current page. Style 1 (guide) shows only the
 * dots; any other style also shows previous and next arrows. Each page change reaches the
 * IndexChangeListener as (new index, previous index).
 */
public class ImageIndicatorView extends RelativeLayout {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	ViewPager viewPager;
	View prevButton;
	View nextButton;
	/**
	 * show() opens the pager at this index, and refreshView() colours this dot white.
	 */
	int currentIndex = 0;
	/**
	 * Equals the size of pageViews after either setup call; show() loops over it.
	 */
	public int totalCount = 0;
	Handler handler = new ImageIndicatorHandler(this);
	OnItemClickListener onItemClickListener;

	/**
	 * The index last reported. Since it starts at 0, the first report from show() is
	 * (currentIndex, 0).
	 */
	private int previousIndex = 0;
	private int indicateStyle = 0;
	private LinearLayout indicateLayout;
	private IndexChangeListener indexChangeListener;
	private List pageViews = new ArrayList();

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicateLayout = new LinearLayout(context);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dotsParams.addRule(ALIGN_PARENT_BOTTOM);
		dotsParams.addRule(CENTER_HORIZONTAL);
		dotsParams.bottomMargin = dip(24);
		addView(indicateLayout, dotsParams);

		prevButton = addArrow(android.R.drawable.ic_media_previous, ALIGN_PARENT_LEFT);
		nextButton = addArrow(android.R.drawable.ic_media_next, ALIGN_PARENT_RIGHT);
	}

	private int dip(int value) {
		// Converts dp to pixels, rounded to the nearest pixel. For example, 24dp at density 1.5
		// gives 36.5, which becomes 36.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private View addArrow(int drawableId, int alignRule) {
		ImageView arrow = new ImageView(getContext());
		arrow.setImageResource(drawableId);
		arrow.setOnClickListener(new PageArrowClickListener(this));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(alignRule);
		params.addRule(CENTER_VERTICAL);
		addView(arrow, params);
		return arrow;
	}

	public void setOnIndexChangeListener(IndexChangeListener listener) {
		this.indexChangeListener = listener;
	}

	public void setupLayoutByDrawable(Integer[] drawableIds) {
		// Leaves currentIndex as it was, so a start index from an earlier URL setup still applies.
		pageViews.clear();
		for (Integer id : drawableIds) {
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(id);
			pageViews.add(page);
		}
		totalCount = pageViews.size();
	}

	/**
	 * Pages of remote or local pictures, opening at index.
	 */
	public void setupLayoutByImageUrl(String[] urls, int index) {
		pageViews.clear();
		for (String url : urls) {
			ImageView page = new ImageView(getContext());
			ImageLoader.getInstance().displayImage(url.startsWith("/") ? "file://" + url : url, page, AppUtils.getImageOptions());
			pageViews.add(page);
		}
		totalCount = pageViews.size();
		// Expected to lie between 0 and urls.length - 1.
		currentIndex = index;
	}

	public void setIndicateStyle(int style) {
		this.indicateStyle = style;
	}

	public void show() {
		// Clearing the row first means a repeated show() rebuilds the dots instead of appending
		// more.
		indicateLayout.removeAllViews();
		for (int i = 0; i < totalCount; i++) {
			((View) pageViews.get(i)).setOnClickListener(new IndicatorItemClickListener(this, i));
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// Each dot gets its own shape, so refreshView() can recolour one without changing the
			// others.
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(8), dip(8));
			params.leftMargin = params.rightMargin = dip(4);
			indicateLayout.addView(dot, params);
		}
		// Style 1 hides both arrows; any other value shows them.
		prevButton.setVisibility(indicateStyle == 1 ? GONE : VISIBLE);
		nextButton.setVisibility(indicateStyle == 1 ? GONE : VISIBLE);
		viewPager.setAdapter(new ImagePagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		viewPager.setCurrentItem(currentIndex);
		// Reports to the listener even when the index has not changed.
		refreshView();
	}

	/**
	 * Marks the current page's dot and reports the change.
	 */
	void refreshView() {
		// The cast relies on show() giving every dot a GradientDrawable background.
		for (int i = 0; i < indicateLayout.getChildCount(); i++) {
			((GradientDrawable) indicateLayout.getChildAt(i).getBackground())
					.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
		}
		if (indexChangeListener != null) {
			indexChangeListener.onIndexChanged(currentIndex, previousIndex);
		}
		// Updated after the report, so the next call passes this index as the previous one.
		previousIndex = currentIndex;
	}
}
