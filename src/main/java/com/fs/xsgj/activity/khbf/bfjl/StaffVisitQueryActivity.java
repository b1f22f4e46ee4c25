/*
 * Shows subordinates' visit records in a list that pages in on scroll, plus a headcount bar filled
 * by a separate request. refresh resets the three filters to empty strings and the page to 1, then
 * fires both the headcount request and the first list request. A confirmed search does the same
 * for the list only, using the name and time span from the dialog. Each list reply is parsed into
 * the shared visitList before refreshAdapter binds or notifies. visitList is cleared only on
 * refresh and on a new search, never when a further page is requested.
 */
package com.fs.xsgj.activity.khbf.bfjl;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.adapter.VisitListAdapter;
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

/**
 * Paged list of subordinates' visit records with a head count on top. onResponseSuccess and onResponseFailure
 * update the count bar, and onSuccess and onFailure update the list.
 */
public class StaffVisitQueryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ResponseCallback, ResultCallback, QueryCallback {

    /**
     * Set from parser.getTotal() on each list success and used only as the paging condition, not
     * as the headcount shown in the bar.
     */
    private int totalCount;
    /**
     * Page number of the latest list request, starting at 1. refresh and onConfirm reset it to 1,
     * and each scroll-triggered request raises it by one.
     */
    private int pageIndex;
    private int lastVisibleIndex; // 滑动的最后一个Item索引
    private ListView listView;
    private TextView visitCountText;
    private LinearLayout visitCountLayout;
    private VisitListAdapter adapter;
    private LinearLayout loadingDataView;
    private LinearLayout loadingPageView;
    private ReportManageQueryDialog searchDialog;
    /**
     * Shared with the adapter. refresh and onConfirm clear it and notify before reloading, and
     * onSuccess has the parser fill it.
     */
    private List visitList = new ArrayList();
    private QueryNoDataView noRecordsView;
    /**
     * Filters of the current query, kept so that a next-page request repeats the same search.
     * refresh sets all three to empty strings.
     */
    private String staffName, startTime, endTime;

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        loadingDataView = (LinearLayout) findViewById(R.id.loading_data_view);
        loadingPageView = (LinearLayout) findViewById(R.id.loading_page_view);
        visitCountLayout = (LinearLayout) findViewById(R.id.llay_visit_count);
        visitCountText = (TextView) findViewById(R.id.tv_visit_count);
        noRecordsView = (QueryNoDataView) findViewById(R.id.no_records_view);
        // The activity receives the scroll events itself, and onScroll and onScrollStateChanged
        // drive the paging.
        listView.setOnScrollListener(this);
        refresh();
    }

    private void refresh() {
        // 请求拜访总人数
        com.loopj.android.http.RequestParams params = new RequestParams(this).buildByDate("");
        // Request code 1 on the dialog callback routes this reply to onResponseSuccess or
        // onResponseFailure, which touch only the count bar.
        HttpUtils.postWithDialogCallback(this, ApiUrls.visitByDateUrl, params, this, 1, false);
        // Clearing the list and notifying before the reload keeps stale rows off screen while page
        // 1 loads.
        visitList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        staffName = "";
        startTime = "";
        endTime = "";
        pageIndex = 1;
        // A full reload passes true to show a loading dialog. Scroll paging passes false and shows
        // the footer view instead.
        loadVisits(staffName, startTime, endTime, pageIndex, true);
    }

    private void loadVisits(String staffName, String startTime, String endTime, int pageNum, boolean showLoadingDialog) {
        // 请求拜访记录列表
        com.loopj.android.http.RequestParams params = new RequestParams(this).buildSearchByNameSpan(staffName, startTime, endTime, pageNum);
        // The list helper gets the page number and the loading, footer and no-records views, and
        // it reports back through onSuccess or onFailure.
        HttpUtils.postWithListView(this, ApiUrls.subordinateVisitUrl, params, this, 1, pageNum, showLoadingDialog, loadingDataView, listView, loadingPageView, noRecordsView);
    }

    /**
     * The adapter holds visitList itself, so after the first page only a change notice is needed.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new VisitListAdapter(this, visitList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khbf_bfjl_manager_query);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.ab_query_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setActionBarTitle() {
        super.getSupportActionBar().setTitle(R.string.activity_title_khbf_bfjl_staff);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refresh();
                break;
            case R.id.action_search:
                // A new dialog is made for each search, and onConfirm reads the chosen filters
                // from this field.
                searchDialog = new ReportManageQueryDialog();
                searchDialog.showQuery(this, this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfirm(int requestCode) {
        switch (requestCode) {
            // Code 0 is the dialog's confirm. The headcount is not requested again here, so the
            // bar keeps its earlier value.
            case 0:
                visitList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                staffName = searchDialog.getStaffName();
                startTime = searchDialog.getStartTime();
                endTime = searchDialog.getEndTime();
                pageIndex = 1;
                loadVisits(staffName, startTime, endTime, pageIndex, true);
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onResponseFailure(int requestCode, Object obj) {
        visitCountLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResponseSuccess(int requestCode, JSONObject responseObject, Object obj) {
        visitCountLayout.setVisibility(View.VISIBLE);
        ResponseParser parser = new ResponseParser(responseObject);
        if (parser.isSuccess()) {
            // The bar shows the reply's total followed by 人; a total of 7 shows as 7人.
            visitCountText.setText(new StringBuilder().append(parser.getInt("total")).append("人").toString());
        } else {
            visitCountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int requestCode, Object obj) {
        // After a failure, the no-records view sends taps to this activity, so a tap reaches
        // onClick and runs a full refresh.
        noRecordsView.setRetryListener(this);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject responseObject, Object obj) {
        ResponseParser parser = new ResponseParser(responseObject);
        parser.parseVisitSummariesWithOrg(visitList);
        totalCount = parser.getTotal();
        refreshAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_records_view:
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position just past the last visible row. With first 12 and 8 visible it is 20, which
        // equals adapter.getCount() for 20 items, so the list end is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int state) {
        // The next page is asked for only when scrolling stops at the end, no page is pending (its
        // footer is hidden) and the latest total was exactly 10. Any other total, 0 included, ends
        // paging.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() && totalCount == 10 && loadingPageView.getVisibility() != View.VISIBLE) {// 当最后一条条目可见并且不是最后一页时，自动刷新新一页数据
            pageIndex += 1;
            // Showing the footer before the request also marks the page as pending, so repeated
            // idle events cannot request the same page twice.
            loadingPageView.setVisibility(View.VISIBLE);
            loadVisits(staffName, startTime, endTime, pageIndex, false);
        }
    }

}
