/*
 * Shows subordinates' duty logs from subordinateDutyLogUrl, with a summary bar filled from
 * dutyLogCountUrl, and opens a detail screen for a tapped row. reload starts the count request and
 * a first-page list request without a type. Searches and scroll pages go through loadData with the
 * stored name, dates and state. Rows accumulate in items, and the adapter is rebuilt on each first
 * page. A tap passes that row and the latest attendanceType to KqglManageDetailActivity.
 */
package com.fs.xsgj.attendance;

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

import com.fs.xsgj.R;
import com.fs.xsgj.activity.kqgl.KqglManageDetailActivity;
import com.fs.xsgj.adapter.AttendanceQueryAdapter;
import com.fs.xsgj.fragment.BaseFragment;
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
 * Shows subordinates' attendance logs with a late / leave-early count summary. The count request
 * answers in onResponseSuccess/onResponseFailure, and the list answers in onSuccess/onFailure. Both use request
 * id 1, so the callback method, not the id, tells them apart.
 */
public class AttendanceManagerFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ResponseCallback, ResultCallback, QueryCallback {
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	/**
	 * Shown when the count request succeeds. It is hidden on a failed request or a reply that is
	 * not a success.
	 */
	private LinearLayout summaryLayout;
	private QueryNoDataView noRecordsView;
	private TextView lateCountView;
	private TextView leaveEarlyCountView;
	private AttendanceQueryAdapter adapter;
	/**
	 * Holds parser.getTotal() from the latest list response; paging continues only while it equals
	 * 10.
	 */
	private int pageSize;
	/**
	 * firstVisibleItem plus visibleItemCount from the last scroll event, compared against the
	 * adapter's row count.
	 */
	private int lastVisibleItem;
	private int pageIndex;
	private View rootView;
	private AttendanceQueryDialog searchDialog;
	/**
	 * Shared between the parser, the adapter and onItemClick, which indexes it directly by list
	 * position.
	 */
	private List items = new ArrayList();
	/**
	 * Replaced by each list response. It goes to the adapter on first pages and to the detail
	 * screen on tap.
	 */
	private String attendanceType = "2";
	private String startDate = "";
	private String endDate = "";
	private String employeeName = "";
	/**
	 * Sent as the type argument by loadData. loadDataWithoutType omits it even though reload
	 * resets it to "0".
	 */
	private String state = "0";
	
	public static AttendanceManagerFragment newInstance() {
		AttendanceManagerFragment fragment = new AttendanceManagerFragment();
		return fragment;
	}
	
	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		loadingDataView = (LinearLayout) view
				.findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) view
				.findViewById(R.id.loading_page_view);
		summaryLayout = (LinearLayout) view.findViewById(R.id.llay_count);
		noRecordsView = (QueryNoDataView) view.findViewById(R.id.no_records_view);
		lateCountView = (TextView) view.findViewById(R.id.tv_later_count);
		leaveEarlyCountView = (TextView) view.findViewById(R.id.tv_leave_early_count);
		
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * The type parameter receives the state field. The list request reuses request id 1, but its
	 * answer arrives in onSuccess/onFailure.
	 */
	private void loadData(String name, String startDate, String endDate, int page, String type, boolean showDialog) {
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity()).buildSearchByNameDatesState(name, startDate, endDate, page, type);
		HttpUtils.postWithListView(getSherlockActivity(), ApiUrls.subordinateDutyLogUrl, params,
				this, 1, page, showDialog, loadingDataView, listView,
				loadingPageView, noRecordsView);
	}
	
	/**
	 * Same endpoint but without a type. Used on reload.
	 */
	private void loadDataWithoutType(String name, String startDate, String endDate, int page, boolean showDialog) {
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity()).buildSearchByNameAndDates(name, startDate, endDate, page);
		HttpUtils.postWithListView(getSherlockActivity(), ApiUrls.subordinateDutyLogUrl, params,
				this, 1, page, showDialog, loadingDataView, listView,
				loadingPageView, noRecordsView);
	}
	
	/**
	 * Starts both requests without waiting on either, so the counts and the list may answer in any
	 * order. The count request passes false for the dialog, so only the list's loading view shows.
	 */
	private void reload() {
		// request the late / leave-early counts
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildUserOnly();
		HttpUtils.postWithDialogCallback(getActivity(),
				ApiUrls.dutyLogCountUrl, params, this, 1,
				false);
		
		// The filters are reset after the count request is sent. Later scroll pages then use
		// loadData with an empty name and dates and state "0".
		items.clear();
		employeeName = "";
		startDate = "";
		endDate = "";
		state = "0";
		pageIndex = 1;
		loadDataWithoutType(employeeName, startDate, endDate, pageIndex, true);
	}
	
	private void updateList() {
		if (adapter == null || pageIndex == 1) {
			// The adapter is built for each first page, with the attendanceType of that response;
			// later pages only notify it.
			adapter = new AttendanceQueryAdapter(getSherlockActivity(), items,
					attendanceType);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int type) {
		if (type == 0) {
			items.clear();
			employeeName = searchDialog.getStaffName();
			startDate = searchDialog.getStartTime();
			endDate = searchDialog.getEndTime();
			state = searchDialog.getSelectedType();
			pageIndex = 1;
			
			loadData(employeeName, startDate, endDate, pageIndex, state, true);
		}
	}

	@Override
	public void onResponseSuccess(int requestId, JSONObject response, Object extra) {
		// Shown first, then hidden again if parser.isSuccess() is false, so only a success reply
		// leaves the bar visible.
		summaryLayout.setVisibility(View.VISIBLE);
		ResponseParser parser = new ResponseParser(response);
		if (parser.isSuccess()) {
			// The counts come from the "late" and "Leave_early" integer keys, with a fixed suffix
			// appended for display.
			lateCountView.setText(parser.getInt("late") + "人次");
			leaveEarlyCountView.setText(parser.getInt("Leave_early") + "人次");
		} else {
			summaryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponseFailure(int requestId, Object extra) {
		summaryLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int requestId, JSONObject response, Object extra) {
		ResponseParser parser = new ResponseParser(response);
		// Read before updateList, so the adapter created on a first page gets the server's type.
		attendanceType = parser.getString("type");
		parser.parseAttendanceWithOrg(items);
		
		pageSize = parser.getTotal();
		updateList();
	}

	@Override
	public void onFailure(int requestId, Object extra) {
		// Lets a tap on the empty view reach onClick, where reload refetches the counts as well as
		// the list and clears the search.
		noRecordsView.setRetryListener(this);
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
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_kqgl_manager_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(rootView);
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
		// This menu is handled only for refresh and search here; there is no add action, unlike
		// the other attendance list.
		inflater.inflate(R.menu.ab_query_menu, menu);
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
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			searchDialog = new AttendanceQueryDialog();
			searchDialog.showQuery(getActivity(), this);
			// onConfirm reads its values back from this same instance.
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires each row that parseAttendanceWithOrg put in items to be a ShopInfo.
		// position indexes items directly, so the list must have no header rows.
		Intent intent = new Intent(getActivity(), KqglManageDetailActivity.class);
		intent.putExtra("type", attendanceType);
		intent.putExtra("result", (ShopInfo) items.get(position));
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, rows 12 to 19 visible gives 12 + 8 = 20, so a 20-row adapter counts as
		// scrolled to the end.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the end of a full page is reached, unless one is still pending
		// (its footer shows until it answers)
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() && pageSize == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			// Incremented before the request. Later pages reuse the stored name, dates and type,
			// and only the footer view shows.
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			loadData(employeeName, startDate, endDate, pageIndex, state, false);
		}
	}
}
