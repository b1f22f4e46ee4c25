/*
 * Builds a modal attendance search form with a staff name field, a start/end date pair and
 * late/leave-early radios, and hands its values to the caller. showQuery stores the QueryCallback
 * and shows the fragment. configDialog inflates the form and wires the listeners, which write
 * selectedType or call back through this object. On OK, onConfirm(0) fires before the dialog is
 * dismissed, so the caller can read getStaffName, getStartTime, getEndTime and getSelectedType
 * inside the callback.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.DateRangePicker;

public class AttendanceQueryDialog extends BaseDialogFragment {
    private ClearEditText staffNameEdit;
    private DateRangePicker dateRangePicker;
    QueryCallback callback;
    RadioButton lateRadio;
    RadioButton leaveEarlyRadio;
    /**
     * Filter type is "0" until a radio is checked, then "1" for late or "2" for leave early;
     * nothing here sets it back to "0".
     */
    String selectedType = "0";

    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        setCancelable(false);
        // All view fields are assigned here, so the getters need configDialog to have run first.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_kqgl_manage_query, null);
        staffNameEdit = (ClearEditText) view.findViewById(R.id.et_staff_name);
        TextView startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
        TextView endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
        lateRadio = (RadioButton) view.findViewById(R.id.rb3);
        leaveEarlyRadio = (RadioButton) view.findViewById(R.id.rb4);
        lateRadio.setOnCheckedChangeListener(new AttendanceLateRadioListener(this));
        leaveEarlyRadio.setOnCheckedChangeListener(new AttendanceLeaveEarlyRadioListener(this));
        dateRangePicker = new DateRangePicker(getActivity(), startTimeView, endTimeView);
        builder.setTitle(R.string.dialog_title_kqgl_query);
        builder.setView(view);
        builder.setPositiveButton("确定", new AttendanceQueryOkListener(this)).setNegativeButton("取消", new AttendanceQueryCancelListener(this));
        return builder;
    }

    /**
     * @return 获取请输入员工名
     */
    public String getStaffName() {
        // Unlike the other staff-name getters, this one does not trim, so a field of spaces is
        // returned as is; an empty field gives "".
        String staffName = staffNameEdit.getText().toString();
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
     * @return 获取开始时间
     */
    public String getStartTime() {
        return dateRangePicker.getStartText();
    }


    /**
     * @return 获取结束时间
     */
    public String getEndTime() {
        return dateRangePicker.getEndText();
    }

    public String getSelectedType() {
        return selectedType;
    }
}
