/*
 * Shows a manager the work logs of subordinates. onCreate sets the layout and calls initViews,
 * which finds the views and then calls reloadStaffQuery; that method asks for the submit counts
 * and for list page 1 with empty filters. List pages are passed to the parser together with the
 * shared items list and shown through one adapter, and scrolling to the end of a full page asks
 * for the next page with the same filters. The refresh item, the empty-view retry and a result
 * code 11 from the detail screen reload the counts and the list with cleared filters. A search
 * confirm restarts only the list, with the dialog's filters.
 */
package com.fs.xsgj.activity.gzrb;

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
import com.fs.xsgj.adapter.StaffDailyAdapter;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.DailyRecord;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.GzrbManageQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists subordinates' daily work logs in pages and shows counts of staff who did and did not
 * submit. Request code 1 is the list on the onSuccess path and the count on the onResponseSuccess
 * path. Code 2 fetches one log's detail, and code 0 is the search dialog's confirm.
 */
public class GzrbStaffQueryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResponseCallback, ResultCallback, QueryCallback {
	private ListView listView;
	private LinearLayout dailyCountLayout, loadingDataView, loadingPageView;
	private TextView noSubmitText, alreadySubmitText;
	private QueryNoDataView noRecordsView;
	private StaffDailyAdapter adapter;
	/**
	 * Bound to the adapter and never reassigned here; it is only cleared before a page-1 request,
	 * so the adapter built in refreshAdapter stays attached to it.
	 */
	private List<DailyRecord> items = new ArrayList<DailyRecord>();
	/**
	 * totalRecords is the total from the latest list response and gates paging; scrollEnd is one
	 * past the last visible row; pageIndex is the page last requested, starting at 1.
	 */
	private int totalRecords, scrollEnd, pageIndex;
	/**
	 * Current filters: empty after a reload and set from the dialog on confirm. Each next-page
	 * request reuses them, so all pages belong to one search.
	 */
	private String staffName, startDate, endDate;
	private GzrbManageQueryDialog searchDialog;
	
	/**
	 * isReload is true only for page 1, and the loading, list, footer and empty views go along to
	 * HttpUtils with the request.
	 */
	private void queryStaffList(String staffName, String startDate, String endDate, int pageIndex, boolean isReload) {
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildSearchByNameDates(staffName, startDate, endDate, pageIndex);
		HttpUtils.postWithListView(this, ApiUrls.subordinateWorkLogUrl, params, this, 1, pageIndex, isReload, loadingDataView, listView, loadingPageView, noRecordsView);
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingDataView = (LinearLayout) findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) findViewById(R.id.no_records_view);
		dailyCountLayout = (LinearLayout) findViewById(R.id.llay_daily_count);
		noSubmitText = (TextView) findViewById(R.id.tv_no_submit);
		alreadySubmitText = (TextView) findViewById(R.id.tv_already_submit);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// Called only after every view field is set, since the requests it starts pass those views
		// to HttpUtils.
		reloadStaffQuery();
	}
	
	private void reloadStaffQuery() {
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildUserOnly();
		HttpUtils.postWithDialogCallback(this, ApiUrls.workLogCountUrl, params, this, 1, false);
		
		// Clearing items and the filters before asking for page 1 keeps the new list from mixing
		// with rows of an earlier search.
		items.clear();
		staffName = "";
		startDate = "";
		endDate = "";
		pageIndex = 1;
		queryStaffList(staffName, startDate, endDate, pageIndex, true);
	}
	
	/**
	 * The adapter is built once over the shared items list, so later responses only need to
	 * notify it of the change.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new StaffDailyAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void setActionBarTitle() {
		super.getSupportActionBar().setTitle(R.string.activity_title_gzrb_staff);
	}
	
	@Override
	public void onCancel(int requestCode) {
	}
	
	@Override
	public void onConfirm(int requestCode) {
		// Unlike reloadStaffQuery, a search confirm does not refresh the submit counts.
		if (requestCode == 0) {
			items.clear();
			staffName = searchDialog.getStaffName();
			startDate = searchDialog.getStartTime();
			endDate = searchDialog.getEndTime();
			pageIndex = 1;
			queryStaffList(staffName, startDate, endDate, pageIndex, true);
		}
	}
	
	@Override
	public void onFailure(int requestCode, Object errorPayload) {
		// A tap on the empty view reaches onClick, which calls reloadStaffQuery and so drops any
		// search filters.
		noRecordsView.setRetryListener(this);
	}
	
	@Override
	public void onResponseFailure(int requestCode, Object errorPayload) {
		switch (requestCode) {
		case 1: // 日志上报统计
			// A failed count request hides the whole count row.
			dailyCountLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onSuccess(int requestCode, JSONObject response, Object payload) {
		ResponseParser parser = new ResponseParser(response);
		parser.parseWorkReportsWithOrg(items);
		totalRecords = parser.getTotal();
		refreshAdapter();
	}
	
	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object payload) {
		switch (requestCode) {
		case 1: // 日志上报统计
			// The row is shown and then hidden again if the parser reports no success. Each number
			// is followed by the 人 unit, so a count of 3 shows as 3人.
			dailyCountLayout.setVisibility(View.VISIBLE);
			ResponseParser parser = new ResponseParser(response);
			if (parser.isSuccess()) {
				noSubmitText.setText(parser.getInt("noSubmit") + "人");
				alreadySubmitText.setText(parser.getInt("submit") + "人");
			} else {
				dailyCountLayout.setVisibility(View.GONE);
			}
			break;
		case 2: // 根据WID获取日志详细
			Intent intent = new Intent(this, GzrbManageDetailActivity.class);
			// The detail screen receives the whole response as a JSON string and is started under
			// request code 1, which onActivityResult checks.
			intent.putExtra("result", response.toString());
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 11 from the detail screen triggers a full reload. Any other code, such
		// as the cancel result from a back press, leaves the list as it is.
		if (requestCode == 1 && resultCode == 11) {
			reloadStaffQuery();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_records_view:
			reloadStaffQuery();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gzrb_manager_query);
		initViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_query_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fetches the full log by its wid under code 2, and onResponseSuccess opens the detail
		// screen with it.
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildKeyValue("wid", items.get(position).id);
		HttpUtils.postWithDialogCallback(this, ApiUrls.subordinateWorklogByWidUrl, params, this, 2, true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			reloadStaffQuery();
			break;
		case R.id.action_search:
			// A new dialog is made each time, and onConfirm reads its fields.
			searchDialog = new GzrbManageQueryDialog();
			searchDialog.showWithCallback(this, this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with rows 20–29 visible, scrollEnd is 20 + 10 = 30, which equals the adapter
		// count when the last of 30 rows is on screen.
		scrollEnd = firstVisibleItem + visibleItemCount;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling has stopped (state 0), the last row is on
		// screen, the latest response reported a total of exactly 10 and no later page is pending
		// (its footer shows until it answers). The current filters are reused.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollEnd == adapter.getCount() && totalRecords == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			queryStaffList(staffName, startDate, endDate, pageIndex, false);
		}
	}
}
