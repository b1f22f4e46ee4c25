/*
 * Lists the user's own work-log records page by page, filtered by an optional date range, and
 * offers add, refresh and search from the action bar. reload and the search dialog's onConfirm
 * both clear items, set the dates and restart at page 1 through loadPage. Parsed rows arrive in
 * onSuccess and feed the adapter. Reaching the bottom of the list while idle requests the next
 * page with the stored dates, and result code 10 from the add screen reloads from scratch.
 */
package com.fs.xsgj.fragment.gzrb;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.gzrb.GzrbAddActivity;
import com.fs.xsgj.adapter.DailyReportAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.GzrbQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GzrbQueryFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, ResultCallback, QueryCallback {
	private View rootView; // 缓存Fragment view
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private QueryNoDataView noRecordsView;
	private DailyReportAdapter adapter;
	/**
	 * Raw list shared with the adapter. It is cleared in place on each new query, so the adapter
	 * keeps seeing the same object.
	 */
	private List items = new ArrayList();
	/**
	 * Total from the last parsed page. Paging continues only while it is 10.
	 */
	private int total;
	/**
	 * One past the last visible row, written on each scroll.
	 */
	private int scrollEnd;
	/**
	 * 1-based number of the newest page requested.
	 */
	private int pageIndex;

	private GzrbQueryDialog queryDialog;
	/**
	 * Dates of the active search, reused for every later page. They are empty after reload.
	 */
	private String startTime;
	private String endTime;

	public static GzrbQueryFragment newInstance() {
		return new GzrbQueryFragment();
	}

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
	 * Posts the date search for one page with flag 1. isOnCreate is true for the first page of a
	 * query and false for appended pages.
	 */
	private void loadPage(String startTime, String endTime, int pageIndex,
			boolean isOnCreate) {
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity())
				.buildSearchByDates(startTime, endTime, pageIndex);
		HttpUtils.postWithListView(getSherlockActivity(),
				ApiUrls.worklogByUidUrl, params, this, 1, pageIndex, isOnCreate,
				loadingDataView, listView, loadingPageView, noRecordsView);
	}

	/**
	 * No count request is sent here. Only the list restarts, with no dates.
	 */
	private void reload() {
		items.clear();
		startTime = "";
		endTime = "";
		pageIndex = 1;
		loadPage(startTime, endTime, pageIndex, true);
	}

	/**
	 * Created on the first successful page. Later pages only notify the existing adapter.
	 */
	private void bindAdapter() {
		if (adapter == null) {
			adapter = new DailyReportAdapter(getSherlockActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int type) {
		if (type == 0) {
			// This dialog is dismissed here before its dates are read. The new query then starts
			// at page 1 with an empty list.
			queryDialog.dismiss();
			items.clear();
			startTime = queryDialog.getStartTime();
			endTime = queryDialog.getEndTime();
			pageIndex = 1;
			loadPage(startTime, endTime, pageIndex, true);
		}
	}

	@Override
	public void onCancel(int cancel) {

	}

	@Override
	public void onFailure(int flag, Object tag) {
		// A failed page arms the empty view, so a tap on it calls onClick and reload.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int flag, JSONObject json, Object tag) {
		// Parses into items, saves the total for the paging check, then refreshes the list.
		ResponseParser parser = new ResponseParser(json);
		parser.parseWorkReports(items);
		total = parser.getTotal();
		bindAdapter();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits for the activity, which every request helper call needs.
		reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 for request 1, which is the add screen started from the menu,
		// triggers a reload.
		if (requestCode == 1 && resultCode == 10) {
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

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated once and cached; onCreateView hands back this same view.
		rootView = inflater.inflate(R.layout.activity_gzrb_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(rootView);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This screen uses the main menu, whose add item is handled below.
		inflater.inflate(R.menu.ab_main_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 复用缓存的View，返回前先从原父容器中移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, and re-adding the cached view while it is still
		// attached throws IllegalStateException. Only this view is removed from that parent.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			// Started with request code 1 so that its result code reaches onActivityResult.
			startActivityForResult(new Intent(getActivity(),
					GzrbAddActivity.class), 1);
			break;
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			// A fresh dialog per search; onConfirm reads from whichever one was created last.
			queryDialog = new GzrbQueryDialog();
			queryDialog.showWithCallback(getActivity(), this);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 8 to 12 visible gives 8 + 5 = 13.
		scrollEnd = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// True when the bottom row on screen is the last loaded row.
			if (scrollEnd == adapter.getCount()) {
				// Paging continues only when the last parsed total equals 10 (any other value
				// stops here) and no later page is pending, its footer showing until it answers.
				if (total != 10 || loadingPageView.getVisibility() == View.VISIBLE)
					return;

				pageIndex += 1;
				// Showing the footer before loading blocks a duplicate request until this page
				// answers.
				loadingPageView.setVisibility(View.VISIBLE);
				loadPage(startTime, endTime, pageIndex, false);
			}
		}
	}
}
