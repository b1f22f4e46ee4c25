/*
 * Fills a read-only detail screen from the intent's "type" string and serializable "result"
 * record. Name, department and date are always set. Type "2" fills the single on-work and off-work
 * rows. Type "4" relabels those rows as morning ones, reveals the two afternoon rows and fills all
 * four. Each time gets a status cell coloured by setStatusText. Any other type leaves the time
 * rows as the layout defines them.
 */
package com.fs.xsgj.activity.kqgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.model.ShopInfo;

/**
 * Shows one attendance record passed in a ShopInfo.
 */
public class KqglManageDetailActivity extends BaseActivity {

	/**
	 * 设置考勤状态
	 * 
	 * @param status
	 *            0-正常 1-迟到 2-早退
	 */
	private void setStatusText(TextView textView, String status) {

		// Comparing with the literal first keeps a null status from throwing. Null and any value
		// other than "1" or "2" fall through to the last branch, which looks the same as "0".
		if ("0".equals(status)) {
			textView.setBackgroundResource(R.color.text_color_green);
			textView.setText("正常");
		} else if ("1".equals(status)) {
			textView.setBackgroundResource(R.color.text_color_red);
			textView.setText("迟到");
		} else if ("2".equals(status)) {
			textView.setBackgroundResource(R.color.text_color_red);
			textView.setText("早退");
		} else {
			textView.setBackgroundResource(R.color.text_color_green);
			textView.setText("正常");
		}
	}

	private void initViews() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// The "result" extra must be present, since its getters are called below without a check.
		ShopInfo result = (ShopInfo) intent.getSerializableExtra("result");

		TextView tvName = (TextView) findViewById(R.id.tv_staff_name);
		tvName.setText(result.getFullName());
		TextView tvDepartment = (TextView) findViewById(R.id.tv_belong_department);
		tvDepartment.setText(result.getOrgName());
		TextView tvDate = (TextView) findViewById(R.id.tv_on_work_date);
		tvDate.setText(result.getDate());

		// Single-period record: the off-work row shows the final check-out, endTimePM and its type.
		if ("2".equals(type)) {
			TextView morningOnWorkTimeTextView = (TextView) findViewById(R.id.tv_on_work_time_am);
			morningOnWorkTimeTextView.setText(result.getStartTimeAM());

			TextView morningOnWorkTimeTypeView = (TextView) findViewById(R.id.tv_on_work_time_am_type);
			setStatusText(morningOnWorkTimeTypeView, result.getStartTimeAMType());

			TextView morningOffWorkTimeTextView = (TextView) findViewById(R.id.tv_off_work_time_am);
			morningOffWorkTimeTextView.setText(result.getEndTimePM());

			TextView morningOffWorkTimeTypeView = (TextView) findViewById(R.id.tv_off_work_time_am_type);
			setStatusText(morningOffWorkTimeTypeView, result.getEndTimePMType());
		} else if ("4".equals(type)) {

			TextView onWorkTimeTextView = (TextView) findViewById(R.id.tv_on_work_time);
			// For two periods, the shared rows get morning labels and the morning off-work row
			// gets the middle-item background.
			onWorkTimeTextView.setText(R.string.form_text_on_work_time_am);

			TextView offWorkTimeTextView = (TextView) findViewById(R.id.tv_off_work_time);
			offWorkTimeTextView.setText(R.string.form_text_off_work_time_am);

			LinearLayout llayOffWorkTimeAm = (LinearLayout) findViewById(R.id.llay_off_work_time_am);
			llayOffWorkTimeAm
					.setBackgroundResource(R.drawable.ic_text_item_bg_middle_default);

			LinearLayout llayOnWorkTimePm = (LinearLayout) findViewById(R.id.llay_on_work_time_pm);
			// The afternoon rows are made visible only in this branch.
			llayOnWorkTimePm.setVisibility(View.VISIBLE);

			LinearLayout llayOffWorkTimePm = (LinearLayout) findViewById(R.id.llay_off_work_time_pm);
			llayOffWorkTimePm.setVisibility(View.VISIBLE);

			TextView morningOnWorkTimeTextView = (TextView) findViewById(R.id.tv_on_work_time_am);
			morningOnWorkTimeTextView.setText(result.getStartTimeAM());

			TextView morningOnWorkTimeTypeView = (TextView) findViewById(R.id.tv_on_work_time_am_type);
			setStatusText(morningOnWorkTimeTypeView, result.getStartTimeAMType());

			TextView morningOffWorkTimeTextView = (TextView) findViewById(R.id.tv_off_work_time_am);
			// Morning off-work reads endTimeAM here, whereas the single-period branch fills the
			// same row from endTimePM.
			morningOffWorkTimeTextView.setText(result.getEndTimeAM());

			TextView morningOffWorkTimeTypeView = (TextView) findViewById(R.id.tv_off_work_time_am_type);
			setStatusText(morningOffWorkTimeTypeView, result.getEndTimeAMType());

			TextView afternoonOnWorkTimeTextView = (TextView) findViewById(R.id.tv_on_work_time_pm);
			afternoonOnWorkTimeTextView.setText(result.getStartTimePM());

			TextView afternoonOnWorkTimeTypeView = (TextView) findViewById(R.id.tv_on_work_time_pm_type);
			setStatusText(afternoonOnWorkTimeTypeView, result.getStartTimePMType());

			TextView afternoonOffWorkTimeTextView = (TextView) findViewById(R.id.tv_off_work_time_pm);
			afternoonOffWorkTimeTextView.setText(result.getEndTimePM());

			TextView afternoonOffWorkTimeTypeView = (TextView) findViewById(R.id.tv_off_work_time_pm_type);
			setStatusText(afternoonOffWorkTimeTypeView, result.getEndTimePMType());

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kqgl_manage_detail);
		initViews();
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_kqgl_detail);
	}
}
