package com.fs.xsgj.activity.xxsb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.PhotoDownView;

/**
 * One business-info report, passed as a JSON string in the "result" extra, read-only.
 */
public class InfoDetailActivity extends BaseActivity {
	ResponseParser parser;

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_xxsb_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xxsb_detail);
		parser = new ResponseParser(getIntent().getStringExtra("result"));
		((TextView) findViewById(R.id.tv_staff_name)).setText(parser.getString("fullName"));
		((TextView) findViewById(R.id.tv_belong_department)).setText(parser.getString("orgName"));
		((TextView) findViewById(R.id.tv_content)).setText(parser.getString("content"));
		((TextView) findViewById(R.id.tv_time)).setText(parser.getString("datetime"));
		((TextView) findViewById(R.id.tv_address)).setText(parser.getString("address"));
		// Type "0" is a report not yet approved.
		((TextView) findViewById(R.id.tv_approval)).setText("0".equals(parser.getString("type")) ? "未审批" : parser.getString("contentApproval"));
		PhotoDownView photoView = (PhotoDownView) findViewById(R.id.photodown_zp);
		photoView.setImgDesc(R.string.form_text_visit_img);
		if (parser.getString("pic").length() > 0) {
			photoView.setImagePaths(parser.getString("pic"));
		} else {
			photoView.setVisibility(View.GONE);
		}
	}
}
