package com.fs.xsgj.activity.gzrb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.DailyRecord;
import com.fs.xsgj.model.ImageItem;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.LocationInfoView;
import com.fs.xsgj.view.PhotoUploadView;
import com.fs.xsgj.view.WordsEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Writes a work report: title, content, photos and the location. A sent report closes the screen
 * with result code 10; an unsent one is kept as the user's draft (DAILY_ADD, keyed by loginId) and
 * comes back when the screen opens again.
 */
public class GzrbAddActivity extends BaseActivity implements ResponseCallback {
	private ClearEditText titleEdit;
	private WordsEditText contentEdit;
	private PhotoUploadView photoUpload;
	private LocationInfoView locationView;
	private String loginId;
	private boolean sent;

	private void initViews() {
		titleEdit = (ClearEditText) findViewById(R.id.et_title);
		contentEdit = (WordsEditText) findViewById(R.id.et_daily_content);
		contentEdit.setTitleAndMax(R.string.form_text_daily_content,
				getResources().getInteger(R.integer.edittext_max_count));
		photoUpload = (PhotoUploadView) findViewById(R.id.photoupload_zp);
		locationView = (LocationInfoView) findViewById(R.id.location_info);
		loginId = AppPrefs.getInstance(this).getSecureString("loginId", "");
		List photos = new ArrayList();
		DailyRecord draft = new DataQuery(this).getDailyAdd(loginId);
		if (draft != null) {
			titleEdit.setText(draft.title);
			contentEdit.setText(draft.content);
			String[] paths = draft.picPath.split(","), notes = draft.picId.split(",", -1);
			for (int i = 0; i < notes.length; i++) {
				// Only uploaded photos come back; one still uploading was stored with the note "null".
				if (!TextUtils.isEmpty(notes[i]) && !"null".equals(notes[i])) {
					ImageItem item = new ImageItem();
					item.setName(paths[i]);
					item.setNote(notes[i]);
					item.setIndex(photos.size());
					item.setCount(1);
					item.setChecked(true);
					photos.add(item);
				}
			}
		}
		photoUpload.setPhotos(photos, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gzrb_add);
		initViews();
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.home_add_daily);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 24 is the camera, 27 the gallery (PhotoUploadView).
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 24) {
				photoUpload.handleCameraResult(data);
			} else if (requestCode == 27) {
				photoUpload.handleGalleryResult(data);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			String title = titleEdit.getText().toString();
			if (TextUtils.isEmpty(title)) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_daily_title);
			} else if (TextUtils.isEmpty(contentEdit.getText())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_daily_content);
			} else if (photoUpload.getTotalSize() != photoUpload.getPhotos().size()) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_img_upload);
			} else {
				HttpUtils.postWithDialogCallback(this, ApiUrls.addWorklogUrl, new RequestParams(this)
						.buildSubmitReport(title, contentEdit.getText(), photoUpload.getPhotoPaths(), "",
								String.valueOf(locationView.getLongitude()),
								String.valueOf(locationView.getLatitude()), locationView.getAddress(),
								String.valueOf(locationView.getLocationType())), this, 1, true);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		sent = true;
		ToastHelper.getInstance().showConfirmToast(this, new ResponseParser(response).getDesc());
		setResult(10);
		finish();
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}

	/**
	 * Keeps an unsent report as the draft, or drops the draft once sent or emptied. The flag makes
	 * the home screen redraw its draft badge.
	 */
	@Override
	public void finish() {
		String title = titleEdit.getText().toString();
		DbUpdater updater = new DbUpdater(this);
		if (sent || TextUtils.isEmpty(title + contentEdit.getText()) && photoUpload.getPhotos().isEmpty()) {
			updater.deleteDailyAdd(loginId);
		} else {
			updater.saveDailyAdd(loginId, title, contentEdit.getText(),
					String.valueOf(locationView.getLongitude()), String.valueOf(locationView.getLatitude()),
					locationView.getAddress(), String.valueOf(locationView.getLocationType()),
					photoUpload.getPhotos());
		}
		AppPrefs.getInstance(this).putBoolean("isDailyDraft", true);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		locationView.stopLocation();
		super.onDestroy();
	}
}
