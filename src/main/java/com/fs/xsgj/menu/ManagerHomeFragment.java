/*
 * Home screen for managers: a swipeable pager of three chart fragments with a circle indicator,
 * above a notice list fetched from the server. Notices are requested when the activity is created
 * and on resume when one of four refresh flags is set. Either callback rebuilds the pager with new
 * chart fragments and switches the loading, empty and list views. The root view is inflated once
 * in onCreate and returned again by onCreateView.
 */
package com.fs.xsgj.menu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.NoticeAdapter;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.chart.AttendanceChartFragment;
import com.fs.xsgj.chart.VisitStatsChartFragment;
import com.fs.xsgj.chart.WorkReportChartFragment;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ManagerHomeFragment extends BaseFragment implements ResponseCallback {
    private View rootView;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private ListView noticeList;
    private LinearLayout loadingView;
    private LinearLayout noRecordsView;
    private TabPagerAdapter pagerAdapter;
    private NoticeAdapter noticeAdapter;


    /**
     * Notice list shared with NoticeAdapter; emptied before each request and filled by
     * ResponseParser on success.
     */
    private List noticeItems = new ArrayList();
    /**
     * Chart fragments in page order; rebuilt on every setupPager call.
     */
    private List pages = new ArrayList();

    public static ManagerHomeFragment newInstance() {
        return new ManagerHomeFragment();
    }

    private void initViews(View view) {
        // Clears the four flags this screen checks, so the first onResume does not start a second
        // request. isDailyDraft is neither cleared nor checked here.
        setRefreshFlags(false);

        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        noticeList = (ListView) view.findViewById(R.id.lv_notice);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_data_view);
        noRecordsView = (LinearLayout) view.findViewById(R.id.no_records_view);

    }

    private void setRefreshFlags(boolean value) {
        AppPrefs.getInstance(getActivity()).putBoolean("isRefreshBulletin", value);
        AppPrefs.getInstance(getActivity()).putBoolean("isReplyTask", value);
        AppPrefs.getInstance(getActivity()).putBoolean("isRefreshRemind", value);
        AppPrefs.getInstance(getActivity()).putBoolean("isPushNotice", value);
    }

    /**
     * Each call empties pages, adds three new chart fragments and binds a new TabPagerAdapter, so
     * repeated responses keep three pages instead of growing to six.
     */
    private void setupPager() {

        if (pages != null) {
            pages.clear();// 防止添加2次
        }
        addPages();
        // Three titles, paired by index with the three pages from addPages.
        String[] titles = {"首页", "地图", "管理"};

        pagerAdapter = new TabPagerAdapter(getFragmentManager(), getSherlockActivity(), titles, pages);
        pager.setAdapter(pagerAdapter);


        indicator.setViewPager(pager);
    }

    private void requestNotices() {
        if (noticeItems != null) {
            noticeItems.clear();
        }

        loadingView.setVisibility(View.VISIBLE);
        noRecordsView.setVisibility(View.GONE);
        noticeList.setVisibility(View.GONE);

        // Uses request code 1; either callback rebuilds the pager.
        HttpUtils.postWithDialogCallback(
                getSherlockActivity(),
                ApiUrls.baseDataUrl,
                new RequestParams(getSherlockActivity()).buildSync(),
                this,
                1, false);
    }

    private void addPages() {
        pages.add(VisitStatsChartFragment.newInstance());
        pages.add(AttendanceChartFragment.newInstance());
        pages.add(WorkReportChartFragment.newInstance());
    }

    private void refreshNoticeAdapter() {
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeAdapter(getSherlockActivity(), noticeItems);
            noticeList.setAdapter(noticeAdapter);
        } else {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseFailure(int requestCode, Object userParams) {
        loadingView.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.VISIBLE);
        noticeList.setVisibility(View.GONE);


        setupPager();
        // A limit of 4 is more than the three pages, so every chart page stays loaded once
        // created.
        pager.setOffscreenPageLimit(4);
    }

    @Override
    public void onResponseSuccess(int requestCode,
                           JSONObject response, Object userParams) {
        loadingView.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.GONE);
        noticeList.setVisibility(View.VISIBLE);

        // Same pager setup as on failure; notices are parsed only after it.
        setupPager();
        pager.setOffscreenPageLimit(4);

        final ResponseParser parser = new ResponseParser(response);
        parser.parseNotices(noticeItems);

        refreshNoticeAdapter();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestNotices();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated once against the activity's pager as layout parent without attaching, so the
        // same view can be returned later.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_manager_menu_home,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);

        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Takes rootView out of any earlier parent first so it is not added while it still has a
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If any of the four flags is true, one request runs and all four are then reset.
        if (AppPrefs.getInstance(getActivity()).getBoolean("isRefreshBulletin", false) ||
                AppPrefs.getInstance(getActivity()).getBoolean("isReplyTask", false) ||
                AppPrefs.getInstance(getActivity()).getBoolean("isRefreshRemind", false) ||
                AppPrefs.getInstance(getActivity()).getBoolean("isPushNotice", false)) {

            requestNotices();

            setRefreshFlags(false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
