/*
 * Runs the check-in and check-out screen for one attendance day. onCreate binds the views and
 * starts the LocationClient with a KqdkLocationListener, which hides every panel behind the
 * loading view. The duty settings then arrive in onSuccess. It shows one period when dutyType is
 * "2" or a morning and an afternoon period when it is "4", and disables each button whose time is
 * already recorded. A button press needs the location field to be set and posts to
 * checkInAndOutUrl with a code from "1" to "4". When an earlier step of the day is missing, a
 * ConfirmDialog asks first, and onConfirm sends the same post. A successful post shows the
 * server's description, sets result 1 and finishes, which KqdkQueryActivity treats as a cue to
 * reload.
 */
package com.fs.xsgj.activity.kqgl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.ConfirmDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import org.json.JSONObject;

public class KqdkActivity extends BaseActivity implements OnClickListener,
		ResponseCallback, ResultCallback, QueryCallback {

	private TextView amTimeView;
	private TextView pmTimeView;
	TextView locationText;
	TextView noRecordsText;
	LinearLayout loadingView;
	LinearLayout amLayout;
	LinearLayout pmLayout;
	LinearLayout locationLayout;
	QueryNoDataView noRecordsView;

	private Button amCheckInButton;
	private Button amCheckOutButton;
	private Button pmCheckInButton;
	private Button pmCheckOutButton;

	/**
	 * dutyType from the last duty-settings reply; onClick uses it to tell a single period ("2")
	 * from two periods.
	 */
	private String dutyType;
	/**
	 * Recorded times kept from onSuccess. An empty or null value means that step is still open,
	 * which makes onClick warn before posting.
	 */
	private String amCheckInTime;
	private String amCheckOutTime;
	private String pmCheckInTime;

	/**
	 * One dialog instance is reused for every warning, and its confirmations come back to
	 * onConfirm on this activity.
	 */
	private ConfirmDialog confirmDialog;

	private void initViews() {
		amTimeView = (TextView) findViewById(R.id.tv_am_time);
		pmTimeView = (TextView) findViewById(R.id.tv_pm_time);
		locationText = (TextView) findViewById(R.id.tv_location);
		noRecordsText = (TextView) findViewById(R.id.tv_no_records);
		loadingView = (LinearLayout) findViewById(R.id.loading_data_view);
		amLayout = (LinearLayout) findViewById(R.id.kqgl_am_view);
		pmLayout = (LinearLayout) findViewById(R.id.kqgl_pm_view);
		locationLayout = (LinearLayout) findViewById(R.id.location_view);
		noRecordsView = (QueryNoDataView) findViewById(R.id.no_records_view);

		amCheckInButton = (Button) findViewById(R.id.btn_am_check_in);
		amCheckOutButton = (Button) findViewById(R.id.btn_am_check_out);
		pmCheckInButton = (Button) findViewById(R.id.btn_pm_check_in);
		pmCheckOutButton = (Button) findViewById(R.id.btn_pm_check_out);

		amCheckInButton.setOnClickListener(this);
		amCheckOutButton.setOnClickListener(this);
		pmCheckInButton.setOnClickListener(this);
		pmCheckOutButton.setOnClickListener(this);
		noRecordsView.setOnClickListener(this);

		confirmDialog = new ConfirmDialog();

		// Must run after the findViewById calls, because requestLocation writes to locationText
		// and the layouts.
		initData();
	}

	// 签到
	private void initData() {
		startLocationClient();
	}

	/**
	 * Created in startLocationClient and stopped and cleared in onDestroy.
	 */
	private LocationClient locationClient = null;
	private KqdkLocationListener locationListener = null;

	private void startLocationClient() {
		locationListener = new KqdkLocationListener(this);
		locationClient = new LocationClient(this);
		// The listener is registered and the option set before start(), so the first result is
		// delivered with these settings.
		locationClient.registerLocationListener(locationListener);
		locationClient.setLocOption(AppUtils.getLocationOption());
		locationClient.start();
		requestLocation();
	}

	/**
	 * Asks for a fresh fix and swaps every panel for the loading view. The location and period
	 * panels come back only when onSuccess runs, and the retry view only when onFailure runs.
	 * Called both at start-up and from the refresh menu item.
	 */
	private void requestLocation() {
		locationText.setText("正在获取位置信息...");
		locationClient.requestLocation();
		amLayout.setVisibility(View.GONE);
		pmLayout.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		noRecordsView.setVisibility(View.GONE);
	}

	/**
	 * Fills the screen from the duty-settings reply. A missing ...DK key leaves its time as "", so
	 * that button stays enabled. A present key shows the recorded time on the button and disables
	 * it. Any dutyType other than "2" or "4" shows the location panel with both period panels
	 * hidden.
	 */
	@Override
	public void onSuccess(int actionId, JSONObject response, Object extraObject) {
		locationLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		noRecordsView.setVisibility(View.GONE);
		ResponseParser parser = new ResponseParser(response);
		dutyType = parser.getString("dutyType");
		// Single period: it runs from startTimeAM to endTimePM, and its check-out is read from
		// endTimePMDK, so the morning check-out button stands for the day's final check-out.
		if ("2".equals(dutyType)) {
			amLayout.setVisibility(View.VISIBLE);
			pmLayout.setVisibility(View.GONE);
			String amStartTime = parser.getString("startTimeAM");
			String amEndTime = parser.getString("endTimePM");
			amTimeView.setText("考勤时段：" + amStartTime + " ~ " + amEndTime);
			String amCheckInTime = "";
			if(response.has("startTimeAMDK")) amCheckInTime = parser.getString("startTimeAMDK");
			String amCheckOutTime = "";
			if(response.has("endTimePMDK")) amCheckOutTime = parser.getString("endTimePMDK");
			// Only the check-in time is stored in this branch; amCheckOutTime and pmCheckInTime
			// keep whatever they held before.
			this.amCheckInTime = amCheckInTime;
			if (!TextUtils.isEmpty(amCheckInTime)) {
				amCheckInButton.setText(amCheckInTime);
				amCheckInButton.setEnabled(false);
			}
			if (!TextUtils.isEmpty(amCheckOutTime)) {
				amCheckOutButton.setText(amCheckOutTime);
				amCheckOutButton.setEnabled(false);
			}
		} else if ("4".equals(dutyType)) {
			amLayout.setVisibility(View.VISIBLE);
			pmLayout.setVisibility(View.VISIBLE);
			String amStartTime = parser.getString("startTimeAM");
			String amEndTime = parser.getString("endTimeAM");
			String pmStartTime = parser.getString("startTimePM");
			String pmEndTime = parser.getString("endTimePM");
			amTimeView.setText("上午考勤时段：" + amStartTime + " ~ " + amEndTime);
			pmTimeView.setText("下午考勤时段：" + pmStartTime + " ~ " + pmEndTime);
			String amCheckInTime = "";
			if(response.has("startTimeAMDK")) amCheckInTime = parser.getString("startTimeAMDK");
			String amCheckOutTime = "";
			if(response.has("endTimeAMDK")) amCheckOutTime = parser.getString("endTimeAMDK");
			String pmCheckInTime = "";
			if(response.has("startTimePMDK")) pmCheckInTime = parser.getString("startTimePMDK");
			String pmCheckOutTime = "";
			if(response.has("endTimePMDK")) pmCheckOutTime = parser.getString("endTimePMDK");
			this.amCheckInTime = amCheckInTime;
			this.amCheckOutTime = amCheckOutTime;
			this.pmCheckInTime = pmCheckInTime;
			if (!TextUtils.isEmpty(amCheckInTime)) {
				amCheckInButton.setText(amCheckInTime);
				amCheckInButton.setEnabled(false);
			}
			if (!TextUtils.isEmpty(amCheckOutTime)) {
				amCheckOutButton.setText(amCheckOutTime);
				amCheckOutButton.setEnabled(false);
			}
			if (!TextUtils.isEmpty(pmCheckInTime)) {
				pmCheckInButton.setText(pmCheckInTime);
				pmCheckInButton.setEnabled(false);
			}
			if (!TextUtils.isEmpty(pmCheckOutTime)) {
				pmCheckOutButton.setText(pmCheckOutTime);
				pmCheckOutButton.setEnabled(false);
			}
		}
	}

	/**
	 * Reply to a check-in or check-out post. Result code 1 tells the caller that a record was
	 * added, and KqdkQueryActivity reloads its list on that code.
	 */
	@Override
	public void onResponseSuccess(int actionId, JSONObject response, Object extraObject) {
		ResponseParser parser = new ResponseParser(response);
		ToastHelper.getInstance().showConfirmToast(this, parser.getDesc());
		setResult(1);
		finish();
	}

	/**
	 * Replaces every panel with the no-records view and routes its retry to onClick, whose
	 * no_records_view case posts the settings request again.
	 */
	@Override
	public void onFailure(int actionId, Object extraObject) {
		amLayout.setVisibility(View.GONE);
		pmLayout.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		noRecordsText.setVisibility(View.GONE);
		noRecordsView.setVisibility(View.VISIBLE);
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onResponseFailure(int actionId, Object extraObject) {
		
	}

	/**
	 * Runs after the user accepts a warning from onClick. Each case sends the post that the
	 * matching branch there sends without a warning: 0 the single-period check-out ("4"), 1 the
	 * morning check-out ("2"), 2 the afternoon check-in ("3") and 3 the final check-out ("4").
	 * location is read without a null check because onClick only opens the dialog after its own
	 * check passes.
	 */
	@Override
	public void onConfirm(int type) {
		String lon = String.valueOf(location.getLongitude());
		String lat = String.valueOf(location.getLatitude());
		String address = location.getAddrStr();
		String radius = String.valueOf(location.getLocType());
		switch (type) {
		case 0:
			com.loopj.android.http.RequestParams checkOutParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "4");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, checkOutParams, this, 1, true);
			break;
		case 1:
			com.loopj.android.http.RequestParams amCheckOutParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "2");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, amCheckOutParams, this, 1, true);
			break;
		case 2:
			com.loopj.android.http.RequestParams pmCheckInParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "3");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, pmCheckInParams, this, 1, true);
			break;
		case 3:
			com.loopj.android.http.RequestParams pmCheckOutParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "4");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, pmCheckOutParams, this, 1, true);
			break;
		}
	}

	@Override
	public void onCancel(int type) {

	}

	/**
	 * Last location fix. Nothing in this class assigns it, and while it is null, onClick refuses
	 * every press.
	 */
	BDLocation location = null;

	@Override
	public void onClick(View v) {
		// This check runs before the switch, so even the retry view needs a fix before it can
		// reload.
		if (location == null) {
			ToastHelper.getInstance().showConfirmToast(this,
					"获取位置信息失败，请先刷新位置");
			return;
		}
		String lon = String.valueOf(location.getLongitude());
		String lat = String.valueOf(location.getLatitude());
		String address = location.getAddrStr();
		String radius = String.valueOf(location.getLocType());
		switch (v.getId()) {
		// Retry: shows the spinner and reloads the duty settings. The reply arrives in
		// onSuccess.
		case R.id.no_records_view:
			amLayout.setVisibility(View.GONE);
			pmLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			noRecordsView.setVisibility(View.GONE);
			HttpUtils.postWithResultDialog(this, ApiUrls.checkParameterUrl,
					new RequestParams(KqdkActivity.this).buildUserParams(),this,1,null);
			break;
		// The morning check-in has no earlier step to check, so it posts code "1" directly.
		case R.id.btn_am_check_in:
			com.loopj.android.http.RequestParams amCheckInParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "1");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, amCheckInParams, this, 1, true);
			break;
		case R.id.btn_am_check_out:
			// Single period: with no check-in recorded, ask first (type 0); otherwise post the
			// final check-out code "4".
			if ("2".equals(dutyType)) {
				if (TextUtils.isEmpty(amCheckInTime)) {
					confirmDialog.showConfirm(this, this, "信息提示",
							"您之前还有未签到，是否确认签退？", 0, 0);
					break;
				}
				com.loopj.android.http.RequestParams checkOutParams = new RequestParams(KqdkActivity.this)
						.buildReportLocation(lon, lat, address, radius, "4");
				HttpUtils.postWithDialogCallback(KqdkActivity.this,
						ApiUrls.checkInAndOutUrl, checkOutParams, this, 1, true);
				break;
			}
			// Two periods: the morning check-out (code "2") asks first (type 1) when no morning
			// check-in is recorded.
			if (TextUtils.isEmpty(amCheckInTime)) {
				confirmDialog.showConfirm(this, this, "信息提示", "您之前还有未签到，是否确认签退？",
						1, 1);
				break;
			}
			com.loopj.android.http.RequestParams amCheckOutParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "2");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, amCheckOutParams, this, 1, true);
			break;
		case R.id.btn_pm_check_in:
			// Warns when either morning time is missing. In dutyType "2" amCheckOutTime is never
			// stored, but the afternoon panel stays hidden there.
			if (TextUtils.isEmpty(amCheckInTime)
					|| TextUtils.isEmpty(amCheckOutTime)) {
				confirmDialog.showConfirm(this, this, "信息提示",
						" 您之前还有未签到或未签退，是否确认签到？", 2, 2);
				break;
			}
			com.loopj.android.http.RequestParams pmCheckInParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "3");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, pmCheckInParams, this, 1, true);
			break;
		case R.id.btn_pm_check_out:
			// Warns if any of the three earlier times is missing, and otherwise posts "4", the
			// same code as the single-period check-out.
			if (TextUtils.isEmpty(amCheckInTime)
					|| TextUtils.isEmpty(amCheckOutTime)
					|| TextUtils.isEmpty(pmCheckInTime)) {
				confirmDialog.showConfirm(this, this, "信息提示",
						" 您之前还有未签到或未签退，是否确认签退？", 3, 3);
				break;
			}
			com.loopj.android.http.RequestParams pmCheckOutParams = new RequestParams(KqdkActivity.this)
					.buildReportLocation(lon, lat, address, radius, "4");
			HttpUtils.postWithDialogCallback(KqdkActivity.this,
					ApiUrls.checkInAndOutUrl, pmCheckOutParams, this, 1, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kqgl);

		initViews();
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_kqdk);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.ab_location_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Stops the location client so no fixes arrive after the activity is gone, then drops both
		// references.
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		locationListener = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Refresh only asks for a new fix; it does not resend the duty-settings request.
		case R.id.action_refresh_location:

			requestLocation();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
