/*
 * Shows a paged list of work-log records for other staff, with a row counting who has and has not
 * submitted, and opens one record's detail on tap. reload clears the filters and sends two
 * requests: a count request handled in onResponseSuccess or onResponseFailure with flag 1, and the
 * first list page, whose parsed rows arrive in onSuccess. The search dialog's onConfirm replaces
 * staffName, startTime and endTime and restarts at page 1. An idle scroll at the end of the list
 * asks for the next page with the same filters. items, pageIndex, total and the filter strings are
 * shared across these paths, so each new query clears items and resets pageIndex before loading.
 */
package com.fs.xsgj.fragment.gzrb;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.gzrb.GzrbManageDetailActivity;
import com.fs.xsgj.adapter.StaffDailyAdapter;
import com.fs.xsgj.fragment.BaseFragment;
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

public class GzrbManageQueryFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ResponseCallback, ResultCallback,
		QueryCallback {
	private View rootView; // 缓存Fragment view
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private LinearLayout dailyCountLayout;
	private QueryNoDataView noRecordsView;
	private TextView noSubmitText;
	private TextView alreadySubmitText;
	private StaffDailyAdapter adapter;
	/**
	 * Rows shown by the list. The adapter is created with this same list object, so the list is
	 * cleared and refilled in place and never replaced.
	 */
	private List<DailyRecord> items = new ArrayList<DailyRecord>();
	/**
	 * Total reported by the last parsed page. onScrollStateChanged loads another page only while
	 * it equals 10.
	 */
	private int total;
	/**
	 * One past the last visible row, rewritten on every scroll callback. It is compared with the
	 * adapter count to detect that the end of the list is on screen.
	 */
	private int scrollEnd;
	/**
	 * 1-based number of the newest page requested. reload and onConfirm reset it to 1, and each
	 * extra page raises it by one.
	 */
	private int pageIndex;
	private GzrbManageQueryDialog queryDialog;
	/**
	 * Filters of the active query, kept so later pages are requested with the same values as page
	 * 1. They are empty strings after reload.
	 */
	private String staffName;
	private String startTime;
	private String endTime;

	public static GzrbManageQueryFragment newInstance() {
		return new GzrbManageQueryFragment();
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		loadingDataView = (LinearLayout) view
				.findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) view
				.findViewById(R.id.loading_page_view);
		dailyCountLayout = (LinearLayout) view
				.findViewById(R.id.llay_daily_count);
		noRecordsView = (QueryNoDataView) view.findViewById(R.id.no_records_view);
		noSubmitText = (TextView) view.findViewById(R.id.tv_no_submit);
		alreadySubmitText = (TextView) view.findViewById(R.id.tv_already_submit);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Builds the name-and-dates search for one page and posts it with flag 1, passing HttpUtils
	 * the loading, list, footer and empty views. isOnCreate is true for the first page of a query
	 * and false for an appended page.
	 */
	private void loadPage(String staffName, String startTime, String endTime,
			int pageIndex, boolean isOnCreate) {
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity())
				.buildSearchByNameDates(staffName, startTime, endTime, pageIndex);
		HttpUtils.postWithListView(getSherlockActivity(),
				ApiUrls.subordinateWorkLogUrl, params, this, 1, pageIndex,
				isOnCreate, loadingDataView, listView, loadingPageView,
				noRecordsView);
	}

	/**
	 * The count answer is handled in onResponseSuccess, case 1, which shows or hides the summary
	 * row.
	 */
	private void reload() {
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity())
				.buildUserOnly();
		HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.workLogCountUrl, params,
				this, 1, false);

		// Filters are cleared and paging restarts, so the list shows the unfiltered first page
		// again.
		items.clear();
		staffName = "";
		startTime = "";
		endTime = "";
		pageIndex = 1;
		loadPage(staffName, startTime, endTime, pageIndex, true);
	}

	/**
	 * The first successful page creates and attaches the adapter. Later pages only notify it,
	 * because it already holds items.
	 */
	private void bindAdapter() {
		if (adapter == null) {
			adapter = new StaffDailyAdapter(getSherlockActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int type) {
		if (type == 0) { // 确定
			// Starts a new search: it drops the old rows, copies the dialog's filters so later
			// pages reuse them, and asks for page 1.
			items.clear();
			staffName = queryDialog.getStaffName();
			startTime = queryDialog.getStartTime();
			endTime = queryDialog.getEndTime();
			pageIndex = 1;
			loadPage(staffName, startTime, endTime, pageIndex, true);
		}
	}

	@Override
	public void onCancel(int cancel) {

	}

	@Override
	public void onResponseFailure(int flag, Object tag) {
		// Only the count request (flag 1) changes the view on failure: the summary row is hidden.
		switch (flag) {
		case 1:
			dailyCountLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onResponseSuccess(int flag, JSONObject json, Object tag) {
		switch (flag) {
		case 1:
			// The row is shown first and hidden again below when the parser reports no success.
			// Example: noSubmit 3 and submit 7 show "3人" and "7人".
			dailyCountLayout.setVisibility(View.VISIBLE);
			ResponseParser parser = new ResponseParser(json);
			if (parser.isSuccess()) {
				noSubmitText.setText(parser.getInt("noSubmit") + "人");
				alreadySubmitText.setText(parser.getInt("submit") + "人");
			} else {
				dailyCountLayout.setVisibility(View.GONE);
			}
			break;
		// Flag 2 is the single-record request from onItemClick. Its whole JSON goes to the detail
		// screen as a string extra, and that screen is started with request code 1, which
		// onActivityResult checks.
		case 2:
			Intent intent = new Intent(getActivity(), GzrbManageDetailActivity.class);
			intent.putExtra("result", json.toString());
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onFailure(int flag, Object tag) {
		// A failed list page arms the empty view, so a tap on it reaches onClick and calls reload.
		noRecordsView.setRetryListener(this);
	}

	/**
	 * Parses the page into items, keeps the reported total for the paging check, then creates or
	 * refreshes the adapter.
	 */
	@Override
	public void onSuccess(int flag, JSONObject json, Object tag) {
		ResponseParser parser = new ResponseParser(json);
		parser.parseWorkReportsWithOrg(items);
		total = parser.getTotal();
		bindAdapter();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits until the host activity exists, because every request helper call
		// takes getActivity() or getSherlockActivity().
		reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 from the detail screen started in onResponseSuccess triggers a full
		// reload, counts included.
		if (requestCode == 1 && resultCode == 11) {
			reload();
		}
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHasOptionsMenu(true);

		// The layout is inflated once here and reused by onCreateView. Because attachToRoot is
		// false, the pager only supplies layout parameters.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		rootView = inflater.inflate(R.layout.activity_gzrb_manager_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(rootView);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.ab_query_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 复用缓存的View，返回前先从原父容器中移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// A view may have only one parent. It is removed from the old parent before it is
			// returned.
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Fetches the tapped entry by its wid. The answer arrives in onResponseSuccess with flag 2.
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity())
				.buildKeyValue("wid", items.get(position).id);
		HttpUtils.postWithDialogCallback(getActivity(),
				ApiUrls.subordinateWorklogByWidUrl, params, this, 2, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Refresh clears the filters as well as the rows.
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			// A new dialog is built for every search, and onConfirm reads the filters from the
			// newest one.
			queryDialog = new GzrbManageQueryDialog();
			queryDialog.showWithCallback(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible row 5 with 5 rows on screen gives scrollEnd 10.
		scrollEnd = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The end check runs only when scrolling comes to rest, not on every scroll frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: 10 loaded rows and scrollEnd 10 means the bottom row is showing.
			if (scrollEnd == adapter.getCount()) {
				// Paging stops unless the last parsed total equals 10 and no later page is pending
				// (its footer shows until it answers).
				if (total != 10 || loadingPageView.getVisibility() == View.VISIBLE)
					return;

				pageIndex += 1;
				// Making the footer visible before the request is what the guard above checks to
				// block a second request for the same page.
				loadingPageView.setVisibility(View.VISIBLE);
				loadPage(staffName, startTime, endTime, pageIndex, false);
			}
		}
	}
}
