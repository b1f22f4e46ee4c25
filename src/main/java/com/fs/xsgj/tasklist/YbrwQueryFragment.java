/*
 * Lists tasks from ApiUrls.taskByUidUrl with state "2" page by page, filtered by level and a time
 * range taken from a search dialog. reload and onConfirm clear items, set the three filter fields,
 * reset pageIndex to 1 and call loadPage. onSuccess parses the reply into items and refreshes the
 * adapter. When scrolling stops at the last row and the last reply reported exactly 10, the next
 * page goes out with the same filters. The content view is inflated once in onCreate and reused by
 * each onCreateView.
 */
package com.fs.xsgj.tasklist;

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
import com.fs.xsgj.adapter.TaskAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.model.ShareInfo;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.QueryCallback;
import com.fs.xsgj.view.dialog.TaskLevelQueryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YbrwQueryFragment extends BaseFragment implements OnClickListener,
		OnScrollListener, ResultCallback, QueryCallback {

	/**
	 * Filled by parser.parseTasks and shown by the adapter; cleared only before a page-1 request.
	 */
	private List<ShareInfo> items = new ArrayList<ShareInfo>();

	private ListView listView;
	private TaskAdapter adapter;
	private LinearLayout loadingDataView;// 初始加载
	private LinearLayout loadingPageView;// 翻页加载
	private QueryNoDataView noRecordsView;// 无数据

	private View contentView;

	private TaskLevelQueryDialog searchDialog;

	private String searchLevel;
	private String searchStartTime;
	private String searchEndTime;
	/**
	 * One-based, reset by reload and onConfirm and raised only when scrolling reaches the end.
	 */
	private int pageIndex;
	private int lastVisibleIndex;
	/**
	 * From parser.getTotal(); exactly 10 allows another page request.
	 */
	private int lastCount;// 最后一页个数

	public static YbrwQueryFragment newInstance() {
		YbrwQueryFragment f = new YbrwQueryFragment();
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

	private void loadPage(String level, String startTime, String endTime,
			int pageIndex, boolean isLoading) {
		// The state is fixed at "2" here, so only the level and the two times vary between
		// requests.
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity())
				.buildSearchTasksByState(level, "2", startTime, endTime, pageIndex);
		HttpUtils.postWithListView(getSherlockActivity(), ApiUrls.taskByUidUrl,
				params, this, 1, pageIndex, isLoading,
				loadingDataView, listView, loadingPageView, noRecordsView);
	}

	/**
	 * Every filter becomes an empty string and page 1 is requested with the loading flag set.
	 * Reached from the retry tap, the refresh action and onActivityCreated.
	 */
	private void reload() {
		items.clear();
		searchLevel = "";
		searchStartTime = "";
		searchEndTime = "";
		pageIndex = 1;
		loadPage(searchLevel, searchStartTime, searchEndTime, pageIndex, true);
	}

	/**
	 * Created on the first success around items itself; later successes only notify.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new TaskAdapter(getSherlockActivity(), items);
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
		parser.parseTasks(items);
		lastCount = parser.getTotal();
		refreshAdapter();
	}

	@Override
	public void onFailure(int requestCode, Object params) {
		// The retry then goes to onClick, which reloads without filters.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 20 rows loaded and rows 12 to 19 visible, so onScroll stored 12 + 8 = 20, equal
		// to the count, and the end has been reached.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount()) {

			// A reply reporting 10 asks for the next page; a reply reporting fewer stops paging
			// until a reload or a new search.
			if (lastCount == 10) {
				pageIndex++;
				loadingPageView.setVisibility(View.VISIBLE);
				loadPage(searchLevel, searchStartTime, searchEndTime, pageIndex,
						false);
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
		// Inflated once and not attached, so the list and its data outlive view recreation.
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_rwjb_ybrw_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		bindViews(contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Android will not add a view that already has a parent, so the reused view is detached
		// first.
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
		inflater.inflate(R.menu.ab_query_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			searchDialog = new TaskLevelQueryDialog();
			searchDialog.showQuery(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfirm(int mode) {
		// Mode 0 starts a search; other modes do nothing.
		if (mode == 0) {
			items.clear();
			// Level, start time and end time go out in that order.
			searchLevel = searchDialog.getLevel();
			searchStartTime = searchDialog.getStartTime();
			searchEndTime = searchDialog.getEndTime();
			// items was cleared above, so the search restarts at page 1.
			pageIndex = 1;
			loadPage(searchLevel, searchStartTime, searchEndTime, pageIndex, true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load, run once the activity exists.
		reload();
	}

}
