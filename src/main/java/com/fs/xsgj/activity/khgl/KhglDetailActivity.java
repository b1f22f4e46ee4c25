package com.fs.xsgj.activity.khgl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.ContactAdapter;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.PhotoDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One customer, passed as a JSON string in the "result" extra. Name, address and remark can be
 * edited and saved; the caller reloads on result code 4.
 */
public class KhglDetailActivity extends BaseActivity implements ResponseCallback {
	ResponseParser parser;
	ClearEditText nameEdit, addressEdit, remarkEdit;
	private List<ApiResult> contacts = new ArrayList<ApiResult>();

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_khgl_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_khgl_detail);
		parser = new ResponseParser(getIntent().getStringExtra("result"));
		nameEdit = (ClearEditText) findViewById(R.id.et_client_name);
		nameEdit.setText(parser.getString("customer"));
		addressEdit = (ClearEditText) findViewById(R.id.et_contact_address);
		addressEdit.setText(parser.getString("address"));
		remarkEdit = (ClearEditText) findViewById(R.id.et_remark_info);
		remarkEdit.setText(parser.getString("description"));
		try {
			JSONArray rows = new JSONObject(getIntent().getStringExtra("result")).getJSONArray("contacter");
			for (int i = 0; i < rows.length(); i++) {
				ApiResult contact = new ApiResult();
				contact.setDesc(rows.getJSONObject(i).optString("contacterName"));
				contact.setUrl(rows.getJSONObject(i).optString("contacterPhone"));
				contact.setTitle(rows.getJSONObject(i).optString("contacterPosition"));
				contacts.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ListView) findViewById(R.id.listview)).setAdapter(new ContactAdapter(this, contacts));
		PhotoDownView photoView = (PhotoDownView) findViewById(R.id.photodown_zp);
		photoView.setImgDesc(R.string.form_text_visit_img);
		if (parser.getString("pic").length() > 0) {
			photoView.setImagePaths(parser.getString("pic"));
		} else {
			photoView.setVisibility(View.GONE);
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
			if (nameEdit.getText().toString().trim().length() == 0) {
				ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_client);
			} else {
				com.loopj.android.http.RequestParams params = new RequestParams(this).buildAddVisit(nameEdit.getText().toString().trim(), parser.getString("cid"),
						parser.getString("regionId"), addressEdit.getText().toString().trim(), remarkEdit.getText().toString().trim(), contacts,
						parser.getString("pic"), parser.getString("lon"), parser.getString("lat"));
				HttpUtils.postWithDialogCallback(this, ApiUrls.updateCustomerUrl, params, this, 1, true);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		ToastHelper.getInstance().showConfirmToast(this, "修改客户信息成功");
		setResult(4);
		finish();
	}
}
