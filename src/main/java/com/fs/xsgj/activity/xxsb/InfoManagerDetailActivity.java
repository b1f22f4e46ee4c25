package com.fs.xsgj.activity.xxsb;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

/**
 * A subordinate's report with its approval; approving returns result code 15.
 */
public class InfoManagerDetailActivity extends InfoDetailActivity implements ResponseCallback {
	private WordsEditText approvalInput;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_xxsb_manager_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		approvalInput = (WordsEditText) findViewById(R.id.et_approval);
		approvalInput.setTitleAndMax(R.string.form_text_approval, getResources().getInteger(R.integer.edittext_max_count));
		approvalInput.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			com.loopj.android.http.RequestParams params = new RequestParams(this).buildApproveBid(parser.getString("bid"), approvalInput.getText());
			HttpUtils.postWithDialogCallback(this, ApiUrls.businessApprovalUrl, params, this, 1, true);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		ToastHelper.getInstance().showConfirmToast(this, "审批成功");
		setResult(15);
		finish();
	}
}
