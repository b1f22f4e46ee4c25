/*
 * Lists subordinates' customers from subordinateCustomerUrl, filtered by staff name, client name
 * and area from CustomerQueryDialog. reload, onConfirm and scroll paging all call loadData with
 * request id 1, whose answers arrive in onSuccess or onFailure. parseCustomersWithDetail appends
 * into items, which a single KhglAdapter instance reads. Rows have no click listener, and the menu
 * offers only refresh and search.
 */
package com.fs.xsgj.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.KhglAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.CustomerQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerQueryFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, ResultCallback,
		QueryCallback {
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private QueryNoDataView noRecordsView;
	private KhglAdapter adapter;
	/**
	 * Holds parser.getTotal() from the latest response. Scroll paging continues only while it
	 * equals 10.
	 */
	private int pageSize;
	/**
	 * Set on every scroll event to firstVisibleItem plus visibleItemCount.
	 */
	private int lastVisibleItem;
	/**
	 * Page number starting at 1. It is reset by reload and onConfirm and incremented by scroll
	 * paging.
	 */
	private int pageIndex;
	private View rootView;
	/**
	 * The three filters are null until reload sets them to empty strings. After that they keep the
	 * last search so scroll pages reuse it.
	 */
	private String staffName;
	private String clientName;
	private String regionIds;
	private CustomerQueryDialog searchDialog;
	/**
	 * Filled by the parser and read by the adapter; it is cleared before every first-page request.
	 */
	private List items = new ArrayList();
	
	public static CustomerQueryFragment newInstance() {
		return new CustomerQueryFragment();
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
	 * showDialog is true for first pages, which show the full loading view, and false for scroll
	 * pages, which show only the footer.
	 */
	private void loadData(String staffName, String clientName, String regionIds, int page, boolean showDialog) {
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildSearchByRegionCustomer(staffName, clientName, regionIds, page);
		HttpUtils.postWithListView(getActivity(), ApiUrls.subordinateCustomerUrl, params,
				this, 1, page, showDialog, loadingDataView, listView,
				loadingPageView, noRecordsView);
	}
	
	private void reload() {
		items.clear();
		// Notified after clearing so the visible list empties before the new first page answers;
		// skipped while no load has succeeded yet.
		if (adapter != null) adapter.notifyDataSetChanged();
		staffName = "";
		clientName = "";
		regionIds = "";
		pageIndex = 1;
		loadData(staffName, clientName, regionIds, pageIndex, true);
	}
	
	/**
	 * The adapter is created on the first successful load; later loads only notify it of the change.
	 */
	private void updateList() {
		if (adapter == null) {
			adapter = new KhglAdapter(getActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int type) {
		// Only type 0 starts a search; other values leave the list and filters untouched.
		if (type == 0) {
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// The staff filter comes from getOperName on the same dialog that action_search
			// created.
			staffName = searchDialog.getOperName();
			clientName = searchDialog.getClientName();
			regionIds = searchDialog.getArea();
			pageIndex = 1;
			
			loadData(staffName, clientName, regionIds, pageIndex, true);
		}
	}

	@Override
	public void onSuccess(int requestId, JSONObject response, Object extra) {
		ResponseParser parser = new ResponseParser(response);
		// Rows are appended, so a first page relies on items having been cleared by reload or
		// onConfirm.
		parser.parseCustomersWithDetail(items);
		
		pageSize = parser.getTotal();
		updateList();
	}

	@Override
	public void onFailure(int requestId, Object extra) {
		// Lets a tap on the empty view reach onClick, whose reload also clears the staff, client
		// and area filters.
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
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHasOptionsMenu(true);
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_khgl_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(rootView);
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
		// Handled here only for refresh and search.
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
			searchDialog = new CustomerQueryDialog();
			searchDialog.showQuery(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, rows 0 to 9 visible gives 0 + 10 = 10, matching a ten-row adapter at the
		// end of the first page.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the end of a full page is reached and no page is pending
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() && pageSize == 10 && loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			// Reuses the stored staff, client and area filters for the next page.
			loadData(staffName, clientName, regionIds, pageIndex, false);
		}
	}
}
