/*
 * Shows a paged list of records from ApiUrls.businessByUidUrl, with refresh, add and date-search
 * actions in the action bar. resetAndLoad and onConfirm empty the list, set the date filter and
 * request page 1. onScroll and onScrollStateChanged request the next page with the same filter
 * when the user stops at the end of a full page. onSuccess parses each response into the shared
 * items list, shown through an InfoAdapter created on the first reply, and a failure arms the
 * no-data view for a retry.
 */
package com.fs.xsgj.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.xxsb.InfoAddActivity;
import com.fs.xsgj.adapter.InfoAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.PhotoQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list query with a search dialog; the next page is loaded when the
 * list is scrolled to its end.
 */
public class KhglQueryFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, ResultCallback, QueryCallback {

	private View rootView;

	private LinearLayout pageLoadingView;
	private LinearLayout dataLoadingView;
	private QueryNoDataView noDataView;
	private ListView listView;
	private List items = new ArrayList();
	private InfoAdapter adapter;
	/**
	 * One past the last visible row, kept by onScroll for the end-of-list check.
	 */
	private int lastVisibleIndex;
	/**
	 * Total reported by the latest response, compared with the page size of 10.
	 */
	private int resultCount;
	private int pageIndex;

	private PhotoQueryDialog searchDialog;
	/**
	 * Date filter of the current search: empty strings after a reset, reused for every later page.
	 */
	private String startTime, endTime;

	public static KhglQueryFragment newInstance(){
		return new KhglQueryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHasOptionsMenu(true);

		// The view is inflated once here and kept across onCreateView calls, so the list and its
		// adapter survive view recreation.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_khgl_query, 
				(ViewGroup)getActivity().findViewById(R.id.pager), false);
		bindViews(rootView);
	}
	
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			MenuInflater inflater) {
		inflater.inflate(R.menu.ab_main_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so the kept root must leave its old container before it
		// is returned again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			resetAndLoad();
			break;
		case R.id.action_add:
			Intent intent = new Intent(getActivity(), InfoAddActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.action_search:
			searchDialog = new PhotoQueryDialog();
			searchDialog.showQuery(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the add screen opened from action_add; only result code 9 reloads
		// the list.
		if (requestCode == 1 && resultCode == 9){
			resetAndLoad();
		}
	}
	
	/**
	 * Clears the list and the date filter together, so a refresh also drops an active search.
	 */
	private void resetAndLoad() {
		items.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		startTime = "";
		endTime = "";
		pageIndex = 1;
		loadPage(startTime, endTime, pageIndex, true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resetAndLoad();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_records_view:
			resetAndLoad();
			break;
		}
	}

	private void loadPage(String startDate, String endDate, int pageIndex, boolean showLoading) {
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildSearchByDates(startDate, endDate, pageIndex);
		HttpUtils.postWithListView(getActivity(), ApiUrls.businessByUidUrl, params, this, 1, pageIndex, showLoading, 
				dataLoadingView, listView, pageLoadingView, noDataView);
	}

	private void bindViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listview);
		dataLoadingView = (LinearLayout) rootView.findViewById(R.id.loading_data_view);
		pageLoadingView = (LinearLayout) rootView.findViewById(R.id.loading_page_view);
		noDataView = (QueryNoDataView) rootView.findViewById(R.id.no_records_view);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onFailure(int requestType, Object obj) {
		// onClick answers the no_records_view id with resetAndLoad, so a retry reloads page 1
		// without a filter.
		noDataView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int requestType, JSONObject response, Object obj) {
		ResponseParser parser = new ResponseParser(response);
		// items is cleared only by resetAndLoad and onConfirm, so each next page is parsed into
		// the list that already holds the earlier ones.
		parser.parseBulletins(items);
		resultCount = parser.getTotal();
		updateAdapter();
	}

	@Override
	public void onScroll(AbsListView view, int first, int count, int total) {
		lastVisibleIndex = first + count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a full page of 10 results means there may be more to load, once no page is pending
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (lastVisibleIndex == adapter.getCount())
				&& resultCount == 10 && pageLoadingView.getVisibility() != View.VISIBLE) {
			// Example: rows 0 to 9 visible give lastVisibleIndex 10; with 10 adapter items and a
			// total of 10, page 1 becomes 2, and the now-visible page loading view stops another
			// idle event from asking again.
			pageIndex++;
			pageLoadingView.setVisibility(View.VISIBLE);
			loadPage(startTime, endTime, pageIndex, false);
		}
	}

	private void updateAdapter() {
		if (adapter == null) {
			adapter = new InfoAdapter(getActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int requestCode) {
		if (requestCode == 0) {
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// The dialog's dates become the filter that every later page reuses.
			startTime = searchDialog.getStartTime();
			endTime = searchDialog.getEndTime();
			pageIndex = 1;
			loadPage(startTime, endTime, pageIndex, true);
		}
	}

	@Override
	public void onCancel(int requestCode) {

	}

	

}
