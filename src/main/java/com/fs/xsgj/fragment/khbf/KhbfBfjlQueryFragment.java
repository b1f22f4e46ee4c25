/*
 * Lists the user's own client visit records page by page, filterable by client name and a date
 * span, with actions to add a visit, refresh and search. reload and the search dialog's onConfirm
 * clear items, set the filters and load page 1; the parsed rows arrive in onSuccess and feed the
 * adapter. An idle scroll at the end of the list asks for the next page with the same filters.
 * onResume checks a shared preference flag, isVisitClientMy: when it is true the list reloads and
 * the flag is set back to false.
 */
package com.fs.xsgj.fragment.khbf;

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
import com.fs.xsgj.activity.khbf.KhbfClientSelectActivity;
import com.fs.xsgj.adapter.VisitRecordAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.ClientBfjlQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KhbfBfjlQueryFragment extends BaseFragment implements View.OnClickListener, 
		AbsListView.OnScrollListener, ResultCallback, QueryCallback {
	private View rootView; // 缓存Fragment view
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private QueryNoDataView noRecordsView;
	private VisitRecordAdapter adapter;
	/**
	 * Raw list passed to the adapter, cleared in place for each new query.
	 */
	private List items = new ArrayList();
	/**
	 * Total from the last parsed page. Paging continues only while it is 10.
	 */
	private int total;
	private int scrollEnd;
	/**
	 * 1-based page number of the newest request.
	 */
	private int pageIndex;
	private ClientBfjlQueryDialog queryDialog;
	/**
	 * Filters of the active query, reused for later pages. They are empty after reload.
	 */
	private String clientName;
	private String startTime;
	private String endTime;

	public static KhbfBfjlQueryFragment newInstance(){
		return new KhbfBfjlQueryFragment();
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
	 * Posts the client-and-dates search for one page with flag 1. showLoading is true for a first
	 * page and false when appending.
	 */
	private void loadPage(String clientName, String startTime, String endTime, int pageIndex, boolean showLoading) {
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity())
				.buildSearchByCustomer(clientName, startTime, endTime, pageIndex);
		HttpUtils.postWithListView(getSherlockActivity(),
				ApiUrls.visitByUidUrl, params, this, 1, pageIndex, 
				showLoading, loadingDataView, listView, loadingPageView,
				noRecordsView);
	}

	private void reload() {
		// Because the flag is cleared here, a reload from any path also cancels a pending reload
		// in onResume.
		AppPrefs.getInstance(getActivity()).putBoolean("isVisitClientMy", false);
		items.clear();
		// Notifying after the clear removes the old rows at once instead of waiting for the new
		// page.
		if (adapter != null) adapter.notifyDataSetChanged();
		clientName = "";
		startTime = "";
		endTime = "";
		pageIndex = 1;
		loadPage(clientName, startTime, endTime, pageIndex, true);
	}

	/**
	 * The first page creates and attaches the adapter; later pages only notify it.
	 */
	private void bindAdapter() {
		if (adapter == null) {
			adapter = new VisitRecordAdapter(getSherlockActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onConfirm(int type) {
		if (type == 0) {
			// New search: rows are dropped, the dialog's client name and dates are saved for later
			// pages, and paging goes back to 1.
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			clientName = queryDialog.getClientName();
			startTime = queryDialog.getStartTime();
			endTime = queryDialog.getEndTime();
			pageIndex = 1;
			
			loadPage(clientName, startTime, endTime, pageIndex, true);
		}
	}

	@Override
	public void onCancel(int type) {
		
	}

	@Override
	public void onFailure(int flag, Object tag) {
		// A failed page arms the empty view, so a tap on it calls onClick and reload.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int flag, JSONObject json, Object tag) {
		// Parses into items, stores total for the paging check, then refreshes the list.
		ResponseParser parser = new ResponseParser(json);
		parser.parseVisitSummaries(items);
		total = parser.getTotal();
		
		bindAdapter();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits for the activity, which both the preference store and the request
		// helpers need.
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
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated once and cached for onCreateView, with the pager used only for layout
		// parameters.
		rootView = inflater.inflate(R.layout.activity_khbf_bfjl_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(rootView);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.ab_main_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 复用缓存的View，返回前先从原父容器中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // A view may have only one parent. This removes the cached view from the old parent
            // so it can be returned.
            parent.removeView(rootView);
        }
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			startActivityForResult(new Intent(getActivity(), 
					KhbfClientSelectActivity.class), 1);
			break;
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			// A new dialog is built per search; onConfirm reads the filters from it.
			queryDialog = new ClientBfjlQueryDialog();
			queryDialog.showWithCallback(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// reload already sets the flag false, so the put below repeats it. Either way, one true
		// value causes one reload.
		if (AppPrefs.getInstance(getActivity()).getBoolean("isVisitClientMy", false)) {
			reload();
			AppPrefs.getInstance(getActivity()).putBoolean("isVisitClientMy", false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible row 3 with 7 rows on screen gives scrollEnd 10.
		scrollEnd = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// True when the bottom row on screen is the last loaded row.
			if (scrollEnd == adapter.getCount()) {
				// Paging continues only when the last parsed total equals 10 and no page is pending.
				if (total != 10 || loadingPageView.getVisibility() == View.VISIBLE) 
					return;
				
				pageIndex += 1;
				// Showing the footer first blocks a second request for the same page until this
				// one answers.
				loadingPageView.setVisibility(View.VISIBLE);
				loadPage(clientName, startTime, endTime, pageIndex, false);
			}
		}
	}
}
