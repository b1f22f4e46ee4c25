/*
 * Builds the settings screen from three lists (logout, account, version) and drives logout and app
 * update. Listener classes handle row taps. Logout and update dialogs report back through
 * onConfirm, where the type picks the branch. The version check's reply lands in onResponseSuccess
 * or onResponseFailure. A confirmed update starts and binds DownloadService, and
 * DownloadConnection sets the binder and bound flag that onDestroy reads to unbind and stop it.
 * The root view is inflated once in onCreate and reused by every onCreateView.
 */
package com.fs.xsgj.menu;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.login.LoginActivity;
import com.fs.xsgj.adapter.MoreListAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.update.DownloadBinder;
import com.fs.xsgj.update.DownloadService;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.dialog.ConfirmDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener, ResponseCallback, QueryCallback {

	/**
	 * One row only, so LogoutClickListener acts on position 0 alone.
	 */
	private Integer[] cancellationItems = { R.string.cancellation_login };

	/**
	 * Row order must match SettingsClickListener's switch: 0 person info, 1 password, 2 data
	 * update.
	 */
	private Integer[] accountItems = { R.string.person_info,
			R.string.update_pwd,
			R.string.data_update, };

	/**
	 * Row order must match VersionClickListener's switch: 0 update check, 1 feedback, 2 about.
	 */
	private Integer[] versionItems = { R.string.version_update, R.string.feedback, R.string.about_us, };

	private View rootView;

	private ListView loginListView;

	private ListView accountListView;

	private ListView versionListView;

	/**
	 * Latest confirm dialog, assigned here and by LogoutClickListener; dismissDialog closes
	 * whichever is current.
	 */
	ConfirmDialog dialog;

	/**
	 * Set from the version-check response in onResponseSuccess and read when the update dialog is
	 * confirmed (type 0).
	 */
	private String downloadUrl;

	/**
	 * Set by DownloadConnection on connect; onDestroy stops the service only if this reports the
	 * download finished.
	 */
	DownloadBinder downloadBinder;
	/**
	 * True from connect until disconnect; guards unbindService in onDestroy.
	 */
	boolean bound;

	ServiceConnection connection = new DownloadConnection(this);

	public static MoreFragment newInstance() {
		return new MoreFragment();
	}

	private void bindViews(View rootView) {
		loginListView = (ListView) rootView.findViewById(R.id.lv_login);
		accountListView = (ListView) rootView.findViewById(R.id.lv_account);
		versionListView = (ListView) rootView.findViewById(R.id.lv_version);

	}

	/**
	 * Runs from onActivityCreated and again after every version-check reply, so adapters and
	 * listeners are replaced each time. The version list gets the current version text and 0, the
	 * others an empty string and -1. Heights are set after the adapters exist.
	 */
	private void setupLists() {
		loginListView.setAdapter(new MoreListAdapter(getSherlockActivity(),
				cancellationItems, "", -1));
		accountListView.setAdapter(new MoreListAdapter(getSherlockActivity(),
				accountItems, "", -1));
		versionListView.setAdapter(new MoreListAdapter(getSherlockActivity(),
				versionItems, "当前版本  " + getResources().getString(R.string.version_num),
				0));

		loginListView.setOnItemClickListener(new LogoutClickListener(this));
		accountListView.setOnItemClickListener(new SettingsClickListener(this));
		versionListView.setOnItemClickListener(new VersionClickListener(this));
		AppUtils.setListViewHeight(loginListView);
		AppUtils.setListViewHeight(accountListView);
		AppUtils.setListViewHeight(versionListView);
	}

	private void dismissDialog() {

		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onConfirm(int type) {
		// type is the value given to showConfirm. 0 comes from the update dialog in onResponseSuccess, 1
		// from the logout dialog in LogoutClickListener.
		switch (type) {
		case 0:
			LogUtils.info("AppUtils", "startService...");
			Intent intent = new Intent(getActivity(), DownloadService.class);
			intent.putExtra("url", downloadUrl);
			// Starting before binding lets the download outlive the unbind in onDestroy. Binding
			// delivers the binder that DownloadConnection uses to begin downloading.
			getActivity().startService(intent);
			getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
			break;
		case 1:
			// 清空极光推送的别名
			JPushInterface.setAlias(getActivity(), "", new AliasCallback(this));
			// Clearing the stored password, then opening login with isExit and finishing this
			// activity, ends the session.
			AppPrefs.getInstance(getActivity()).putSecureString(
					"loginPwd", "");
			Intent loginIntent = new Intent(getSherlockActivity(), LoginActivity.class);
			loginIntent.putExtra("isExit", true);
			startActivity(loginIntent);
			getSherlockActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(int type) {

	}

	@Override
	public void onResponseFailure(int type, Object args) {
		setupLists();
	}

	@Override
	public void onResponseSuccess(int type, JSONObject json, Object args) {
		setupLists();
		ResponseParser parser = new ResponseParser(json);
		String version = parser.getString("version");
		// Stored even when no newer version is found; only the confirm path of the update dialog
		// reads it.
		downloadUrl = parser.getString("url");
		// isUpdate records whether a newer version was found.
		if (!AppUtils.isNewerVersion(getActivity(), version)) {
			ToastHelper.getInstance().showConfirmToast(
					getSherlockActivity(), "已经是最新版本");
			AppPrefs.getInstance(getActivity()).putBoolean("isUpdate",
					false);
		} else {
			AppPrefs.getInstance(getActivity()).putBoolean("isUpdate", true);
			dialog = new ConfirmDialog();
			dialog.showConfirm(getActivity(), this, "版本更新",
					parser.getString("content"),
					0, 0);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupLists();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismissDialog();
			break;
		case R.id.btn_sure:
			dismissDialog();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here rather than in onCreateView, so the bound lists persist across view
		// recreation. The pager only supplies layout params, since attach is false.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_menu_more,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);

		bindViews(rootView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The kept view may still sit in an earlier container, and a view cannot be added to two
		// parents.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbind only if connected. The service is stopped only when the binder reports the
		// download finished; otherwise it keeps running as a started service.
		if (bound) {
			getActivity().unbindService(connection);
		}
		if (downloadBinder != null) {
			if (downloadBinder.isFinished()) {
				Intent intent = new Intent(getActivity(), DownloadService.class);
				getActivity().stopService(intent);
			}
		}

	}

}
