package com.fs.xsgj.activity.dzgg;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.RemindAdapter;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.KeyValue;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 日程提醒界面: pages of ten of the user's coming reminders; a row opens RemindDetailActivity.
 */
public class RemindQueryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ResultCallback {
	List<KeyValue> items = new ArrayList<KeyValue>();
	ListView listView;
	LinearLayout loadingDataView;
	LinearLayout loadingPageView;
	QueryNoDataView noRecordsView;
	private RemindAdapter adapter;
	int pageIndex;
	private int lastVisibleIndex;
	private int lastCount;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_remind);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rwjb_yjrw_query);
		listView = (ListView) findViewById(R.id.listview);
		loadingDataView = (LinearLayout) findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) findViewById(R.id.no_records_view);
		listView.setOnScrollListener(this);
		reload();
	}

	void reload() {
		items.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		pageIndex = 1;
		loadPage(true);
	}

	void loadPage(boolean isLoading) {
		HttpUtils.postWithListView(this, ApiUrls.remindByUidUrl, new RequestParams(this).buildPage(pageIndex),
				this, 1, pageIndex, isLoading, loadingDataView, listView, loadingPageView, noRecordsView);
	}

	void parse(ResponseParser parser) {
		parser.parseDiaries(items);
	}

	@Override
	public void onSuccess(int requestCode, JSONObject response, Object params) {
		ResponseParser parser = new ResponseParser(response);
		parse(parser);
		lastCount = parser.getTotal();
		if (adapter == null) {
			adapter = new RemindAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int requestCode, Object params) {
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onClick(View v) {
		reload();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A full page of 10 means more may follow, once no page is pending.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == items.size() && lastCount == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			loadPage(false);
		}
	}
}
