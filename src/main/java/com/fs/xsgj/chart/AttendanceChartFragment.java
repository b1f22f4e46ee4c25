/*
 * Shows a weekly attendance bar chart on a pager page. onCreate inflates the layout once and binds
 * its views, and onActivityCreated then starts loadReportData. That method shows the loading view
 * and posts the user parameters to the server, with this fragment as the callback.
 * onResponseSuccess hides the loading and no-data views, shows formLayout and appends a freshly
 * built AttendanceChartView; onResponseFailure shows the no-data view instead. Tapping formLayout
 * opens the staff query screen.
 */
package com.fs.xsgj.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.kqgl.KqglStaffQueryActivity;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.QueryNoDataView;
import com.github.mikephil.charting.charts.BarChart;

import org.json.JSONObject;

public class AttendanceChartFragment extends BaseFragment implements OnClickListener,
        ResponseCallback  {

    /**
     * Built once in onCreate and returned by every later onCreateView, so the bound fields and any
     * appended chart outlive view recreation.
     */
    private View rootView;
    private LinearLayout loadingView;
    private QueryNoDataView noRecordsView;
    private LinearLayout formLayout;

    private TextView titleView;

    /**
     * Chart widget from the layout; this class only hides it, and the drawn chart is a separate
     * view added after it.
     */
    private BarChart barChart;

    public static AttendanceChartFragment newInstance() {
        AttendanceChartFragment fragment = new AttendanceChartFragment();
        return fragment;
    }

    /**
     * Must run before loadReportData, which sets the title and visibility through these fields.
     */
    private void bindViews(View v) {
        formLayout = (LinearLayout) v.findViewById(R.id.form_layout);
        titleView = (TextView) v.findViewById(R.id.tv_graph_title);
        loadingView = (LinearLayout) v.findViewById(R.id.loading_data_view);
        noRecordsView = (QueryNoDataView) v.findViewById(R.id.no_records_view);
        barChart = (BarChart) v.findViewById(R.id.bar_chart);

        formLayout.setOnClickListener(this);
    }

    /**
     * Hides the form and no-data views and shows loading before posting, so only loading is
     * visible while the request runs; the reply arrives through onResponseSuccess or
     * onResponseFailure.
     */
    private void loadReportData() {
        titleView.setText("考勤周统计");
        formLayout.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(getActivity()).buildUserParams();
        HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.dutyLogBySevenDayUrl, params, this,
                1, false);
    }

    @Override
    public void onResponseFailure(int statusCode, Object errorResponse) {
        formLayout.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noRecordsView.setNoDataText("查询暂无统计图");
    }

    @Override
    public void onResponseSuccess(int statusCode, JSONObject response, Object tag) {
        formLayout.setVisibility(View.VISIBLE);
        noRecordsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);
        
        // The parser goes to the chart view, which reads its rows in its constructor.
        ResponseParser parser = new ResponseParser(response);
        // A reload replaces the chart that an earlier load added after the hidden BarChart.
        formLayout.removeViews(1, formLayout.getChildCount() - 1);
        formLayout.addView(new AttendanceChartView(getActivity(),parser));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has bound the views, so the load can update them.
        loadReportData();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.form_layout:
            Intent intent = new Intent(getActivity(),KqglStaffQueryActivity.class);
            startActivityForResult(intent, 1);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setHasOptionsMenu(true);
        // Inflated against the activity's pager without attaching, so layout parameters come from
        // that parent while the fragment system decides where the view goes.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_graph_kqgl,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);
        bindViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is cached, so detach it from any previous parent first
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

}
