package com.fs.xsgj.activity.gzrb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.PhotoDownView;

/**
 * One work report, passed as the JSON string "result": title, time, content, photos and the
 * approval ("type" "1" is approved).
 */
public class GzrbDetailActivity extends BaseActivity {

	ResponseParser parser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gzrb_detail);
		parser = new ResponseParser(getIntent().getStringExtra("result"));
		((TextView) findViewById(R.id.tv_title)).setText(parser.getString("title"));
		((TextView) findViewById(R.id.tv_datetime)).setText(parser.getString("datetime"));
		((TextView) findViewById(R.id.tv_content)).setText(parser.getString("content"));
		PhotoDownView photoView = (PhotoDownView) findViewById(R.id.photodown_zp);
		if (TextUtils.isEmpty(parser.getString("pic"))) {
			photoView.setVisibility(View.GONE);
		} else {
			photoView.setImgDesc(R.string.form_text_daily_img);
			photoView.setImagePaths(parser.getString("pic"));
		}
		TextView approvalView = (TextView) findViewById(R.id.tv_approval);
		if ("1".equals(parser.getString("type"))) {
			approvalView.setText(getString(R.string.text_approval, parser.getString("contentApproval")));
		} else {
			approvalView.setText(R.string.text_not_approved);
		}
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_gzrb_detail);
	}
}
