package com.fs.xsgj.activity.gzrb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

/**
 * A subordinate's work report with its author and an approval box. A sent approval closes the
 * screen with result code 11.
 */
public class GzrbManageDetailActivity extends GzrbDetailActivity implements ResponseCallback {

	private WordsEditText approvalEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView staffView = (TextView) findViewById(R.id.tv_staff_name);
		staffView.setText(parser.getString("fullName") + "  " + parser.getString("orgName"));
		staffView.setVisibility(View.VISIBLE);
		approvalEdit = (WordsEditText) findViewById(R.id.et_approval);
		approvalEdit.setTitleAndMax(R.string.form_text_approval,
				getResources().getInteger(R.integer.edittext_max_count));
		approvalEdit.setVisibility(View.VISIBLE);
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_gzrb_manage_detail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			if (TextUtils.isEmpty(approvalEdit.getText())) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_approval);
			} else {
				HttpUtils.postWithDialogCallback(this, ApiUrls.workLogApprovalUrl, new RequestParams(this)
						.buildApproveWork(parser.getString("wid"), approvalEdit.getText()), this, 1, true);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		ToastHelper.getInstance().showConfirmToast(this, new ResponseParser(response).getDesc());
		setResult(11);
		finish();
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}
}
