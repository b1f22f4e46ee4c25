package com.fs.xsgj.activity.gallery;

import android.os.Bundle;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.view.ImageIndicatorView;

/**
 * 图片浏览：extras "imagePaths" (String[]) and "imagePosition" (the page to open).
 */
public class GalleryActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_gallery);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageIndicatorView indicatorView = new ImageIndicatorView(this, null);
		setContentView(indicatorView);
		indicatorView.setupLayoutByImageUrl(getIntent().getStringArrayExtra("imagePaths"),
				getIntent().getIntExtra("imagePosition", 0));
		indicatorView.show();
	}
}
