/*
 * Shows the chosen staff member and, when the name is tapped, opens SelectStaffActivity with the
 * current id and name. setStaffInfo applies a picked result, while setStaff presets a member and
 * disables further picking.
 */
package com.fs.xsgj.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.rwjb.xjrw.SelectStaffActivity;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.LogUtils;

public class StaffSelectView extends LinearLayout implements View.OnClickListener {
	private Context context;
	
	private TextView nameView;//参与人名字
	
	private String staffId;
	private String staffName;
	private ApiResult staffInfo;
	
	public StaffSelectView(Context context,AttributeSet set) {
		super(context, set);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.custom_staff_select_view, this, true);
		nameView = (TextView)this.findViewById(R.id.tv_staff);
		nameView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_staff:
			// Started for a result with request code 1 through the Context cast to an Activity;
			// the id and name may still be null.
			Intent intent = new Intent(context,SelectStaffActivity.class);
			LogUtils.info(StaffSelectView.class.getSimpleName(), "name..."+staffName);
			LogUtils.info(StaffSelectView.class.getSimpleName(), "id..."+staffId);
			intent.putExtra("staffName",staffName);
			intent.putExtra("staffId",staffId);
			
			((Activity)context).startActivityForResult(intent,1);
			break;
		}
	}
	
	public String getStaffId(){
		// Never returns null: an unset or empty id gives "".
		return TextUtils.isEmpty(staffId)?"":staffId;
	}
	
	public void setStaffInfo(ApiResult staffInfo){
		this.staffInfo = staffInfo;
		if(this.staffInfo != null){
			// The id comes from the result's token and the name from its description; a null
			// result changes nothing.
			staffId = staffInfo.getToken();
			staffName = this.staffInfo.getDesc();
			
			nameView.setText(staffName);
		}
	}
	
	public void setStaff(String id,String name){
		// Both id and name must be non-empty, otherwise the call is ignored and the name stays
		// tappable.
		if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)){
			staffId = id;
			staffName = name;
			
			nameView.setText(staffName);
			nameView.setEnabled(false);
		}
	}
}
