/*
 * Shows one finished visit record read from a JSON string in the "result" extra. It displays the
 * client, summary, duration, start and end times. For visits whose type is not "0" it also shows
 * the content and operator rows. It shows the visit photos when the "pic" field has any.
 */
package com.fs.xsgj.activity.khbf.bfjl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.PhotoDownView;

public class BfjlDetailActivity extends BaseActivity {

	private void loadDetail() {
		String result=getIntent().getStringExtra("result");
		ResponseParser parser=new ResponseParser(result);
		
		String visitType = parser.getString("type");
		
		TextView clientView=(TextView) findViewById(R.id.tv_visit_client);
		clientView.setText(parser.getString("customer"));
		
		TextView summaryView=(TextView) findViewById(R.id.tv_form_text_visit_summary);
		summaryView.setText(parser.getString("result"));
		
		TextView betweenTimeView=(TextView) findViewById(R.id.tv_visit_betweenTime);
		String state=parser.getString("state");
		String betweenTime;
		// State "3" shows a fixed message instead of the server's betweenTime: the visit was
		// force-ended in the backend, so its duration can't be computed.
		if("3".equals(state)){
			betweenTime="后台强制结束，无法统计时长";
		}else{
			betweenTime=parser.getString("betweenTime");
		}
		betweenTimeView.setText(betweenTime);
		
		TextView startTimeView=(TextView) findViewById(R.id.tv_visit_startTime);
		startTimeView.setText(parser.getString("startTime"));
		
		TextView endTimeView=(TextView) findViewById(R.id.tv_visit_endTime);
		endTimeView.setText(parser.getString("endTime"));
		
		LinearLayout contentLayout=(LinearLayout) findViewById(R.id.llay_visit_content);
		LinearLayout personLayout=(LinearLayout) findViewById(R.id.llay_visit_person);
		
		// Type "0" hides the content and person rows. Any other value, null included, shows them
		// and fills them from "content" and "operator".
		if ("0".equals(visitType)) {
			contentLayout.setVisibility(View.GONE);
			personLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			personLayout.setVisibility(View.VISIBLE);

			TextView contentView = (TextView) findViewById(R.id.tv_visit_content);
			contentView.setText(parser.getString("content"));

			TextView personView = (TextView) findViewById(R.id.tv_visit_person);
			personView.setText(parser.getString("operator"));
		}
		
        PhotoDownView photoview = (PhotoDownView) this.findViewById(R.id.photodown_zp);
        photoview.setImgDesc(R.string.form_text_visit_img);
        String pic = parser.getString("pic");
        // TextUtils.isEmpty treats null and "" alike. When pic has text, the whole string goes to
        // setImagePaths unsplit.
        if(!TextUtils.isEmpty(pic)){
            photoview.setImagePaths(pic);
        } else {
            // 没有图片时, 隐藏此处内容
            photoview.setVisibility(View.GONE);
        }
	}

	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_khbf_bfjl_detail);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before loadDetail, because loadDetail finds its views by id.
		setContentView(R.layout.activity_khbf_bfjl_detail);
		loadDetail();
	}
}
