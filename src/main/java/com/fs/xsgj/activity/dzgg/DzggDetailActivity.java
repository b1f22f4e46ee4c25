package com.fs.xsgj.activity.dzgg;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;

/**
 * 公告详情界面: the bulletin passed as "result"; an unread one ("state" not "1") makes the home
 * screen refresh its counts.
 */
public class DzggDetailActivity extends BaseActivity {

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_dzgg_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		ResponseParser parser = new ResponseParser(getIntent().getStringExtra("result"));
		((TextView) findViewById(R.id.tv_title)).setText(Html.fromHtml(parser.getString("title")));
		((TextView) findViewById(R.id.tv_type)).setText(parser.getString("noticeCategoryName"));
		((TextView) findViewById(R.id.tv_date)).setText(parser.getString("pubDate"));
		((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(parser.getString("content")));
		if (!"1".equals(getIntent().getStringExtra("state"))) {
			AppPrefs.getInstance(this).putBoolean("isRefreshBulletin", true);
		}
	}
}
