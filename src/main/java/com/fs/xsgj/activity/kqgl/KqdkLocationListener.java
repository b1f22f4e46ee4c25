/*
 * Receives fixes from the Baidu location SDK and writes each result straight into KqdkActivity's
 * fields and views. A null fix clears the stored location, hides the am, pm and location panels
 * and the loading view, and shows the no-records view asking for a refresh. A non-null fix is
 * stored and its address is shown, then a parameter check is posted with the activity as result
 * handler under request code 1.
 */
package com.fs.xsgj.activity.kqgl;

import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;

/**
 * 位置获取监听者
 */
public class KqdkLocationListener implements BDLocationListener {
	final KqdkActivity activity;

	public KqdkLocationListener(KqdkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			activity.location = null;
			activity.locationText.setText("定位失败，无法获取位置信息");
			activity.amLayout.setVisibility(View.GONE);
			activity.pmLayout.setVisibility(View.GONE);
			activity.locationLayout.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.noRecordsView.setVisibility(View.VISIBLE);
			activity.noRecordsText.setText("无法获取位置，请刷新位置");
		} else {
			activity.location = location;

			// An empty address only changes the text; the fix is still kept and the check is still
			// sent.
			if (!TextUtils.isEmpty(location.getAddrStr()))
				activity.locationText.setText("当前位置：" + location.getAddrStr());
			else
				activity.locationText.setText("获取位置信息失败");

			com.loopj.android.http.RequestParams params = new RequestParams(activity).buildUserParams();
			HttpUtils.postWithResultDialog(activity, ApiUrls.checkParameterUrl, params, activity, 1,
					null);
		}
	}
}
