/*
 * Shows a three-page guide of drawables and reveals a button on the last page that opens
 * LoginActivity and closes the guide. Also handles login responses: success goes to
 * AppUtils.handleLoginResult and failure goes to LoginActivity, and both close this screen.
 */
package com.fs.xsgj.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.ImageIndicatorView;
import com.fs.xsgj.view.IndexChangeListener;

import org.json.JSONObject;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ResponseCallback,
		IndexChangeListener {

	private ImageIndicatorView indicatorView;

	private Button experienceButton;

	private void bindViews() {
		this.indicatorView = (ImageIndicatorView) findViewById(R.id.guide_indicate_view);
		this.experienceButton = (Button) findViewById(R.id.btn_experience);
		// Hidden at the start, so it appears only once onIndexChanged reports the last page.
		this.experienceButton.setVisibility(View.GONE);

		this.indicatorView.setOnIndexChangeListener(this);
		this.experienceButton.setOnClickListener(this);

		showGuidePictures();
	}

	/**
	 * 显示引导页图片
	 */
	private void showGuidePictures() {
		// Array order is page order, so the button appears with the last entry, guide_picture3.
		Integer[] resids = new Integer[] { R.drawable.guide_picture1, R.drawable.guide_picture2,
				R.drawable.guide_picture3 };

		this.indicatorView.setupLayoutByDrawable(resids);
		this.indicatorView.setIndicateStyle(1);
		this.indicatorView.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_experience:
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			// finish removes the guide from the back stack, so Back from the login screen does not
			// return here.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		super.getSupportActionBar().hide();

		bindViews();
	}

	@Override
	public void setActionBarTitle() {

	}

	/**
	 * With three pictures the button shows only at index 2; swiping back to index 1 hides it
	 * again.
	 */
	@Override
	public void onIndexChanged(int index, int oldIndex) {
		// Visible only on the last page; hidden on every other page change.
		if (index == indicatorView.totalCount - 1)
			experienceButton.setVisibility(View.VISIBLE);
		else
			experienceButton.setVisibility(View.GONE);
	}

	@Override
	public void onResponseFailure(int requestCode, Object response) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object values) {
		AppUtils.handleLoginResult(this, new ResponseParser(response));
		finish();
	}
}
