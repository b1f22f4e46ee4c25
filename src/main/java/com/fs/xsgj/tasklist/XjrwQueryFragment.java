/*
 * Lists tasks from ApiUrls.subordinateTaskByUidUrl page by page, with a search dialog, a refresh
 * action and an add action. reload and onConfirm both clear items, set the five filter fields,
 * reset pageIndex to 1 and call loadPage. The request goes out through HttpUtils with this
 * fragment as its callback, and onSuccess parses the rows into items and refreshes the adapter.
 * When the list stops scrolling at its last row and the last response reported exactly 10, the
 * next page is requested with the same filter fields. The content view is inflated once in
 * onCreate and handed back by every onCreateView.
 */
package com.fs.xsgj.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.rwjb.xjrw.XjrwActivity;
import com.fs.xsgj.adapter.AssignedTaskAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.FinishedTaskQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XjrwQueryFragment extends BaseFragment implements OnClickListener,
		OnScrollListener, ResultCallback, QueryCallback {

	/**
	 * Shared with the adapter and filled by the parser. It is cleared only in reload and
	 * onConfirm, before page 1 is requested, and never before a next-page request.
	 */
	private List items = new ArrayList();

	private ListView listView;
	private AssignedTaskAdapter adapter;
	private LinearLayout loadingDataView;// 初始加载
	private LinearLayout loadingPageView;// 翻页加载
	private QueryNoDataView noRecordsView;// 无数据

	private View contentView;

	private FinishedTaskQueryDialog searchDialog;

	private String searchKeyword;
	private String searchLevel;
	private String searchStatus;
	private String searchStartTime;
	private String searchEndTime;
	/**
	 * One-based page number, reset to 1 by reload and onConfirm and raised only by
	 * onScrollStateChanged.
	 */
	private int pageIndex;
	private int lastVisibleIndex;
	/**
	 * Taken from parser.getTotal() on each success; only a value of exactly 10 lets scrolling ask
	 * for another page.
	 */
	private int lastCount;// 最后一页个数

	public static XjrwQueryFragment newInstance() {
		XjrwQueryFragment f = new XjrwQueryFragment();
		return f;
	}

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		loadingDataView = (LinearLayout) view
				.findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) view
				.findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) view
				.findViewById(R.id.no_records_view);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_records_view:
			reload();
			break;
		}
	}

	/**
	 * Builds the search parameters and posts them with request code 1. isLoading is true for a
	 * first page and false for a next page, and it is passed to HttpUtils together with the four
	 * views.
	 */
	private void loadPage(String key, String level, String status, String startTime,
			String endTime, int pageIndex, boolean isLoading) {
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildSearchTasks(
				key, level, status, startTime, endTime, pageIndex);
		HttpUtils.postWithListView(getSherlockActivity(),
				ApiUrls.subordinateTaskByUidUrl, params, this,
				1, pageIndex, isLoading, loadingDataView,
				listView, loadingPageView, noRecordsView);
	}

	/**
	 * Drops any search filter: every field becomes an empty string before page 1 is requested.
	 * Used by the retry tap, the refresh action, activity creation and result code 12.
	 */
	private void reload() {
		items.clear();
		searchKeyword = "";
		searchLevel = "";
		searchStatus = "";
		searchStartTime = "";
		searchEndTime = "";
		pageIndex = 1;
		loadPage(searchKeyword, searchLevel, searchStatus, searchStartTime,
				searchEndTime, pageIndex, true);
	}

	/**
	 * The adapter is made on the first successful response and wraps items itself, so later
	 * responses only need a notify.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new AssignedTaskAdapter(getSherlockActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancel(int mode) {

	}

	@Override
	public void onSuccess(int requestCode, JSONObject response, Object params) {
		ResponseParser parser = new ResponseParser(response);
		parser.parseTasksWithName(items);
		lastCount = parser.getTotal();
		refreshAdapter();
	}

	@Override
	public void onFailure(int requestCode, Object params) {
		// After a failure, tapping the no-records view reaches onClick and reloads from page 1.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 rows loaded and rows 5 to 9 on screen, onScroll stored 5 + 5 = 10, which equals
		// the count, so the bottom has been reached.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount()) {

			// A response reporting 10 leads to page 2; one reporting 7 ends paging until the next
			// reload or search.
			if (lastCount == 10) {
				pageIndex++;
				loadingPageView.setVisibility(View.VISIBLE);
				loadPage(searchKeyword, searchLevel, searchStatus, searchStartTime,
						searchEndTime, pageIndex, false);
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHasOptionsMenu(true);
		// Inflated once without attaching (false), with the activity's pager only supplying layout
		// parameters, so the views and the list outlive view recreation.
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_rwjb_ybrw_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		bindViews(contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The reused view may still sit in an earlier container, and Android rejects adding a view
		// that already has a parent, so it is removed first.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.ab_main_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Refresh reloads, add starts XjrwActivity with request code 1, and search shows a new dialog
	 * that gets this fragment as its QueryCallback.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_add:
			// 新增
			startActivityForResult(
					new Intent(getSherlockActivity(), XjrwActivity.class), 1);
			break;
		case R.id.action_search:
			searchDialog = new FinishedTaskQueryDialog();
			searchDialog.showQuery(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfirm(int mode) {
		// Only mode 0 runs a search; any other mode is ignored.
		if (mode == 0) {
			items.clear();
			// Dialog values go out by position: staff name as key, then level, status, start time
			// and end time.
			searchKeyword = searchDialog.getStaffName();
			searchStatus = searchDialog.getStatus();
			searchLevel = searchDialog.getLevel();
			searchStartTime = searchDialog.getStartTime();
			searchEndTime = searchDialog.getEndTime();

			// items was just cleared, so the search starts again at page 1.
			pageIndex = 1;
			loadPage(searchKeyword, searchLevel, searchStatus, searchStartTime,
					searchEndTime, pageIndex, true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load, run once the activity exists, since loadPage and refreshAdapter both use it.
		reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 12 from request 1 reloads; any other result leaves the list as it is.
		if (requestCode == 1 && resultCode == 12) {
			reload();
		}
	}

}
