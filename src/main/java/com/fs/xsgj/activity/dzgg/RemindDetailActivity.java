package com.fs.xsgj.activity.dzgg;

import android.os.Bundle;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.model.KeyValue;

/**
 * 提醒详情界面: the KeyValue passed as "result", key the time and value the content.
 */
public class RemindDetailActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_remind_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		KeyValue remind = (KeyValue) getIntent().getSerializableExtra("result");
		((TextView) findViewById(R.id.tv_date)).setText(remind.key);
		((TextView) findViewById(R.id.tv_content)).setText(remind.value);
	}
}
