package com.fs.xsgj.activity.dzgg;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.dialog.QueryCallback;
import com.fs.xsgj.view.dialog.RemindQueryDialog;

/**
 * 备忘提醒界面: all the user's reminders, newest first, searched by dates.
 */
public class RemindAllQueryActivity extends RemindQueryActivity implements QueryCallback {
	private RemindQueryDialog searchDialog;
	private String startTime = "";
	private String endTime = "";

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_remind_all);
	}

	@Override
	void loadPage(boolean isLoading) {
		HttpUtils.postWithListView(this, ApiUrls.remindListUrl, new RequestParams(this).buildSearchByDate(startTime, endTime, pageIndex),
				this, 1, pageIndex, isLoading, loadingDataView, listView, loadingPageView, noRecordsView);
	}

	@Override
	void parse(ResponseParser parser) {
		parser.parseDiaryItems(items);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_query_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			startTime = "";
			endTime = "";
			reload();
		} else if (item.getItemId() == R.id.action_search) {
			searchDialog = new RemindQueryDialog();
			searchDialog.showQuery(this, this);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfirm(int mode) {
		startTime = searchDialog.getStartTime();
		endTime = searchDialog.getEndTime();
		reload();
	}

	@Override
	public void onCancel(int mode) {
	}
}
