/*
 * Shows one visit plan passed in as a JSON string under the "result" extra, and lets the user edit
 * its time and content or delete it. The edit menu item reveals the edit widgets, and the delete
 * item opens a confirmation dialog. Submit posts an update as request 1, and confirming posts a
 * delete as request 2. A successful reply finishes the activity with result code 2 after an update
 * and 3 after a delete, so the caller can tell them apart.
 */
package com.fs.xsgj.activity.khbf.bfjh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ExecutorHolder;
import com.fs.xsgj.http.StringResultListener;
import com.fs.xsgj.util.MissionRequest;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.DateRangePicker;
import com.fs.xsgj.view.WordsEditText;
import com.fs.xsgj.view.dialog.ConfirmDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

public class BfjhDetailActivity extends BaseActivity implements View.OnClickListener,StringResultListener,QueryCallback{
	
	private TextView visitTimeView;
	private TextView editTimeView;
	private LinearLayout contentLayout;
	private WordsEditText contentEdit;
	private Button submitButton;
	/**
	 * Read from the plan's "id" field; both the update and the delete requests send it.
	 */
	private String planId;
	private DateRangePicker datePicker;
	private ConfirmDialog confirmDialog;
	
	/**
	 * Fills both the read-only views and the hidden edit views from one parsed object, so it must
	 * run after setContentView.
	 */
	private void loadDetail(){
		String result=getIntent().getStringExtra("result");
		ResponseParser parser=new ResponseParser(result);
		planId=parser.getString("id");
		
		visitTimeView=(TextView) findViewById(R.id.tv_visit_time);
		visitTimeView.setText(parser.getString("planTime"));
		
		TextView clientView=(TextView) findViewById(R.id.tv_visit_client);
		clientView.setText(parser.getString("name"));
		
		TextView typeView=(TextView) findViewById(R.id.tv_text_plan_type);
		typeView.setText(planTypeName(parser.getString("type")));
		
		TextView contentView=(TextView) findViewById(R.id.tv_visit_content);
		contentView.setText(parser.getString("content"));
		
		editTimeView=(TextView) findViewById(R.id.tv_edit_time);
		
		contentLayout=(LinearLayout) findViewById(R.id.llay_visit_content);
		contentEdit=(WordsEditText) findViewById(R.id.et_visit_content);
		// The edit box is limited to the count in the edittext_max_count integer resource.
		contentEdit.setTitleAndMax(R.string.form_text_visit_content, getResources().getInteger(R.integer.edittext_max_count));
		contentEdit.setText(parser.getString("content"));
		
		submitButton=(Button) findViewById(R.id.btn_sumbit);
		submitButton.setOnClickListener(this);
		
		// The picker is bound to editTimeView, and submit later reads the time back through
		// getStartText, not from the view's text.
		datePicker=new DateRangePicker(this, editTimeView);
		editTimeView.setText(parser.getString("planTime"));
	}
	
	/**
	 * Hides the read-only time and content, and shows the editable time, the content box and the
	 * submit button.
	 */
	private void switchToEditMode(){
		visitTimeView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		editTimeView.setVisibility(View.VISIBLE);
		contentEdit.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Maps the server's type code: "1" gives the system-plan label, "2" the personal-plan label,
	 * and anything else, null included, gives empty text.
	 */
	private String planTypeName(String type){
		if("1".equals(type)){
			return "系统计划";
		}else if("2".equals(type)){
			return "个人计划";
		}else{
			return "";
		}
	}
	
	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_khbf_bfjh_detail);
		
	}

	@Override
	public void onFailure(final int requestCode, Object data) {
		
	}
	
	@Override
	public void onSuccess(int requestCode, String result, Object data) {
		// The codes match the ones passed in onClick (1, update) and onConfirm (2, delete); any
		// other code is ignored.
		switch (requestCode) {
		case 1:
			setResult(2);
			finish();
			break;
		case 2:
			setResult(3);
			finish();
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sumbit:
			String time=datePicker.getStartText();
			// Content is trimmed before it is sent, and the time is whatever the picker holds.
			String content=contentEdit.getText().toString().trim();
			ExecutorHolder.execute(this, "updatePlan", new MissionRequest(this).buildUpdatePlan(planId, time, content), this, 1);
			break;
		}
	}

	@Override
	public void onConfirm(int value) {
		ExecutorHolder.execute(this, "deletePlan", MissionRequest.buildDeletePlan(planId), this, 2);
	}

	@Override
	public void onCancel(int value) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_khbf_bfjh_detail);
		loadDetail();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_bfjh_detail_more_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_bfjh_edit:
			switchToEditMode();
			break;
		case R.id.action_bfjh_delete:
			confirmDialog = new ConfirmDialog();
			confirmDialog.showConfirm(this, this, getString(R.string.dialog_title_prompt_info), "确定删除该拜访计划吗？", 1, 0);
			break;
		}
		// The super result is returned after either action, so base menu handling still runs.
		return super.onOptionsItemSelected(item);
	}
	
}
