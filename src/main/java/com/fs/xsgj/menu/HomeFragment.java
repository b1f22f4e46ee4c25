/*
 * Home screen for field staff: a grid of six shortcuts that open add screens, above a list of
 * notices fetched from the server. Notices are requested when the activity is created, when a
 * launched screen returns result code 15, and on resume when any of five refresh flags in AppPrefs
 * is set. Either response callback hides the loading view, fills or hides the notice list and then
 * rebuilds the menu. The root view is inflated once in onCreate and reused by onCreateView.
 */
package com.fs.xsgj.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.GridMenuAdapter;
import com.fs.xsgj.adapter.NoticeAdapter;
import com.fs.xsgj.activity.dzgg.RemindAddActivity;
import com.fs.xsgj.activity.gzrb.GzrbAddActivity;
import com.fs.xsgj.activity.khbf.KhbfClientSelectActivity;
import com.fs.xsgj.activity.khgl.KhglAddActivity;
import com.fs.xsgj.activity.kqgl.KqdkActivity;
import com.fs.xsgj.activity.xxsb.InfoAddActivity;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ViewSpec;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseCallback {
    private View rootView;
    private GridView menuGrid;
    private ListView noticeList;
    private LinearLayout loadingView;
    private LinearLayout noRecordsView;
    private GridMenuAdapter menuAdapter;
    private NoticeAdapter noticeAdapter;

    /**
     * ViewSpec entries whose list position is the grid position onItemClick switches on; emptied
     * by each notice request and refilled by buildMenu in either callback.
     */
    private List menuItems = new ArrayList();
    /**
     * Notice records filled by ResponseParser; the same list instance is held by NoticeAdapter, so
     * refreshes work by changing it in place.
     */
    private List noticeItems = new ArrayList();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void initViews(View view) {
        // Clears all five flags at setup, so a flag left set earlier does not start a second
        // request on the first onResume.
        setRefreshFlags(false);


        menuGrid = (GridView) view.findViewById(R.id.menu_gridView);
        noticeList = (ListView) view.findViewById(R.id.lv_notice);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_data_view);
        noRecordsView = (LinearLayout) view.findViewById(R.id.no_records_view);


        menuGrid.setOnItemClickListener(this);
    }

    /**
     * Writes one value to the five keys onResume checks; true would ask for a notice reload at the
     * next resume.
     */
    private void setRefreshFlags(boolean value) {

        AppPrefs.getInstance(getActivity()).putBoolean("isRefreshBulletin", value);
        AppPrefs.getInstance(getActivity()).putBoolean("isReplyTask", value);
        AppPrefs.getInstance(getActivity()).putBoolean("isDailyDraft", value);
        AppPrefs.getInstance(getActivity()).putBoolean("isRefreshRemind", value);
        AppPrefs.getInstance(getActivity()).putBoolean("isPushNotice", value);
    }

    /**
     * The three arrays are read by the same index and must keep the same length and order: index 3
     * pairs home_add_visit with KhbfClientSelectActivity and menu_icon_khbf_2.
     */
    private void buildMenu() {
        Integer[] titles = {
                R.string.home_add_workinfo,
                R.string.home_add_daily,
                R.string.home_add_client,
                R.string.home_add_visit,
                R.string.home_add_business,
                R.string.home_add_memo
        };

        Class[] targetTypes = {
                KqdkActivity.class,
                GzrbAddActivity.class,
                KhglAddActivity.class,
                KhbfClientSelectActivity.class,
                InfoAddActivity.class,
                RemindAddActivity.class
        };

        Integer[] icons = {
                R.drawable.menu_icon_kqgl_2, R.drawable.menu_icon_gzrb_2, R.drawable.menu_icon_khgl_2,
                R.drawable.menu_icon_khbf_2, R.drawable.menu_icon_sjsb_2, R.drawable.menu_icon_bwl
        };

        for (int i = 0; i < titles.length; i++) {
            ViewSpec item = new ViewSpec();
            item.titleRes = titles[i];
            item.targetType = targetTypes[i];
            item.iconRes = icons[i];
            menuItems.add(item);
        }

        // Runs after every response, but requestNotices empties menuItems first, so the grid holds
        // six entries instead of twelve after a reload.
        refreshMenuAdapter();
    }

    private void requestNotices() {
        // The grid is emptied too and stays empty until a callback calls buildMenu.
        menuItems.clear();
        noticeItems.clear();

        noticeList.setVisibility(View.GONE);
        // The loading view stays visible until onResponseSuccess or onResponseFailure hides it.
        loadingView.setVisibility(View.VISIBLE);
        noRecordsView.setVisibility(View.GONE);

        // The loopj type is written out in full because the imported RequestParams name is the
        // app's own builder class.
        final com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildSync();
        // Uses request code 1. The result comes back through onResponseSuccess or onResponseFailure on this
        // fragment.
        HttpUtils.postWithDialogCallback(
                getActivity(),
                ApiUrls.baseDataUrl,
                params,
                this,
                1, false);
    }

    /**
     * The first call binds a new adapter to the grid; later calls only notify, since the adapter
     * holds the same menuItems list.
     */
    private void refreshMenuAdapter() {
        if (menuAdapter == null) {
            menuAdapter = new GridMenuAdapter(getActivity(), menuItems);
            menuGrid.setAdapter(menuAdapter);
        } else {
            menuAdapter.notifyDataSetChanged();
        }
    }

    private void refreshNoticeAdapter() {
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeAdapter(getActivity(), noticeItems);
            noticeList.setAdapter(noticeAdapter);
        } else {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseFailure(int requestCode, Object userParams) {
        // requestCode is not checked. Failure shows the no-records view and still builds the menu,
        // so the shortcuts are usable without notices.
        noticeList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.VISIBLE);

        buildMenu();
    }


    @Override
    public void onResponseSuccess(int requestCode,
                           JSONObject response, Object userParams) {
        // requestCode is not checked. The list is shown, parseNotices fills the emptied
        // noticeItems, then the adapter is created or notified before the menu is rebuilt.
        noticeList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.GONE);

        final ResponseParser parser = new ResponseParser(response);
        parser.parseNotices(noticeItems);

        refreshNoticeAdapter();

        buildMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate has found the views that requestNotices changes.
        requestNotices();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //新增操作回调
        if (requestCode == 1) {
            // Every menu launch uses request code 1; only result code 15 reloads notices, other
            // result codes do nothing.
            switch (resultCode) {
                case 15:
                    //刷新通告&提醒
                    requestNotices();
                    break;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated once per fragment instance, with the activity's pager as layout parent but not
        // attached, so onCreateView can return the same view each time.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_menu_home,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);

        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The kept rootView may still sit in an earlier container. It leaves that parent first so
        // the view is not added while it still has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions 0 to 5 follow the array order in buildMenu. Each case takes the target class
        // from menuItems and starts it with request code 1 for onActivityResult. Position 2 opens
        // only when the isAddClient preference is true, which defaults to false when unset.
        switch (position) {
            case 0:
                // 添加工作信息

                Intent workInfoIntent = new Intent(getActivity(), ((ViewSpec) menuItems.get(position)).targetType);
                startActivityForResult(workInfoIntent, 1);
                break;
            case 1:
                Intent dailyIntent = new Intent(getActivity(), ((ViewSpec) menuItems.get(position)).targetType);
                startActivityForResult(dailyIntent, 1);
                break;
            case 2:
                // 添加客户
                if (AppPrefs.getInstance(getActivity()).getBoolean("isAddClient", false)) {
                    Intent clientIntent = new Intent(getActivity(), ((ViewSpec) menuItems.get(position)).targetType);
                    startActivityForResult(clientIntent, 1);
                } else {
                    ToastHelper.getInstance().showConfirmToast(getActivity(), "无法添加客户");
                }
                break;
            case 3:
                // 添加拜访
                Intent visitIntent = new Intent(getActivity(), ((ViewSpec) menuItems.get(position)).targetType);
                startActivityForResult(visitIntent, 1);
                break;
            case 4:
                // 添加事件上报
                Intent businessIntent = new Intent(getActivity(), ((ViewSpec) menuItems.get(position)).targetType);
                startActivityForResult(businessIntent, 1);
                break;
            case 5:
                // 添加提醒事项
                Intent memoIntent = new Intent(getActivity(), ((ViewSpec) menuItems.get(position)).targetType);
                startActivityForResult(memoIntent, 1);
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info("AppUtils", "home onResume()....");
        // Any one of the five flags set to true starts one request, then all five are reset, so a
        // later resume with no new flag does nothing.
        if (AppPrefs.getInstance(getActivity()).getBoolean("isRefreshBulletin", false) ||
                AppPrefs.getInstance(getActivity()).getBoolean("isReplyTask", false) ||
                AppPrefs.getInstance(getActivity()).getBoolean("isDailyDraft", false) ||
                AppPrefs.getInstance(getActivity()).getBoolean("isRefreshRemind", false) ||
                AppPrefs.getInstance(getActivity()).getBoolean("isPushNotice", false)) {

            requestNotices();

            setRefreshFlags(false);
        }
    }
}
