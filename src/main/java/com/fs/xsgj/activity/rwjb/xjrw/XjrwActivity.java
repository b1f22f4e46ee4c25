package com.fs.xsgj.activity.rwjb.xjrw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.DateTimePicker;
import com.fs.xsgj.view.PhotoUploadView;
import com.fs.xsgj.view.SelectSpinnerHelper;
import com.fs.xsgj.view.StaffSelectView;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

/**
 * 下达任务界面: assignees, level, end time, content and photos; returns 12 once the task is sent.
 * Extras "staffId" and "staffName" fix the assignee.
 */
public class XjrwActivity extends BaseActivity implements ResponseCallback {
	private StaffSelectView staffView;
	private SelectSpinnerHelper levelSpinner;
	private DateTimePicker endTimePicker;
	private WordsEditText contentInput;
	private PhotoUploadView photoUpload;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_rwjb_xjrw);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rwjb_xjrw);
		staffView = (StaffSelectView) findViewById(R.id.staff_view);
		staffView.setStaff(getIntent().getStringExtra("staffId"), getIntent().getStringExtra("staffName"));
		levelSpinner = new SelectSpinnerHelper(this, (Spinner) findViewById(R.id.sp_level), "levelType");
		endTimePicker = new DateTimePicker(this, (TextView) findViewById(R.id.tv_end_time));
		contentInput = (WordsEditText) findViewById(R.id.et_task_content);
		contentInput.setTitleAndMax(R.string.form_text_task_content, getResources().getInteger(R.integer.edittext_max_count));
		photoUpload = (PhotoUploadView) findViewById(R.id.photoupload_zp);
		photoUpload.setPhotos(null, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 14) {
			staffView.setStaffInfo((ApiResult) data.getSerializableExtra("info"));
		} else if (Activity.RESULT_OK == resultCode) {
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
			if (TextUtils.isEmpty(staffView.getStaffId())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_task_staff);
			} else if (TextUtils.isEmpty(contentInput.getText())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_task_content);
			} else if (photoUpload.getTotalSize() != photoUpload.getPhotos().size()) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_img_upload);
			} else {
				com.loopj.android.http.RequestParams params = new RequestParams(this).buildAddTask(levelSpinner.getSelectedId(),
						staffView.getStaffId(), endTimePicker.getDateTime(), contentInput.getText(), photoUpload.getPhotoPaths());
				HttpUtils.postWithDialogCallback(this, ApiUrls.addTaskUrl, params, this, 1, true);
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
		setResult(12);
		finish();
	}
}
