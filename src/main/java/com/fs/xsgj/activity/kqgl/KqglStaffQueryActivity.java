/*
 * Lists subordinates' attendance records page by page, with late and leave-early counters above
 * the list. refresh and onConfirm reset items and pageIndex to 1 and call loadData with the filter
 * fields. onSuccess appends each page to the shared items list and hands it to refreshAdapter, and
 * onScrollStateChanged asks for the next page. The counters come from a separate request that only
 * refresh sends. The first load, the retry view and the refresh menu item all go through refresh,
 * so each of them drops any search filters.
 */
package com.fs.xsgj.activity.kqgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.AttendanceQueryAdapter;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.ShopInfo;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.AttendanceQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 员工考勤查询
 */
public class KqglStaffQueryActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResponseCallback, ResultCallback,
		QueryCallback {

	private ListView listView;

	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private LinearLayout countLayout;
	private QueryNoDataView noRecordsView;
	private TextView lateCountView, leaveEarlyCountView;

	private AttendanceQueryAdapter adapter;
	/**
	 * Shared with the adapter; rows of every loaded page accumulate here, and onItemClick casts
	 * each one to ShopInfo by list position.
	 */
	private List items = new ArrayList();

	/**
	 * Used until the first list response replaces it. The adapter receives the value of each first
	 * page.
	 */
	private String type = "2";
	private String startDate = "", endDate = "", staffName = "", state = "0";
	/**
	 * pageSize holds the total from the latest list response, not a fixed size; lastVisibleIndex
	 * is the number of rows up to and including the last visible one.
	 */
	private int pageSize, pageIndex, lastVisibleIndex;

	private AttendanceQueryDialog searchPopup;

	private void loadData(String staffName, String startDate, String endDate, int pageIndex,
			boolean showDialog) {
		// The state filter is read from the field rather than passed in, so callers set state
		// before calling; the other filters arrive as arguments.
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildSearchByNameDatesState(staffName, startDate, endDate, pageIndex, state);
		// showDialog is true for first pages and false for later pages, where the footer view
		// already shows that loading is under way.
		HttpUtils.postWithListView(this, ApiUrls.subordinateDutyLogUrl, params, this,
				1, pageIndex, showDialog, loadingDataView, listView, loadingPageView,
				noRecordsView);
	}

	private void bindViews() {
		this.listView = (ListView) findViewById(R.id.listview);
		this.loadingDataView = (LinearLayout) findViewById(R.id.loading_data_view);
		this.loadingPageView = (LinearLayout) findViewById(R.id.loading_page_view);
		this.countLayout = (LinearLayout) findViewById(R.id.llay_count);
		this.noRecordsView = (QueryNoDataView) findViewById(R.id.no_records_view);
		this.lateCountView = (TextView) findViewById(R.id.tv_later_count);
		this.leaveEarlyCountView = (TextView) findViewById(R.id.tv_leave_early_count);

		this.listView.setOnScrollListener(this);
		this.listView.setOnItemClickListener(this);
		// Runs only after the views above are found and their listeners set, and fires both the
		// counter and the first list request.
		refresh();
	}

	/**
	 * Reloads the late/early counters (answered in onResponseSuccess/onResponseFailure) and restarts the list
	 * from page 1 with every filter cleared. Rows are cleared first so page 1 does not land after
	 * the old rows.
	 */
	private void refresh() {
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildUserOnly();
		HttpUtils.postWithDialogCallback(this, ApiUrls.dutyLogCountUrl, params, this, 1,
				false);
		items.clear();
		staffName = "";
		startDate = "";
		endDate = "";
		state = "0";
		pageIndex = 1;
		loadData(staffName, startDate, endDate, pageIndex, true);
	}

	/**
	 * The adapter is built over the shared items list for each first page, with that response's
	 * type. Later pages only notify it.
	 */
	private void refreshAdapter() {
		if (adapter == null || pageIndex == 1) {
			// For example, a first page with type "1" builds an adapter with "1"; if page 2
			// returns another type, only the type field used by onItemClick changes, not the
			// adapter.
			adapter = new AttendanceQueryAdapter(this, items, type);
			listView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	@Override
	public void setActionBarTitle() {
		super.getSupportActionBar().setTitle(R.string.activity_title_kqgl_staff);
	}

	@Override
	public void onConfirm(int requestCode) {
		switch (requestCode) {
		case 0:
			// Only request code 0 is handled. Search results restart from page 1 with the dialog's
			// filters, and the counters are not reloaded.
			items.clear();
			staffName = searchPopup.getStaffName();
			startDate = searchPopup.getStartTime();
			endDate = searchPopup.getEndTime();
			state = searchPopup.getSelectedType();
			pageIndex = 1;
			loadData(staffName, startDate, endDate, pageIndex, true);
			break;
		}
	}

	@Override
	public void onCancel(int requestCode) {

	}

	@Override
	public void onResponseFailure(int requestCode, Object response) {
		// A failed count request hides only the counter row; the list is left as it is.
		countLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object values) {
		// Shown first, then hidden again if the parser reports no success, so the row stays only
		// for a valid answer.
		countLayout.setVisibility(View.VISIBLE);
		ResponseParser parser = new ResponseParser(response);
		if (parser.isSuccess()) {
			lateCountView.setText(parser.getInt("late") + "人次");
			leaveEarlyCountView.setText(parser.getInt("Leave_early") + "人次");
		} else
			countLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int requestCode, Object response) {
		// A tap on the retry view lands in onClick, which runs refresh and so also clears the
		// filters and reloads the counters.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int requestCode, JSONObject response, Object values) {
		ResponseParser parser = new ResponseParser(response);
		// Every list response overwrites type, later pages included, and onItemClick passes that
		// value on.
		type = parser.getString("type");
		parser.parseAttendanceWithOrg(items);
		// For example, responses reporting 10, 10 and then 3 load three pages, and paging stops
		// after the third.
		pageSize = parser.getTotal();
		refreshAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_records_view:
			refresh();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kqgl_manager_query);

		bindViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_query_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refresh();
			break;
		case R.id.action_search:
			searchPopup = new AttendanceQueryDialog();
			// searchPopup is assigned before showQuery, because onConfirm reads the chosen filters
			// back from it.
			searchPopup.showQuery(this, this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Intent intent = new Intent(this, KqglManageDetailActivity.class);
		// index is the list position, and it matches items because the adapter is built over that
		// same list.
		intent.putExtra("type", type);
		intent.putExtra("result", (ShopInfo) items.get(index));
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, 5 as first visible and 6 visible gives 11, which equals an adapter count of
		// 11 once the last row shows.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is fetched only when scrolling stops at the bottom, the last response
		// reported 10 and no later page is pending (its footer shows until it answers). Any other
		// value treats the list as complete.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount() && pageSize == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex += 1;
			loadingPageView.setVisibility(View.VISIBLE);
			loadData(staffName, startDate, endDate, pageIndex, false);
		}
	}
}
