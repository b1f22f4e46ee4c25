/*
 * Shows one submitted task's details. bindDetail reads the JSON string from the "result" intent
 * extra with ResponseParser, turns the priority and state codes into labels, and copies the other
 * fields into text views. The state also picks the layout: for state "1" the end-time, result and
 * content rows are hidden and an alternate content row is shown in their place. Each of the two
 * photo strips is filled from its own picture field, or hidden when that field is empty.
 */
package com.fs.xsgj.activity.rwjb.yjrw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.PhotoDownView;

/**
 * 已交任务查看界面
 * 
 */
public class YjrwDetailActivity extends BaseActivity 
{
	
	@Override
	public void setActionBarTitle() 
	{
		getSupportActionBar().setTitle(R.string.activity_title_rwjb_yjrw_detail);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rwjb_yjrw_detail);
		
		// Must follow setContentView, because bindDetail finds every view by id in the inflated
		// layout.
		bindDetail();
	}

	//级别转换'1','2','3'==>'低','中','高'
	private String translateLevel(String level)
	{
		// Comparing from the literal side means a null priority returns the empty label instead of
		// throwing.
		if("1".equals(level))
		{
			return "低";
		}
		else if("2".equals(level))
		{
			return "中";
		}
		else if("3".equals(level))
		{
			return "高";
		}
		else
		{
			return "";
		}
	}
	
	//状态转换'1','2'==>'未完成','已完成'
	private String translateState(String state)
	{
		// Same pattern as translateLevel: a null or unknown state, meaning any code other than "1"
		// or "2", gives an empty label.
		if("1".equals(state))
		{
			return "未完成";
		}
		else if("2".equals(state))
		{
			return "已完成";
		}
		else
		{
			return "";
		}
	}
	
	private void bindDetail() 
	{
		Intent intent = getIntent();
		String result = intent.getStringExtra("result");
		ResponseParser parser = new ResponseParser(result);
		
		
		//级别
		TextView tvLevel = (TextView)findViewById(R.id.tv_level);
		String level = parser.getString("priority");
		tvLevel.setText(this.translateLevel(level));
		
		//状态
		TextView tvStatus = (TextView)findViewById(R.id.tv_status);
		// The raw code is kept because it is checked again below to choose which rows stay
		// visible, after its label has been set.
		String status = parser.getString("state");
		tvStatus.setText(this.translateState(status));
		
		//办理人
		TextView tvBlPerson = (TextView)findViewById(R.id.tv_bl_person);
		tvBlPerson.setText(parser.getString("operator"));
		
		//任务开始时间
		TextView tvTaskStartTime = (TextView)findViewById(R.id.tv_start_time);
		tvTaskStartTime.setText(parser.getString("startTime"));
		
		//任务结束时间
		TextView tvTaskEndTime= (TextView)findViewById(R.id.tv_end_time);
		tvTaskEndTime.setText(parser.getString("endTime"));
		
		//任务内容
		TextView tvContent= (TextView)findViewById(R.id.tv_content);
		tvContent.setText(parser.getString("content"));
		
		//任务结果
		TextView tvResult= (TextView)findViewById(R.id.tv_result);
		tvResult.setText(parser.getString("result"));
		
		// Only the exact code "1" takes this branch; for "2", null or any other value, the rows
		// stay as the layout defines them.
		if("1".equals(status))//未完成不要显示结束时间和结果信息
		{
			LinearLayout llayEndTime = (LinearLayout)findViewById(R.id.llay_end_time);
			llayEndTime.setVisibility(View.GONE);

			LinearLayout llayResult = (LinearLayout)findViewById(R.id.llay_result);
			llayResult.setVisibility(View.GONE);
			
			
			//内容
			LinearLayout llayContent = (LinearLayout)findViewById(R.id.llay_content);
			llayContent.setVisibility(View.GONE);
			
			//内容新版
			LinearLayout llayContentStatus = (LinearLayout)findViewById(R.id.llay_content_status);
			// The alternate row gets the same content field; the original content view was already
			// filled above but is now hidden.
			llayContentStatus.setVisibility(View.VISIBLE);
			TextView tvContentStatus= (TextView)findViewById(R.id.tv_content_status);
			tvContentStatus.setText(parser.getString("content"));
			
		}
		
		//添加任务图像
		PhotoDownView addImages = (PhotoDownView)findViewById(R.id.photodown_add_task);
		addImages.setImgDesc(R.string.form_text_add_tast_img);
		String startPicureS = parser.getString("startPic");
		// Both null and "" count as empty, so a missing start-picture field hides the strip.
		if(!TextUtils.isEmpty(startPicureS))
		{
			addImages.setImagePaths(startPicureS);
		}
		else
		{
			addImages.setVisibility(View.GONE);// 不显示添加任务图像
		}
		
		//完成任务图像
		PhotoDownView replayImages = (PhotoDownView)findViewById(R.id.photodown_replay_task);
		replayImages.setImgDesc(R.string.form_text_replay_tast_img);
		String endPicutreS = parser.getString("endPic");
		if(!TextUtils.isEmpty(endPicutreS))
		{
			replayImages.setImagePaths(endPicutreS);
		}
		else
		{
			replayImages.setVisibility(View.GONE);// 不显示完成任务图像
		}
	}
}
