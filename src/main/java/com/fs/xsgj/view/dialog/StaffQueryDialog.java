/*
 * Builds a modal staff search form with name, department and post text fields, and reports OK to
 * the caller's QueryCallback. showQuery stores the callback and shows the fragment. configDialog
 * inflates and wires the fields, and the OK listener calls onConfirm(0) before dismissing, so
 * getStaffName, getDepartment and getPost can be read inside the callback.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.ClearEditText;

public class StaffQueryDialog extends BaseDialogFragment {
	QueryCallback callback;
	private ClearEditText staffNameEdit;
	private ClearEditText departmentEdit;
	private ClearEditText postEdit;
	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_staff_query, null);
		staffNameEdit = (ClearEditText) view.findViewById(R.id.et_staff_name);
		departmentEdit = (ClearEditText) view.findViewById(R.id.et_staff_department);
		// These fields are assigned only in configDialog(); getters called before that would hit null.
		postEdit = (ClearEditText) view.findViewById(R.id.et_staff_post);
		// Uses the same title resource as PhotoQueryDialog.
		builder.setTitle(R.string.dialog_title_sjgl_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new StaffQueryOkListener(this)).setNegativeButton("取消", new StaffQueryCancelListener(this));
		return builder;
	}
	
	/**
	 * @return 获取请输入员工名
	 */
	public String getStaffName() {
		// Each getter trims its field, so "  abc " gives "abc" and a field of only spaces gives
		// "".
		String staffName = staffNameEdit.getText().toString().trim();
		return TextUtils.isEmpty(staffName) ? "" : staffName;
	}

	/**
	 * @param callback 外部需要实现的回调
	 */
	public void showQuery(FragmentActivity activity, QueryCallback callback) {
		this.callback = callback;
		show(activity.getSupportFragmentManager(), "");
	}

	/**
	 * @return 获取部门名
	 */
	public String getDepartment() {
		// Follows the same trim-and-empty rule as getStaffName.
		String department = departmentEdit.getText().toString().trim();
		return TextUtils.isEmpty(department) ? "" : department;
	}

	/**
	 * @return 获取职位名
	 */
	public String getPost() {
		// Follows the same trim-and-empty rule as getStaffName.
		String post = postEdit.getText().toString().trim();
		return TextUtils.isEmpty(post) ? "" : post;
	}
}
