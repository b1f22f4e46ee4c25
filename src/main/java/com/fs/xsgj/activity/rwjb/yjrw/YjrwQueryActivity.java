/*
 * Lists submitted tasks page by page, filtered by dates and staff name. reload and onConfirm empty
 * the list and request offset 0. onSuccess parses each page, names included, into the shared items
 * list and refreshes the adapter. onScrollStateChanged requests the next page from the current row
 * count when scrolling stops on the last row. While loadedCount is 0, a response is treated as a
 * first page and its total is stored; that total later decides whether another page exists. The
 * stored filter fields are reused for every later page of the same query.
 */
package com.fs.xsgj.activity.rwjb.yjrw;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.adapter.AssignedTaskAdapter;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ExecutorHolder;
import com.fs.xsgj.http.ResultListener;
import com.fs.xsgj.util.MissionRequest;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.dialog.FinishedTaskQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 已交任务查询界面
 * 
 */
public class YjrwQueryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ResultListener, QueryCallback
{
	private LinearLayout loadingPageView;
	private LinearLayout loadingDataView;
	private LinearLayout noRecordsView;
	private ListView listView;
	
	private String keyword;		//	关键字
	private String startTime;	//	开始时间
	private String endTime;		//	结束时间
	private String operator;	//	办理人
	
	private FinishedTaskQueryDialog searchDialog;

	/**
	 * Given to the adapter as is, so rows that the parser adds and clear removes show after a
	 * notify, without building a new adapter.
	 */
	private List items = new ArrayList();
	
	private AssignedTaskAdapter adapter;
	private int lastVisibleIndex;	// 当前最后一条数据的下标
	/**
	 * Only taken from a response that arrives while loadedCount is 0.
	 */
	private int totalCount;			// 服务器总数据量
	private int loadedCount;		// 已经加载数据量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rwjb_yjrw_query);
		initViews();
	}
	
	@Override
	public void setActionBarTitle() 
	{
		getSupportActionBar().setTitle(R.string.activity_title_rwjb_yjrw);
	}

	private void initViews() 
	{
		listView=(ListView) findViewById(R.id.listview);
		loadingDataView = (LinearLayout) findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) findViewById(R.id.loading_page_view);
		noRecordsView = (LinearLayout) findViewById(R.id.no_records_view);
		listView.setOnScrollListener(this);
		reload();
	}	
	
	/**
	 * Drops the search filter and the rows, so refresh always starts the unfiltered list from the
	 * first row.
	 */
	private void reload()
	{
		items.clear();
		keyword = "";
		startTime = "";
		endTime = "";
		operator = "";
		loadedCount=0;
		loadMissions(keyword,startTime,endTime,operator,loadedCount, true);
	}
	
	private void loadMissions(String keyword,String startTime,String endTime,String operator,int start, boolean isFirst) {
		// "sendMission" names the server call. The request type 0 is what onSuccess receives back.
		// isFirst separates a fresh query (true) from a further page (false), and the four views
		// are passed along with it.
		ExecutorHolder.executeWithViews(this, "sendMission",
				new MissionRequest(this).buildYjrwParams(keyword,startTime,endTime,operator,start),
				this, 0,
				isFirst, loadingDataView, listView, loadingPageView, noRecordsView);
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.ab_query_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			// onConfirm reads the dates and staff name from this instance, so it must stay
			// assigned until the dialog calls back.
			searchDialog = new FinishedTaskQueryDialog();
			searchDialog.showQuery(this, this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	private void refreshAdapter() 
	{
		if (null == adapter) 
		{
			adapter = new AssignedTaskAdapter(this, items);
			listView.setAdapter(adapter);
		} 
		else 
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancel(int mode) 
	{
		
	}

	@Override
	public void onConfirm(int mode) 
	{
		 // Only mode 0 runs a query; any other mode leaves the list and filter untouched.
		 if (mode == 0) 
		 {
			items.clear();
			// keyword is not touched here; it is only ever set to "" in reload, so searches filter
			// by dates and staff name alone.
			startTime = searchDialog.getStartTime();
			endTime = searchDialog.getEndTime();
			operator = searchDialog.getStaffName();
			//读取数据
			loadedCount = 0;
			loadMissions(keyword,startTime,endTime,operator,loadedCount, true);
		 }
	}

	@Override
	public void onFailure(int requestType, Object data) 
	{
		
	}

	@Override
	public void onSuccess(int requestType, String result, Object data) 
	{
        ResponseParser parser = new ResponseParser(result);
        // Tasks are parsed together with their names and added after any rows already loaded, so a
        // new query must clear items first.
        parser.parseTasksWithName(items);
        
        // 刷新列表显示
    	if (0 == loadedCount) 
    	{
    		// 首次查询，服务器返回总数据量
    		totalCount = parser.getTotal();
    	}
    	// The adapter is created over items on the first response and only notified afterwards.
    	refreshAdapter();
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
		default:
			break;
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		// One past the last visible row: a top row of 5 with 10 rows showing gives 15.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// lastVisibleIndex equals the item count only when the last row is on screen, so this runs
		// once scrolling stops at the bottom, unless the footer shows that a page is still loading.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()
				&& loadingPageView.getVisibility() != View.VISIBLE) 
    	{
			// The current row count becomes the next offset. With a total of 35 and 20 rows
			// loaded, the next page starts at 20. A zero count never sends a request.
			loadedCount = adapter.getCount();
    		// 如果已加载数量小于总数量，插入加载页面
    		if (loadedCount < totalCount && loadedCount != 0)
    		{
    			// The footer becomes visible before the request goes out, so further bottom stops
    			// fail the visibility check and do not request the same page again.
    			loadingPageView.setVisibility(View.VISIBLE);
    			//数据查询是异步的，首次查询不可能为0
    			loadMissions(keyword,startTime,endTime,operator,loadedCount, false);
    		}
    	}
	}
}
