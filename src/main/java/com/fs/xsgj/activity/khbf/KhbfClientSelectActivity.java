/*
 * Lists clients page by page while a location lookup runs. Creation clears the isVisitClient flag
 * in AppPrefs and the stored client visits. It then registers KhbfClientLocationListener, starts
 * the location client and shows the loading view. Client pages are passed to the parser with the
 * shared clients list and shown through one adapter, which is created with the location field as
 * it is at the first response. When the flag is set on resume, the list reloads from page 1. The
 * search dialog restarts the list with a client-name keyword.
 */
package com.fs.xsgj.activity.khbf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.ClientManageQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KhbfClientSelectActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ResultCallback, QueryCallback {
	ListView listView;
	LinearLayout loadingDataView, loadingPageView;
	View listLayout, locationLayout, titleLayout, failedLayout;
	QueryNoDataView noRecordsView;
	ClientSelectAdapter adapter;
	private List clients = new ArrayList();
	private int totalRecords, scrollEnd, pageIndex;
	private String keyword;
	private ClientManageQueryDialog searchDialog;
	private Dialog progressDialog;
	public static String selectedClientId = "";
	LocationClient locationClient = null;
	private KhbfClientLocationListener locationListener = null;
	BDLocation location = null;
	boolean firstLoad = true;
	String mapType;
	
	private void queryClients(String keyword, int pageIndex, boolean isReload) {
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildSearchByName(keyword, pageIndex);
		HttpUtils.postWithListView(this, ApiUrls.visitByCustomerUrl, params, this, 1, pageIndex, isReload, loadingDataView, listView, loadingPageView, noRecordsView);
	}
	
	/**
	 * Returns false for a missing value, or when either field is exactly "0" or "0.0". Other forms
	 * are compared only as text, so "0.00" counts as valid.
	 */
	final boolean isValidCoordinate(String lat, String lng) {
		if (lat == null || lng == null) {
			return false;
		}
		if ("0".equals(lat) || "0".equals(lng) || "0.0".equals(lat) || "0.0".equals(lng)) {
			return false;
		}
		return true;
	}
	
	private void initViews() {
		mapType = this.getIntent().getStringExtra("mapType");
		//清空当前动作标示状态
		AppPrefs.getInstance(this).putBoolean("isVisitClient", false);
		// Because the flag is cleared here, the first onResume after creation sees no pending
		// visit and does not reload. initViews itself starts no list request.
		DbUpdater dbUpdater = new DbUpdater(this);
		dbUpdater.clearClientVisits();

		listView = (ListView) this.findViewById(R.id.listview);
		//用于显示正在加载数据样式
		loadingDataView = (LinearLayout) this.findViewById(R.id.loading_data_view);
		//用于显示分页加载数据样式
		loadingPageView = (LinearLayout) this.findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) this.findViewById(R.id.no_records_view);
		listView.setOnScrollListener(this);
		listLayout = findViewById(R.id.llay_list);
		locationLayout = findViewById(R.id.llay_location);
		titleLayout = findViewById(R.id.llay_title);
		failedLayout = findViewById(R.id.llay_failed);
		
		// 启动定位
		startLocation();
	}
	
	private void startLocation() {
		locationListener = new KhbfClientLocationListener(this);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		
		LocationClientOption option = AppUtils.getLocationOption();
		
		locationClient.setLocOption(option);
		locationClient.start();
		// showLoading calls requestLocation, so it needs the client created above. The refresh
		// menu item calls it again to ask for a new fix.
		showLoading();
	}
	
	private void showLoading() {
		locationClient.requestLocation();
		listView.setVisibility(View.GONE);
		loadingDataView.setVisibility(View.VISIBLE);
		loadingPageView.setVisibility(View.GONE);
		noRecordsView.setVisibility(View.GONE);
	}
	
	final void showProgress() {
		progressDialog = HttpUtils.createDialog(this, true);
	}
	
	final void dismissProgress() {
		// Guards against showProgress never having been called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	final void reloadClients() {
		// The adapter is notified right after the clear so the ListView is not left with a row
		// count the list no longer has.
		clients.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		// A reload drops any search keyword, including a reload started by a retry from the empty
		// view.
		keyword = "";
		pageIndex = 1;
		queryClients(keyword, pageIndex, true);
	}
	
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new ClientSelectAdapter(this, this, clients, location);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void setActionBarTitle() {
		super.getSupportActionBar().setTitle(R.string.activity_title_select_client);
	}
	
	@Override
	public void onCancel(int requestCode) {
	}
	
	@Override
	public void onConfirm(int requestCode) {
		// Code 0 is the search dialog's confirm. The list restarts at page 1 with the entered
		// client name as the keyword.
		if (requestCode == 0) {
			clients.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			keyword = searchDialog.getClientName();
			pageIndex = 1;
			queryClients(keyword, pageIndex, true);
		}
	}
	
	@Override
	public void onFailure(int requestCode, Object obj) {
		// A tap on the empty view reaches onClick, which calls reloadClients.
		noRecordsView.setRetryListener(this);
	}
	
	@Override
	public void onSuccess(int requestCode, JSONObject response, Object obj) {
		ResponseParser parser = new ResponseParser(response);
		parser.parseVisits(clients);
		totalRecords = parser.getTotal();
		refreshAdapter();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_records_view:
			reloadClients();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_khbf_bfjh_query);
		initViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.ab_refresh_query_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates and drops the client and listener references when the screen is
		// destroyed.
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		locationListener = null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh: // 重新定位
			// Refresh asks for a new location instead of reloading the list directly: firstLoad
			// goes back to true, and showLoading requests a fix and hides the list.
			firstLoad = true;
			showLoading();
			break;
		case R.id.action_search: // 查询
			searchDialog = new ClientManageQueryDialog();
			searchDialog.showWithCallback(this, this);
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the flag is set, the loading state is shown, page 1 is requested and the flag is
		// cleared. The next resume therefore does not reload again.
		if (AppPrefs.getInstance(this).getBoolean("isVisitClient", false)) { // 已拜访客户
			listView.setVisibility(View.GONE);
			loadingDataView.setVisibility(View.VISIBLE);
			loadingPageView.setVisibility(View.GONE);
			noRecordsView.setVisibility(View.GONE);
			reloadClients();
			AppPrefs.getInstance(this).putBoolean("isVisitClient", false);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with rows 0–9 visible, scrollEnd is 10. That equals the adapter count when all
		// 10 rows of page 1 are on screen.
		scrollEnd = firstVisibleItem + visibleItemCount;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Same paging rule as elsewhere: idle scroll, last row visible, a reported total of
		// exactly 10, and no page pending (its footer shows until it answers).
		if (scrollState == SCROLL_STATE_IDLE && scrollEnd == adapter.getCount() && totalRecords == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			queryClients(keyword, pageIndex, false);
		}
	}
}
