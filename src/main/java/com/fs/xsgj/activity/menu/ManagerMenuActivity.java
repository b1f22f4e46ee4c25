/*
 * Main manager screen with four tabs switched by a radio group, plus a startup version check and
 * location reporting. onCreate sets the layout, posts the version request as type 1, and starts
 * the Baidu location client, whose listener posts location reports as type 2. initTabs builds the
 * tabs on the first reply of either type, success or failure, and radio changes are ignored until
 * then. A newer server version opens a confirm dialog. Confirming starts and binds the download
 * service, and the connection writes the binder and the bound flag back here. Cancelling a forced
 * update exits the app.
 */
package com.fs.xsgj.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.baidu.location.LocationClient;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.map.VisitMapFragment;
import com.fs.xsgj.menu.ManagerHomeFragment;
import com.fs.xsgj.menu.MoreFragment;
import com.fs.xsgj.menu.MyFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.update.DownloadBinder;
import com.fs.xsgj.update.DownloadService;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ExitAppUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.dialog.ConfirmDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ManagerMenuActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ResponseCallback, QueryCallback {

	private RadioGroup radioGroup;

	/**
	 * Null until initTabs runs. After that it holds four slots, and each slot stays null until its
	 * tab is first shown and then keeps the created fragment.
	 */
	private List fragments;

	private FragmentManager fragmentManager = getSupportFragmentManager();

	/**
	 * -1 matches no tab index, so the early return in showFragment does not fire while this holds
	 * -1.
	 */
	private int currentTab = -1;

	/**
	 * String resource ids for the action bar title, indexed the same way as fragments (0 home, 1
	 * map, 2 my, 3 more).
	 */
	private List titleIds = new ArrayList();

	// 定位相关，百度地图
	private LocationClient locationClient = null;
	private ManagerLocationListener locationListener;
	/**
	 * Written by the location listener on each fix, just before it builds the remark it sends.
	 */
	public static String networkType = "";

	// 获取最新版本信息
	private String downloadUrl;
	private String updateType;// 是否强制更新，1是强制
	private ConfirmDialog updateDialog;
	/**
	 * The connection sets downloadBinder and serviceBound when the service connects, and onDestroy
	 * reads both.
	 */
	ServiceConnection serviceConnection = new ManagerServiceConnection(this);
	DownloadBinder downloadBinder;
	boolean serviceBound;

	/**
	 * Must run after setContentView to find the radio group. The reply reaches onResponseSuccess or
	 * onResponseFailure with request type 1.
	 */
	private void requestVersionInfo() {
		// Runs after setContentView, because findViewById returns null before the layout is set.
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		// 请求最新APP版本信息
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildTypes();
		HttpUtils.postWithDialogCallback(this, ApiUrls.apkMessageUrl, params, this, 1, false);
	}

	/**
	 * Hides every created fragment except the chosen one. It then shows the chosen fragment, or
	 * creates it and adds it to frame_content on its first use, all in one transaction.
	 */
	private void showFragment(int index) {
		if (currentTab == index) {
			return;
		}
		// The cast is needed because titleIds is a raw List holding boxed resource ids.
		super.getSupportActionBar().setTitle((Integer) titleIds.get(index));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hide fragment
		for (int i = 0; i < fragments.size(); i++) {
			if (i != index) {
				Fragment cur = (Fragment) fragments.get(i);
				if (cur != null)
					transaction.hide(cur);
			}
		}
		// Show or add fragment
		SherlockFragment fragment = (SherlockFragment) fragments.get(index);
		// Callers pass only 0 to 3, and each of those has a case below.
		if (fragment == null) {
			switch (index) {
			case 0:
				fragment = ManagerHomeFragment.newInstance();
				break;
			case 1:
				fragment = VisitMapFragment.newInstance();
				break;
			case 2:
				fragment = MyFragment.newInstance();
				break;
			case 3:
				fragment = MoreFragment.newInstance();
				break;
			}
			// Caches the new fragment so later visits call show on it instead of adding a second
			// instance.
			fragments.set(index, fragment);
			transaction.add(R.id.frame_content, fragment);
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
	}

	/**
	 * Runs its body only once. Later calls see that fragments is non-null and do nothing, so every
	 * server reply can call this. For example, the first reply fills the slots, adds the titles
	 * and shows tab 0, and a later location reply changes nothing.
	 */
	private void initTabs() {
		if (fragments == null) {
			int tabCount = 4;
			// Null placeholders are needed because ArrayList.set only replaces an existing
			// element. Without them, set(index) would throw IndexOutOfBoundsException.
			fragments = new ArrayList(tabCount);
			for (int i = 0; i < tabCount; i++)
				fragments.add(null);

			titleIds.add(R.string.app_name);
			titleIds.add(R.string.main_tab_title_map);
			titleIds.add(R.string.main_tab_title_my);
			titleIds.add(R.string.main_tab_title_more);

			this.showFragment(0);
		}
	}

	/**
	 * 开始定位
	 */
	private void startLocating() {
		locationClient.start();
		// The fix arrives later in ManagerLocationListener.onReceiveLocation.
		locationClient.requestLocation();
	}

	@Override
	public void setActionBarTitle() {
		super.getSupportActionBar().setTitle(R.string.app_name);
		super.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		super.getSupportActionBar().setHomeButtonEnabled(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Drops checks made before the first reply, because fragments and titleIds are not set up
		// yet.
		if (fragments == null)
			return;
		switch (checkedId) {
		case R.id.radio_button1:
			showFragment(0);
			break;
		case R.id.radio_button2:
			showFragment(1);
			break;
		case R.id.radio_button3:
			showFragment(2);
			break;
		case R.id.radio_button4:
			showFragment(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_manager);
		// The version request has to come after setContentView, because it looks up the radio
		// group.
		requestVersionInfo();
		startLocationClient();
	}

	@Override
	public void onResponseFailure(int requestType, Object failureInfo) {
		// 即使版本更新出现异常，也要把页面显示出来
		this.initTabs();
	}

	/**
	 * Also receives location replies (type 2), so the page appears on whichever reply comes first.
	 */
	@Override
	public void onResponseSuccess(int requestType, JSONObject result, Object raws) {
		// 即使版本更新出现异常，也要把页面显示出来
		this.initTabs();
		// Location reports answer with request type 2 and carry no version.
		if (requestType != 1)
			return;

		ResponseParser parser = new ResponseParser(result);
		// 比较服务器端版本
		String serverVersion = parser.getString("version");
		downloadUrl = parser.getString("url");
		updateType = parser.getString("type");

		// The isUpdate preference records the result of this check in both branches.
		if (AppUtils.isNewerVersion(this, serverVersion)) {// 有最新版本
			AppPrefs.getInstance(this).putBoolean("isUpdate", true);
			// Dialog type 0 routes the user's choice to case 0 in onConfirm and onCancel.
			updateDialog = new ConfirmDialog();
			updateDialog.showConfirm(this, this, "版本更新",
					parser.getString("content"), 0, 0);
		} else {
			AppPrefs.getInstance(this).putBoolean("isUpdate", false);
		}
	}

	/**
	 * 开始定位
	 */
	public void startLocationClient() {
		locationListener = new ManagerLocationListener(ManagerMenuActivity.this);
		locationClient = new LocationClient(this);
		// The listener is registered before start, so the first fix is delivered to it.
		locationClient.registerLocationListener(locationListener);
		locationClient.setLocOption(AppUtils.getLocationOption());// 获取配置给地图
		this.startLocating();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes onCreate ran startLocationClient, because locationClient is dereferenced without
		// a null check.
		locationClient.stop();
		locationClient = null;
		locationListener = null;

		// 解除下载服务的绑定
		if (serviceBound)
			unbindService(serviceConnection);
		// 如果下载完成，则停止下载服务
		if (downloadBinder != null && downloadBinder.isFinished()) {
			stopService(new Intent(this, DownloadService.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to ExitAppUtils first. Returning false reports the key as unhandled for
		// every key code.
		ExitAppUtils.getInstance().onKeyDown(this, keyCode, event);

		return false;
	}

	/*************************************************************************
	 * 提示框
	 *************************************************************************/
	@Override
	public void onConfirm(int dialogType) {
		switch (dialogType) {
		case 0:// 版本更新
			Intent downloadIntent = new Intent(this, DownloadService.class);
			downloadIntent.putExtra("url", downloadUrl);
			// The service is started so it outlives the binding, and bound so the connection
			// receives the binder and begins the download.
			startService(downloadIntent);
			bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			break;
		}
	}

	@Override
	public void onCancel(int dialogType) {
		switch (dialogType) {
		case 0:// 版本更新
			// 如果是强制更新，则取消更新后，退出程序
			if ("1".equals(updateType)) {
				ExitAppUtils.getInstance().exitApp();
			}
			break;
		}
	}
}
