package com.fs.xsgj.activity.rwjb.xjrw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.PersonSelectAdapter;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择人员界面: the subordinates, checked by "staffName"; returns 14 with an ApiResult "info"
 * (token = ids, desc = names). With extra "location" a tap returns that one person.
 */
public class SelectStaffActivity extends BaseActivity implements ResponseCallback, AdapterView.OnItemClickListener {
	private List<ApiResult> items = new ArrayList<ApiResult>();
	private PersonSelectAdapter adapter;
	private ListView listView;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_select_staff);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		HttpUtils.postWithDialogCallback(this, ApiUrls.subordinateOperatorUrl, new RequestParams(this).buildUserOnly(), this, 1, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!getIntent().hasExtra("location")) {
			getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			ApiResult staff = new ApiResult();
			staff.setToken(adapter.getSelectedIds());
			staff.setDesc(adapter.getSelectedNames());
			finishWith(staff);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getIntent().hasExtra("location")) {
			finishWith(items.get(position));
		} else {
			items.get(position).setSuccess(!items.get(position).isSuccess());
			adapter.notifyDataSetChanged();
		}
	}

	private void finishWith(ApiResult staff) {
		setResult(14, new Intent().putExtra("info", staff));
		finish();
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
		new ResponseParser(response).parseStaffInfo(items);
		adapter = new PersonSelectAdapter(this, items);
		adapter.checkBySelection(getIntent().getStringExtra("staffName"));
		listView.setAdapter(adapter);
	}
}
