package com.fs.xsgj.activity.xxsb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.LocationInfoView;
import com.fs.xsgj.view.PhotoUploadView;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

/**
 * Submits a business-info report: content, photos and the current location. Returns result code 9.
 */
public class InfoAddActivity extends BaseActivity implements ResponseCallback {
	private WordsEditText contentInput;
	private PhotoUploadView photoUpload;
	private LocationInfoView locationView;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_xxsb_add);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xxsb_add);
		contentInput = (WordsEditText) findViewById(R.id.et_info_content);
		contentInput.setTitleAndMax(R.string.form_text_info_content, getResources().getInteger(R.integer.edittext_max_count));
		photoUpload = (PhotoUploadView) findViewById(R.id.photoupload_zp);
		photoUpload.setPhotos(null, true);
		locationView = (LocationInfoView) findViewById(R.id.location_info);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationView.stopLocation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			if (TextUtils.isEmpty(contentInput.getText())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_info_content);
			} else if (photoUpload.getTotalSize() != photoUpload.getPhotos().size()) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_img_upload);
			} else {
				com.loopj.android.http.RequestParams params = new RequestParams(this).buildSubmitRecord(contentInput.getText(), photoUpload.getPhotoPaths(), "",
						String.valueOf(locationView.getLongitude()), String.valueOf(locationView.getLatitude()), locationView.getAddress(),
						String.valueOf(locationView.getLocationType()));
				HttpUtils.postWithDialogCallback(this, ApiUrls.addBusinessUrl, params, this, 1, true);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 24) {
				photoUpload.handleCameraResult(data);
			} else if (requestCode == 27) {
				photoUpload.handleGalleryResult(data);
			}
		}
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		ToastHelper.getInstance().showConfirmToast(this, "商情上报成功");
		setResult(9);
		finish();
	}
}
