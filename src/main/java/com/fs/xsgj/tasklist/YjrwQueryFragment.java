/*
 * Lists tasks from ApiUrls.taskByUidUrl with state "1" page by page, filtered by level and a time
 * range, and opens a detail screen for a tapped row. reload or onConfirm clears items, sets the
 * filters and requests page 1 through loadPage, and onSuccess parses the reply into items.
 * Scrolling to the last row fetches the next page while the last reply reported exactly 10. A row
 * tap posts that row's id to ApiUrls.taskByTidUrl, and the reply comes back through
 * onResponseSuccess, which starts DbrwDetailActivity with request code 1. Result code 13 from that
 * screen triggers a reload.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.rwjb.dbrw.DbrwDetailActivity;
import com.fs.xsgj.adapter.TaskPriorityAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.model.ShareInfo;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.QueryCallback;
import com.fs.xsgj.view.dialog.RwjbDbrwQueryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YjrwQueryFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, OnScrollListener,
		ResponseCallback, ResultCallback, QueryCallback {

	/**
	 * Filled by parser.parseTasks, shown by the adapter and read by position in onItemClick;
	 * cleared only before a page-1 request.
	 */
	private List<ShareInfo> items = new ArrayList<ShareInfo>();

	private ListView listView;
	private TaskPriorityAdapter adapter;
	private LinearLayout loadingDataView;// 初始加载
	private LinearLayout loadingPageView;// 翻页加载
	private QueryNoDataView noRecordsView;// 无数据

	private View contentView;

	private RwjbDbrwQueryDialog searchDialog;

	private String searchLevel;
	private String searchStartTime;
	private String searchEndTime;
	/**
	 * One-based, reset to 1 by reload and onConfirm and raised only by onScrollStateChanged.
	 */
	private int pageIndex;
	private int lastVisibleIndex;
	/**
	 * From parser.getTotal(); exactly 10 allows another page.
	 */
	private int lastCount;// 最后一页个数

	public static YjrwQueryFragment newInstance() {
		YjrwQueryFragment f = new YjrwQueryFragment();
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
		// Row taps go to onItemClick, which fetches the task before the detail screen opens.
		listView.setOnItemClickListener(this);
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
		// The state is fixed at "1"; only the level and the two times vary between requests.
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity())
				.buildSearchTasksByState(level, "1", startTime, endTime, pageIndex);
		HttpUtils.postWithListView(getSherlockActivity(), ApiUrls.taskByUidUrl,
				params, this, 1, pageIndex, isLoading,
				loadingDataView, listView, loadingPageView, noRecordsView);
	}

	/**
	 * Clears every filter to an empty string and asks for page 1 with the loading flag set. Used
	 * by the retry tap, refresh, onActivityCreated and result 13.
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
	 * Created on the first success around items itself; afterwards only a notify is needed.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new TaskPriorityAdapter(getSherlockActivity(), items);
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
		// A later tap on the no-records view then reaches onClick and reloads.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 10 rows loaded and rows 4 to 9 visible, so onScroll stored 4 + 6 = 10, equal to
		// the count, and the end has been reached.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount()) {

			// A reply reporting 10 leads to the next page; a reply reporting 6 stops paging until
			// a reload or a new search.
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
		// Inflated once without attaching, so the views and loaded rows outlive view recreation.
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_rwjb_yjrw_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		bindViews(contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Android refuses a view that already has a parent, so the reused view is detached from
		// any earlier container.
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
			searchDialog = new RwjbDbrwQueryDialog();
			searchDialog.showWithCallback(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfirm(int mode) {
		// Mode 0 applies the dialog's values; other modes are ignored.
		if (mode == 0) {
			items.clear();
			// Dialog values go out by position: level, start time and end time.
			searchLevel = searchDialog.getLevel();
			searchStartTime = searchDialog.getStartTime();
			searchEndTime = searchDialog.getEndTime();
			// items was cleared above, so paging restarts at page 1.
			pageIndex = 1;
			loadPage(searchLevel, searchStartTime, searchEndTime, pageIndex, true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 13 for request 1 reloads. Request 1 is the one onResponseSuccess uses
		// to start the detail screen.
		if (requestCode == 1 && resultCode == 13) {
			reload();
		}
	}

	@Override
	public void onResponseFailure(int requestCode, Object params) {

	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject response, Object params) {
		// The whole JSON reply is passed on as the "result" string extra. Request code 1 ties the
		// detail screen's result to onActivityResult.
		Intent intent = new Intent(getActivity(), DbrwDetailActivity.class);
		intent.putExtra("result", response.toString());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's id is sent as tid. The reply arrives in onResponseSuccess.
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildKeyValue("tid",
				items.get(position).id);
		// The list itself is not touched here; it is reloaded only if the detail screen later
		// returns result 13.
		HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.taskByTidUrl, params,
				this, 1, true);

	}

}
