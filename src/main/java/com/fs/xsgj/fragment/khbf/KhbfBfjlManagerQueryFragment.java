/*
 * Shows a paged list of visit records for other staff, filtered by staff name and a time span,
 * below a row with a visit count. reload clears the filters and the rows, then asks for the count
 * through the ResponseCallback methods and for the first list page through the ResultCallback
 * methods. The search dialog's onConfirm replaces the filters and restarts at page 1. An idle
 * scroll at the end of the list loads the next page with the same filters while the last total is
 * 10. items, pageIndex, total and the filter strings are the state shared across these calls.
 */
package com.fs.xsgj.fragment.khbf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.adapter.VisitListAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.QueryCallback;
import com.fs.xsgj.view.dialog.ReportManageQueryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KhbfBfjlManagerQueryFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, ResponseCallback,
		ResultCallback, QueryCallback {
	private View rootView; // 缓存Fragment view
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private LinearLayout visitCountLayout;
	private QueryNoDataView noRecordsView;
	private TextView visitCountText;
	private VisitListAdapter adapter;
	/**
	 * List handed to the adapter, cleared in place on each new query.
	 */
	private List items = new ArrayList();
	/**
	 * Total from the last parsed page. The scroll check pages on only while it is 10.
	 */
	private int total;
	private int scrollEnd;
	/**
	 * 1-based page number of the newest request.
	 */
	private int pageIndex;
	private ReportManageQueryDialog queryDialog;
	/**
	 * Filters of the active query, reused for each later page. They are empty strings after
	 * reload.
	 */
	private String staffName;
	private String startTime;
	private String endTime;

	public static KhbfBfjlManagerQueryFragment newInstance() {
		return new KhbfBfjlManagerQueryFragment();
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		loadingDataView = (LinearLayout) view
				.findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) view
				.findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) view.findViewById(R.id.no_records_view);
		visitCountLayout = (LinearLayout) view
				.findViewById(R.id.llay_visit_count);
		visitCountText = (TextView) view.findViewById(R.id.tv_visit_count);

		listView.setOnScrollListener(this);
	}

	/**
	 * Builds the name-and-span search for one page and posts it with flag 1. showLoading is true
	 * for a query's first page and false for appended ones.
	 */
	private void loadPage(String staffName, String startTime, String endTime,
			int pageIndex, boolean showLoading) {
		com.loopj.android.http.RequestParams p = new RequestParams(getSherlockActivity())
				.buildSearchByNameSpan(staffName, startTime, endTime,
						pageIndex);
		HttpUtils.postWithListView(getSherlockActivity(),
				ApiUrls.subordinateVisitUrl, p, this, 1, pageIndex,
				showLoading, loadingDataView, listView, loadingPageView,
				noRecordsView);
	}

	private void reload() {
		// 获取拜访数目
		com.loopj.android.http.RequestParams param = new RequestParams(getActivity())
				.buildByDate("");
		// The count request uses an empty date and ignores the search dialog's filters; its answer
		// shows or hides visitCountLayout.
		HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.visitByDateUrl, param,
				this, 1, false);

		items.clear();
		// Notifying right after the clear makes the old rows disappear before the new page
		// arrives.
		if (adapter != null) adapter.notifyDataSetChanged();
		staffName = "";
		startTime = "";
		endTime = "";
		pageIndex = 1;
		loadPage(staffName, startTime, endTime, pageIndex, true);
	}

	/**
	 * The first page creates and attaches the adapter; later pages only notify it.
	 */
	private void bindAdapter() {
		if (adapter == null) {
			adapter = new VisitListAdapter(getSherlockActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int type) {
		if (type == 0) {
			// Starts a new search: rows are dropped and shown as empty, the dialog's filters are
			// copied for later pages, and paging restarts at 1.
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			staffName = queryDialog.getStaffName();
			startTime = queryDialog.getStartTime();
			endTime = queryDialog.getEndTime();
			pageIndex = 1;

			loadPage(staffName, startTime, endTime, pageIndex, true);
		}
	}

	@Override
	public void onCancel(int type) {

	}

	@Override
	public void onResponseFailure(int flag, Object tag) {
		// This class sends only one ResponseCallback request, so onResponseFailure and onResponseSuccess ignore
		// the flag.
		visitCountLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResponseSuccess(int flag, JSONObject json, Object tag) {
		// The row is made visible first and hidden again if the parser reports no success.
		// Example: a total of 4 shows "4人".
		visitCountLayout.setVisibility(View.VISIBLE);
		ResponseParser parser = new ResponseParser(json);
		if (parser.isSuccess()) 
			visitCountText.setText(parser.getInt("total") + "人");
		else
			visitCountLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int flag, Object tag) {
		// A failed list page arms the empty view, so a tap on it reaches onClick and reload.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int flag, JSONObject json, Object tag) {
		// Parses the page into items, stores total for paging, then refreshes the list.
		ResponseParser parser = new ResponseParser(json);
		parser.parseVisitSummariesWithOrg(items);
		total = parser.getTotal();
		bindAdapter();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits until the activity exists, since the request helpers take it.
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
		// Inflated once and cached for onCreateView. Because attachToRoot is false, the pager only
		// supplies layout parameters.
		rootView = inflater.inflate(R.layout.activity_khbf_bfjl_manager_query,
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
		// A view may have only one parent. This removes the cached view from the old parent before
		// it is returned.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Only refresh and search are handled here.
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			// This dialog is opened with showQuery rather than showWithCallback. A new one is
			// built per search, and onConfirm reads from it.
			queryDialog = new ReportManageQueryDialog();
			queryDialog.showQuery(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Written on every scroll but read only when scrolling stops.
		scrollEnd = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// All conditions are in one check. Example: rows 0 to 9 visible gives scrollEnd 10,
			// which equals 10 loaded items. Paging also requires the last parsed total to equal
			// 10 and no page to be pending.
			if (scrollEnd == adapter.getCount() && total == 10 && loadingPageView.getVisibility() != View.VISIBLE) {
				pageIndex += 1;
				// The visible footer is what keeps a second request from starting until this page
				// answers.
				loadingPageView.setVisibility(View.VISIBLE);
				loadPage(staffName, startTime, endTime, pageIndex, false);
			}
		}
	}
}
