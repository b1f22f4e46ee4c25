/*
 * Builds a modal customer search form with a client name field, a second name field read by
 * getOperName, and an area picker. showQuery stores the callback and shows the fragment.
 * configDialog wires the views, and the OK listener calls onConfirm(0) before dismissing, so
 * getClientName, getOperName and getArea can be read inside the callback.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.AreaSelectDialog;
import com.fs.xsgj.view.ClearEditText;

public class CustomerQueryDialog extends BaseDialogFragment {
	QueryCallback callback;
	private ClearEditText clientNameEdit;
	private ClearEditText operNameEdit;
	private AreaSelectDialog areaPicker;
	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_khgl_query, null);
		//operNameEdit
		LinearLayout operNameLay=(LinearLayout) view.findViewById(R.id.llay_oper_name);
		operNameLay.setVisibility(View.VISIBLE);
		clientNameEdit = (ClearEditText) view.findViewById(R.id.et_client_name);
		operNameEdit =(ClearEditText) view.findViewById(R.id.et_oper_name);
		TextView areaView = (TextView) view.findViewById(R.id.tv_belong_area);
		areaPicker = new AreaSelectDialog(getActivity(), areaView);
		builder.setTitle(R.string.dialog_title_khgl_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new CustomerQueryOkListener(this)).setNegativeButton("取消", new CustomerQueryCancelListener(this));
		return builder;
	}
	
	/**
	 * @return 获取请输入客户名
	 */
	public String getClientName() {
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

	/**
	 * @return 获取负责人名称
	 */
	public String getOperName() {
		// Trimmed like getClientName, so an entry of only spaces yields "".
		String operName = operNameEdit.getText().toString().trim();
		return TextUtils.isEmpty(operName) ? "" : operName;
	}

	public String getArea() {
		return areaPicker.getRegionId();
	}
}
