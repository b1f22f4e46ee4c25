/*
 * Lists the user's attendance records one page at a time from checkListByUidUrl. reload clears the
 * list and the filters and asks for page 1 without a state. A confirmed search dialog sets start
 * date, end date and state, then asks for page 1 with them. Scrolling to the bottom asks for the
 * next page with the current filters. Every reply goes to onSuccess, which takes the record type,
 * hands dataList to the parser to fill, and rebuilds or notifies the adapter. The add item opens
 * KqdkActivity for result, and its result code 1 triggers reload.
 */
package com.fs.xsgj.activity.kqgl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.AttendanceSimpleAdapter;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.ReportQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KqdkQueryActivity extends BaseActivity implements OnClickListener,
		OnScrollListener, ResultCallback, QueryCallback{

	private ListView listView;
	private LinearLayout loadingView;
	private LinearLayout loadingPageView;
	private QueryNoDataView noRecordsView;
	private AttendanceSimpleAdapter adapter;

	/**
	 * Holds parser.getTotal() from the last reply; the scroll handler asks for another page only
	 * while it equals 10.
	 */
	private int pageSize;
	private int lastVisibleIndex; // 当前窗口可见项最后一项的index
	/**
	 * 1-based page number of the latest request. reload and a search reset it to 1, and it is
	 * raised by one before each further page.
	 */
	private int pageIndex;
	/**
	 * Shared with the adapter. It is cleared only by reload and a new search, so it keeps earlier
	 * pages' rows while later pages load.
	 */
	private List dataList = new ArrayList();
	
	private ReportQueryDialog searchDialog;
	
	/**
	 * Record type of the latest reply, handed to each new adapter; it starts at "2".
	 */
	private String type = "2";
	private String placeholderText = "";
	private String startDate = "";
	private String endDate = "";
	/**
	 * Current filters. reload resets them to empty dates and state "0", and paging reuses whatever
	 * is set.
	 */
	private String state = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kqgl_query);
		initViews();
	}

	/**
	 * Filtered request used by the search and by paging. postWithListView gets the loading, list,
	 * footer and no-records views along with pageIndex and showLoadingPage; paging passes false.
	 */
	private void queryRecords(String startDate, String endDate, int pageIndex,
			String state, boolean showLoadingPage) {
		com.loopj.android.http.RequestParams params = new RequestParams(this)
				.buildSearchByDatesState(startDate, endDate, pageIndex, state);
		Log.e("KqdkQueryActivity", params.toString());
		HttpUtils.postWithListView(this, ApiUrls.checkListByUidUrl, params,
				this, 1, pageIndex, showLoadingPage, loadingView, listView,
				loadingPageView, noRecordsView);
	}

	/**
	 * Used for the first page after a reload. It sends no type.
	 */
	private void loadPage(String startDate, String endDate, int pageIndex,
			boolean showLoadingPage) {
		com.loopj.android.http.RequestParams params = new RequestParams(this)
				.buildSearchRecords(startDate, endDate, pageIndex);
		HttpUtils.postWithListView(this, ApiUrls.checkListByUidUrl, params,
				this, 1, pageIndex, showLoadingPage, loadingView, listView,
				loadingPageView, noRecordsView);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingView = (LinearLayout) findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) findViewById(R.id.no_records_view);

		listView.setOnScrollListener(this);

		reload();
	}
	
	/**
	 * Also drops the search filters, so refresh, retry and a returning KqdkActivity all show the
	 * unfiltered first page.
	 */
	private void reload() {
		dataList.clear();
		pageIndex = 1;
		startDate = "";
		endDate = "";
		state = "0";
		loadPage(startDate, endDate, pageIndex, true);
	}
	
	private void refreshAdapter() {
		if (adapter == null || pageIndex == 1) {
			// The adapter is built for each first page, with the type of that response. Later
			// pages only notify it.
			adapter = new AttendanceSimpleAdapter(this, dataList, type);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess(int actionId, JSONObject response, Object extraObject) {
		ResponseParser parser = new ResponseParser(response);
		type = parser.getString("type");
		parser.parseAttendance(dataList);
		pageSize = parser.getTotal();
		refreshAdapter();
	}

	/**
	 * Routes the no-records view's retry to onClick, which reloads without filters.
	 */
	@Override
	public void onFailure(int actionId, Object extraObject) {
		noRecordsView.setRetryListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.ab_main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			Intent intent = new Intent(this, KqdkActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			searchDialog = new ReportQueryDialog();
			searchDialog.showQuery(this, this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_records_view:
			reload();
			break;
		}
	}

	@Override
	public void onConfirm(int type) {
		// Only type 0 starts a search. The dialog's dates and selected type become the filters
		// kept for later pages.
		if(type == 0) {
			dataList.clear();
			startDate = searchDialog.getStartTime();
			endDate = searchDialog.getEndTime();
			state = searchDialog.getSelectedType();
			pageIndex = 1;
			queryRecords(startDate, endDate, pageIndex, state, true);
		}
	}

	@Override
	public void onCancel(int type) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index one past the last visible row. For example, rows 5 to 9 on screen give 5 + 5 = 10,
		// which matches a 10-row adapter and lets onScrollStateChanged fetch the next page.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only an idle scroll that ends on the last row loads the next page, and only while no
		// later page is pending (its footer shows until it answers).
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount() && pageSize == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			queryRecords(startDate, endDate, pageIndex, state, false);
		}
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_kqgl_my);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the add screen, and KqdkActivity sets result 1 only after a successful
		// post.
		if(requestCode == 1) {
			if(resultCode == 1) {
				reload();
			}
		}
	}
}
