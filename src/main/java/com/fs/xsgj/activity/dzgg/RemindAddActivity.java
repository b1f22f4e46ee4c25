package com.fs.xsgj.activity.dzgg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.service.RemindService;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.DateTimePicker;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

/**
 * 新增提醒界面: a future time and the content; once stored it arms the local alarm and returns 15.
 */
public class RemindAddActivity extends BaseActivity implements ResponseCallback {
	private DateTimePicker remindDatePicker;
	private WordsEditText remindInput;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_remind_add);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_add);
		remindDatePicker = new DateTimePicker(this, (TextView) findViewById(R.id.tv_remind_date));
		remindInput = (WordsEditText) findViewById(R.id.et_remind_content);
		remindInput.setTitleAndMax(R.string.form_text_remind_content, getResources().getInteger(R.integer.edittext_max_count));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			if (!remindDatePicker.isAfterNow(remindDatePicker.getDateTime())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_remind_time);
			} else if (TextUtils.isEmpty(remindInput.getText())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_remind_content);
			} else {
				HttpUtils.postWithDialogCallback(this, ApiUrls.addRemindUrl,
						new RequestParams(this).buildSetReminder(remindDatePicker.getDateTime(), remindInput.getText()), this, 1, true);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		AppPrefs.getInstance(this).putSecureString("remindTime", remindDatePicker.getDateTime());
		AppPrefs.getInstance(this).putSecureString("remindContent", remindInput.getText());
		startService(new Intent(this, RemindService.class));
		ToastHelper.getInstance().showConfirmToast(this, new ResponseParser(response).getDesc());
		// Result 15 reloads the home's notices; the isRefreshRemind flag as well would reload them a
		// second time on resume, and the two replies would list everything twice.
		setResult(15);
		finish();
	}
}
