/*
 * Builds a modal customer search form with a client name field and an area picker bound to a text
 * view. showQuery stores the callback and shows the fragment. configDialog creates the views and
 * the AreaSelectDialog, and the OK listener calls onConfirm(0) before dismissing, so the caller
 * can read getClientName and getArea at that point.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.AreaSelectDialog;
import com.fs.xsgj.view.ClearEditText;

public class CustomerNameQueryDialog extends BaseDialogFragment {

	private ClearEditText clientNameEdit;
	private AreaSelectDialog areaPicker;
	QueryCallback callback;
	
	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_khgl_query, null);
		clientNameEdit = (ClearEditText) view.findViewById(R.id.et_client_name);
		TextView areaView = (TextView) view.findViewById(R.id.tv_belong_area);
		areaPicker = new AreaSelectDialog(getActivity(), areaView);
		builder.setTitle(R.string.dialog_title_khgl_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new CustomerNameQueryOkListener(this)).setNegativeButton("取消", new CustomerNameQueryCancelListener(this));
		return builder;
	}
	
	/**
	 * @return 获取请输入客户名
	 */
	public String getClientName() {
		// Trims spaces, so "  abc " gives "abc" and a field of only spaces gives "".
		String clientName = clientNameEdit.getText().toString().trim();
		return TextUtils.isEmpty(clientName) ? "" : clientName;
	}

	/**
	 * @param callback 外部需要实现的回调
	 */
	public void showQuery(FragmentActivity activity, QueryCallback callback) {
		this.callback = callback;
		show(activity.getSupportFragmentManager(), "");
	}

	public String getArea() {
		// Returns whatever region id the area picker holds; its value when nothing was picked is
		// up to AreaSelectDialog.
		return areaPicker.getRegionId();
	}
}
