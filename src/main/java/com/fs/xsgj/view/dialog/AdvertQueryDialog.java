/*
 * Builds a non-cancelable query dialog with a title field, an "advertType" category spinner and a
 * start/end date range, and exposes their values through getters. showWithCallback keeps the
 * activity and callback. It then shows the dialog at once when the local store already has
 * "advertType" items; otherwise it posts a category request and shows the dialog from the response
 * callbacks. A successful response is saved to the local store before showing, while a failure
 * shows the dialog with nothing saved.
 */
package com.fs.xsgj.view.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.DateRangePicker;
import com.fs.xsgj.view.SelectSpinnerHelper;

import org.json.JSONObject;

import lib.ui.dialog.fragment.base.BaseDialogFragment;
import lib.ui.dialog.fragment.base.DialogBuilder;

/**
 * 功能描述：电子公告-点击进来的查询框
 */
public class AdvertQueryDialog extends BaseDialogFragment implements ResponseCallback {

    /**
     * Only set in showWithCallback. The response callbacks cast it to FragmentActivity to reach
     * its fragment manager, so they rely on showWithCallback having run first.
     */
    private Activity activity;
    private ClearEditText titleInput;               /*标题*/
    private SelectSpinnerHelper typeSpinner;        /*公告类别*/
    private DateRangePicker dateRange;              /*日期区间*/
    QueryCallback callback;                         /*查询回调*/


    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        // With cancel disabled, the back key and outside touches do not close the dialog; only the
        // two buttons do.
        this.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(R.layout.dialog_dzgg_query, null);

        titleInput = (ClearEditText) root.findViewById(R.id.et_title);

        Spinner type = (Spinner) root.findViewById(R.id.sp_type);
        // The key "advertType" must match the key checked in showWithCallback and saved in
        // onResponseSuccess, or the spinner will not find the fetched categories.
        typeSpinner = new SelectSpinnerHelper(getActivity(), type, "advertType");

        TextView startTime = (TextView) root.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) root.findViewById(R.id.tv_end_time);
        dateRange = new DateRangePicker(getActivity(), startTime, endTime);

        builder.setTitle(R.string.dialog_title_dzgg_query);
        builder.setView(root);
        builder.setPositiveButton("确定", new AdvertConfirmListener(this))
                .setNegativeButton("取消", new AdvertCancelListener(this));
        return builder;
    }

    /*获取标题*/
    public String getTitleText() {

        String title = titleInput.getText().toString().trim();
        // Trims first, so input of only spaces yields "" just like an empty field.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /*获取公告类别*/
    public String getAdvertType() {

        return typeSpinner.getSelectedId();
    }

    /*获取开始日期*/
    public String getStartTime() {

        return dateRange.getStartText();
    }

    /*获取结束日期*/
    public String getEndTime() {

        return dateRange.getEndText();
    }


    /**--------------------------公告类别数据（本地无数据时请求）-------------------------**/


    @Override
    public void onResponseFailure(int action, Object obj) {

        // A failed category request still opens the dialog, with no categories saved.
        this.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    @Override
    public void onResponseSuccess(int action, JSONObject object, Object obj) {

        ResponseParser parser = new ResponseParser(object);
        DbUpdater updater = new DbUpdater(activity);
        // Saved before show, so the spinner built in configDialog can find them.
        updater.saveSpinnerData(parser, "advertType");
        this.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    /*设置回调*/
    public void showWithCallback(FragmentActivity activity, QueryCallback callback) {

        this.activity = activity;
        this.callback = callback;

        DataQuery query = new DataQuery(activity);
        // A non-empty local list skips the network request entirely.
        if (query.getSpinnerItems("advertType").size() > 0) {
            this.show(activity.getSupportFragmentManager(), "");
        } else {
            // Passes action 1, but neither response callback here reads the action or extra
            // object.
            HttpUtils.postWithDialogCallback(activity, ApiUrls.noticeCategoryUrl, new RequestParams(activity).buildCompanyOnly(), this, 1, false);
        }
    }
}
