/*
 * Shows the current user's attendance records from checkListByUidUrl, one page at a time, with a
 * search by date range and state through ReportQueryDialog. reload, onConfirm and
 * onScrollStateChanged each set the shared filter fields and pageIndex, then call loadData.
 * HttpUtils.postWithListView answers in onSuccess or onFailure, where parsed rows are appended to
 * items and updateList binds them. The root view is inflated once in onCreate and returned by each
 * onCreateView, so the view fields stay valid when the view is recreated.
 */
package com.fs.xsgj.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.AttendanceSimpleAdapter;
import com.fs.xsgj.activity.kqgl.KqdkActivity;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.QueryCallback;
import com.fs.xsgj.view.dialog.ReportQueryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AttendanceListFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, ResultCallback,
		QueryCallback {
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private QueryNoDataView noRecordsView;
	private AttendanceSimpleAdapter adapter;
	/**
	 * Holds parser.getTotal() from the latest response; onScrollStateChanged requests another page
	 * only while this is exactly 10.
	 */
	private int pageSize;
	/**
	 * One past the index of the last visible row. For example, firstVisibleItem 3 plus 7 visible
	 * rows gives 10, which matches an adapter holding 10 rows.
	 */
	private int lastVisibleItem;
	/**
	 * Page number starting at 1. reload and onConfirm reset it, and each scroll load increments
	 * it.
	 */
	private int pageIndex;
	private View rootView;
	private ReportQueryDialog searchDialog;
	/**
	 * Shared by the parser, which appends into it, and the adapter, which reads it. It is cleared
	 * before every first-page request.
	 */
	private List items = new ArrayList();
	/**
	 * Used until the first response replaces it in onSuccess.
	 */
	private String attendanceType = "2";
	private String startDate = "";
	private String endDate = "";
	/**
	 * Sent as the state filter on every request, including scroll pages, so a search's state
	 * carries over to its later pages.
	 */
	private String state = "0";
	
	public static AttendanceListFragment newInstance() {
		AttendanceListFragment fragment = new AttendanceListFragment();
		return fragment;
	}
	
	/**
	 * Called from onCreate on the freshly inflated root. Only a scroll listener is set, so rows
	 * have no click action here.
	 */
	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		loadingDataView = (LinearLayout) view
				.findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) view
				.findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) view.findViewById(R.id.no_records_view);
		
		listView.setOnScrollListener(this);
	}
	
	/**
	 * The same request id 1 is used for every page. showDialog is true for first pages and false
	 * for scroll pages, where only the footer shows. The state filter comes from the field, not
	 * from a parameter.
	 */
	private void loadData(String startTime, String endTime, int page, boolean showDialog) {
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity()).buildSearchByDatesState(startTime, endTime, page, state);
		HttpUtils.postWithListView(getSherlockActivity(), ApiUrls.checkListByUidUrl, params,
				this, 1, page, showDialog, loadingDataView, listView,
				loadingPageView, noRecordsView);
	}
	
	/**
	 * Clears the date range and type and restarts at page 1. Items are emptied before the request
	 * so new rows do not follow stale ones.
	 */
	private void reload() {
		items.clear();
		pageIndex = 1;
		startDate = "";
		endDate = "";
		state = "0";
		loadData(startDate, endDate, pageIndex, true);
	}
	
	private void updateList() {
		if (adapter == null || pageIndex == 1) {
			// The adapter is built for each first page, with the attendanceType of that response;
			// later pages only notify it.
			adapter = new AttendanceSimpleAdapter(getSherlockActivity(), items,
					attendanceType);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int type) {
		// Only type 0 starts a search; any other value leaves the list and filters unchanged.
		if (type == 0) {
			items.clear();
			// searchDialog is the instance created by the action_search menu item, which is the
			// dialog that calls back here.
			startDate = searchDialog.getStartTime();
			endDate = searchDialog.getEndTime();
			state = searchDialog.getSelectedType();
			pageIndex = 1;
			
			loadData(startDate, endDate, pageIndex, true);
		}
	}

	@Override
	public void onFailure(int requestId, Object extra) {
		// Lets a tap on the empty view reach onClick, which calls reload and so also drops any
		// search filters.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int requestId, JSONObject response, Object extra) {
		ResponseParser parser = new ResponseParser(response);
		// Read before updateList, so the adapter created on a first page gets the server's type
		// rather than the default.
		attendanceType = parser.getString("type");
		parser.parseAttendance(items);
		
		// Stored before updateList so the next scroll check sees this response's value.
		pageSize = parser.getTotal();
		updateList();
	}

	@Override
	public void onCancel(int requestId) {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reload();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is the KqdkActivity launch from action_add. Only result code 1 reloads;
		// any other result leaves the list as it is.
		switch (requestCode) {
			case 1:
				if (resultCode == 1) {
					reload();
				}
				break;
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
		// The pager is passed only for layout parameters. attachToRoot is false, so onCreateView
		// can return this view itself.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_kqgl_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(rootView);
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
		inflater.inflate(R.menu.ab_main_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// the view is reused, so detach it from any previous parent first
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			Intent intent = new Intent(getSherlockActivity(), KqdkActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			searchDialog = new ReportQueryDialog();
			searchDialog.showQuery(getActivity(), this);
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
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the end of a full page is reached, unless one is still pending
		// (its footer shows until it answers)
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() && pageSize == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			// Reuses the stored dates and state with showDialog false, so the list stays visible
			// while the next page loads.
			loadData(startDate, endDate, pageIndex, false);
		}
	}
}
