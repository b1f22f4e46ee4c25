package com.fs.xsgj.activity.rwjb.dbrw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.LocationInfoView;
import com.fs.xsgj.view.PhotoDownView;
import com.fs.xsgj.view.PhotoUploadView;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

/**
 * 待办任务办理界面: shows the task passed as "result" and sends its result, photos and location;
 * returns 13 when the task is done.
 */
public class DbrwDetailActivity extends BaseActivity implements ResponseCallback {
	private ResponseParser task;
	private WordsEditText resultInput;
	private PhotoUploadView photoUpload;
	private LocationInfoView locationView;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_rwjb_dbrw_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rwjb_dbrw_detail);
		task = new ResponseParser(getIntent().getStringExtra("result"));
		String level = task.getString("priority");
		((TextView) findViewById(R.id.tv_level)).setText("1".equals(level) ? "低" : "2".equals(level) ? "中" : "3".equals(level) ? "高" : "");
		((TextView) findViewById(R.id.tv_start_time)).setText(task.getString("startTime"));
		((TextView) findViewById(R.id.tv_end_time)).setText(task.getString("endTime"));
		((TextView) findViewById(R.id.tv_content)).setText(task.getString("content"));
		PhotoDownView addImages = (PhotoDownView) findViewById(R.id.photodown_add_task);
		addImages.setImgDesc(R.string.form_text_add_tast_img);
		if (TextUtils.isEmpty(task.getString("startPic"))) {
			addImages.setVisibility(View.GONE);
		} else {
			addImages.setImagePaths(task.getString("startPic"));
		}
		resultInput = (WordsEditText) findViewById(R.id.et_task_result);
		resultInput.setTitleAndMax(R.string.form_text_task_result, getResources().getInteger(R.integer.edittext_max_count));
		photoUpload = (PhotoUploadView) findViewById(R.id.photoupload_zp);
		photoUpload.setPhotos(null, true);
		locationView = (LocationInfoView) findViewById(R.id.location_info);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			if (TextUtils.isEmpty(resultInput.getText())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_task_result);
			} else if (photoUpload.getTotalSize() != photoUpload.getPhotos().size()) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_img_upload);
			} else {
				com.loopj.android.http.RequestParams params = new RequestParams(this).buildFinishTask(task.getString("tid"),
						resultInput.getText(), String.valueOf(locationView.getLongitude()), String.valueOf(locationView.getLatitude()),
						locationView.getAddress(), String.valueOf(locationView.getLocationType()), photoUpload.getPhotoPaths());
				HttpUtils.postWithDialogCallback(this, ApiUrls.updateTaskUrl, params, this, 1, true);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		ToastHelper.getInstance().showConfirmToast(this, new ResponseParser(response).getDesc());
		AppPrefs.getInstance(this).putBoolean("isReplyTask", true);
		setResult(13);
		finish();
	}

	@Override
	protected void onDestroy() {
		locationView.stopLocation();
		super.onDestroy();
	}
}
