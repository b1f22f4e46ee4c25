/*
 * Lists the user's visit records page by page from visitByUidUrl, filtered by client name and a
 * time range. reload clears the filters and the list, then fetches page 1. Confirming the search
 * dialog sets new filters and also fetches page 1. Scrolling to the end fetches the next page with
 * the same filters. Each reply is parsed into visitList, which the adapter shows. The reply's
 * getTotal value decides whether another page may be requested. When the "isVisitClientMy"
 * preference is true, onResume reloads once and clears it.
 */
package com.fs.xsgj.activity.khbf.bfjl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.activity.khbf.KhbfClientSelectActivity;
import com.fs.xsgj.adapter.VisitRecordAdapter;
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

public class BfjlQueryActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,ResultCallback,QueryCallback{
	
	private ListView listView;
	private LinearLayout dataLoadingView;
	private LinearLayout pageLoadingView;
	private QueryNoDataView noRecordsView;
	
	/**
	 * The adapter is built over this same list, so clearing it and notifying empties the screen
	 * before a new query.
	 */
	private List visitList=new ArrayList();
	private VisitRecordAdapter adapter;
	private ClientBfjlQueryDialog searchDialog;

	/**
	 * 1-based: every fresh query starts at 1.
	 */
	private int pageIndex;
	/**
	 * One past the last visible row, taken from onScroll.
	 */
	private int lastVisible;
	/**
	 * The getTotal value of the latest reply; only a value of exactly 10 lets the next page load.
	 */
	private int resultCount;
	private String clientName,startTime,endTime;
	
	/**
	 * firstload is true for fresh queries and false for extra pages. HttpUtils gets the loading,
	 * list, page-loading and no-records views together with request id 1.
	 */
	private void loadVisits(String clientName, String startTime, String endTime,int pageIndex,boolean firstload){
		com.loopj.android.http.RequestParams params=new RequestParams(this).buildSearchByCustomer(clientName, startTime, endTime, pageIndex);
		HttpUtils.postWithListView(this, ApiUrls.visitByUidUrl, params, this, 1,
				pageIndex,firstload, dataLoadingView, listView, pageLoadingView, noRecordsView);
	}
	
	private void initViews(){
		listView=(ListView) findViewById(R.id.listview);
		
		dataLoadingView=(LinearLayout) findViewById(R.id.loading_data_view);
		pageLoadingView=(LinearLayout) findViewById(R.id.loading_page_view);
		noRecordsView=(QueryNoDataView) findViewById(R.id.no_records_view);
		
		listView.setOnScrollListener(this);
		reload();
	}
	
	private void reload() {
		// The flag is cleared first, so a reload doesn't cause another one on the next resume.
		AppPrefs.getInstance(this).putBoolean("isVisitClientMy", false);
		visitList.clear();
		// adapter is null until the first reply arrives, hence the check.
		if(adapter!=null) adapter.notifyDataSetChanged();
		clientName="";
		startTime="";
		endTime="";
		pageIndex=1;
		loadVisits(clientName, startTime, endTime, pageIndex, true);
	}
	
	private void refreshAdapter() {
		if(adapter==null){
			adapter = new VisitRecordAdapter(this,visitList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_khbf_bfjl_my);
		
	}

	@Override
	public void onConfirm(int dialogId) {
		// Id 0 is the search dialog; other ids are ignored.
		if(dialogId==0){
			visitList.clear();
			if(adapter!=null) adapter.notifyDataSetChanged();
			// The filters are kept in fields, so later pages reuse them.
			clientName=searchDialog.getClientName();
			startTime=searchDialog.getStartTime();
			endTime=searchDialog.getEndTime();
			pageIndex=1;
			loadVisits(clientName, startTime, endTime, pageIndex, true);
		}
	}

	@Override
	public void onFailure(int requestId, Object error) {
		// On failure only the retry listener is set: tapping the no-records view reaches onClick,
		// which calls reload.
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int requestId, JSONObject response, Object bindData) {
		ResponseParser parser=new ResponseParser(response);
		parser.parseVisitSummaries(visitList);
		resultCount=parser.getTotal();
		refreshAdapter();
	}
	
	@Override
	public void onCancel(int dialogId) {
		// Do nothing
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.no_records_view:
			reload();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_khbf_bfjl_query);
		
		initViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.action_add:
            // Opens client selection with request code 1.
            startActivityForResult(new Intent(this, KhbfClientSelectActivity.class), 1);
            break;
        case R.id.action_search:
            searchDialog = new ClientBfjlQueryDialog();
            searchDialog.showWithCallback(this, this);
            break;
        case R.id.action_refresh:
            reload();
            break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is checked on every resume, so whatever sets it to true triggers one reload
		// here.
		boolean isVisitClientMy = AppPrefs.getInstance(this).getBoolean("isVisitClientMy", false);
		if(isVisitClientMy){
			reload();
			AppPrefs.getInstance(this).putBoolean("isVisitClientMy", false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 5 and 6 rows visible, lastVisible is 11; when the adapter holds 11
		// rows, the list is at its end.
		lastVisible=firstVisibleItem+visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a full page of 10 results means more may follow, once no page is pending
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisible == adapter.getCount()
                && resultCount == 10 && pageLoadingView.getVisibility() != View.VISIBLE) {
			// Page 1 becomes 2, and so on. Showing pageLoadingView at once makes the check above
			// reject further scroll-ends while this page is pending.
			pageIndex++;
			pageLoadingView.setVisibility(View.VISIBLE);
			loadVisits(clientName, startTime, endTime, pageIndex, false);
		}
	}
}
