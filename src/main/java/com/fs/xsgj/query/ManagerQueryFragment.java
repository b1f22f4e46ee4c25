/*
 * Shows a paged list from ApiUrls.subordinateBusinessUrl, filtered by staff name and date range,
 * with refresh and search actions. resetAndLoad and onConfirm empty the list, set the three filter
 * fields and request page 1. Scrolling to the end of a full page requests the next page with the
 * same filters, and onSuccess parses each page into the shared items list. Tapping a row posts its
 * bid to ApiUrls.subordinateBusinessByBidUrl, and onResponseSuccess opens
 * InfoManagerDetailActivity with the reply.
 */
package com.fs.xsgj.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.xxsb.InfoManagerDetailActivity;
import com.fs.xsgj.adapter.InfoSubtitleAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.Bulletin;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.QueryCallback;
import com.fs.xsgj.view.dialog.SjglQueryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list query with a search dialog; tapping an entry loads its details
 * and opens the detail screen.
 */
public class ManagerQueryFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResponseCallback, ResultCallback, QueryCallback  {

	private View rootView;

	private LinearLayout pageLoadingView;
	private LinearLayout dataLoadingView;
	private QueryNoDataView noDataView;
	private ListView listView;
	/**
	 * Holds Bulletin objects, which onItemClick reads back by row position.
	 */
	private List items = new ArrayList();
	private InfoSubtitleAdapter adapter;
	/**
	 * One past the last visible row, set by onScroll and compared with the adapter count.
	 */
	private int lastVisibleIndex;
	/**
	 * Total from the latest list response; only a value of exactly 10 allows another page.
	 */
	private int resultCount;
	private int pageIndex;

	private SjglQueryDialog searchDialog;
	/**
	 * Current search filters: empty after a reset, reused for every later page.
	 */
	private String staffName, startTime, endTime;

	public static ManagerQueryFragment newInstance(){
		return new ManagerQueryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHasOptionsMenu(true);

		// Inflated once and reused by onCreateView, so the list and adapter outlive view
		// recreation.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_khgl_query, (ViewGroup)getActivity().findViewById(R.id.pager), false);
		bindViews(rootView);
	}
	
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			MenuInflater inflater) {
		inflater.inflate(R.menu.ab_query_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so the kept root must be detached before it is returned
		// again.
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
		case R.id.action_search:
			searchDialog = new SjglQueryDialog();
			searchDialog.showWithCallback(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the detail screen started in onResponseSuccess. Only result code 15
		// reloads the list.
		if (requestCode == 1 && resultCode == 15){
			resetAndLoad();
		}
	}
	
	/**
	 * Clears the list and all three filters, so a refresh also drops an active search.
	 */
	private void resetAndLoad() {
		items.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		staffName = "";
		startTime = "";
		endTime = "";
		pageIndex = 1;
		loadPage(staffName, startTime, endTime, pageIndex, true);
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

	private void loadPage(String searchName, String startDate, String endDate, int pageIndex, boolean showLoading) {
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity())
				.buildSearchByNameDates(searchName, startDate, endDate, pageIndex);
		HttpUtils.postWithListView(getActivity(), ApiUrls.subordinateBusinessUrl, params, this, 1, pageIndex, showLoading, 
				dataLoadingView, listView, pageLoadingView, noDataView);
	}

	private void bindViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listview);
		dataLoadingView = (LinearLayout) rootView.findViewById(R.id.loading_data_view);
		pageLoadingView = (LinearLayout) rootView.findViewById(R.id.loading_page_view);
		noDataView = (QueryNoDataView) rootView.findViewById(R.id.no_records_view);
		listView.setOnScrollListener(this);
		// Row taps start the detail request in onItemClick.
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity())
				.buildKeyValue("bid", ((Bulletin) items.get(position)).id);
		HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.subordinateBusinessByBidUrl, params, this, 
				1, true);
	}
	
	@Override
	public void onResponseFailure(int requestType, Object obj) {
		
	}

	@Override
	public void onResponseSuccess(int requestType, JSONObject response, Object obj) {
		Intent intent = new Intent(getActivity(), InfoManagerDetailActivity.class);
		// The full detail response travels as a JSON string under the key "result".
		intent.putExtra("result", response.toString());
		// Request code 1 is the one onActivityResult checks before reloading.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onFailure(int requestType, Object obj) {
		// onClick answers the no_records_view id with resetAndLoad, so a retry reloads page 1
		// without filters.
		noDataView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int requestType, JSONObject response, Object obj) {
		ResponseParser parser = new ResponseParser(response);
		// items is cleared only by resetAndLoad and onConfirm, so each next page is added to the
		// rows already shown.
		parser.parseBulletinsWithOrg(items);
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
			// Example: rows 10 to 19 visible give lastVisibleIndex 20; with 20 adapter items and a
			// total of 10, page 2 becomes 3, and the visible page loading view stops a repeat
			// request.
			pageIndex++;
			pageLoadingView.setVisibility(View.VISIBLE);
			loadPage(staffName, startTime, endTime, pageIndex, false);
		}
	}

	private void updateAdapter() {
		if (adapter == null) {
			adapter = new InfoSubtitleAdapter(getActivity(), items);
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
			// The dialog's name and dates replace the filters, which later pages reuse.
			staffName = searchDialog.getStaffName();
			startTime = searchDialog.getStartTime();
			endTime = searchDialog.getEndTime();
			pageIndex = 1;
			loadPage(staffName, startTime, endTime, pageIndex, true);
		}
	}

	@Override
	public void onCancel(int requestCode) {

	}

	

}
