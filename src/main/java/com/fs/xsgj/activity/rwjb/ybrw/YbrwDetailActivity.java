/*
 * Shows one finished task's details. onCreate inflates the layout, then bindDetail reads the JSON
 * string passed in the "result" intent extra through ResponseParser and copies its fields into the
 * screen's views. The priority code goes through translateLevel before it is shown. Each of the
 * two photo strips is filled from its own picture field, or hidden when that field is empty.
 */
package com.fs.xsgj.activity.rwjb.ybrw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.PhotoDownView;

/**
 * 已办任务查看界面
 * 
 */
public class YbrwDetailActivity extends BaseActivity 
{
	@Override
	public void setActionBarTitle() 
	{
		getSupportActionBar().setTitle(R.string.activity_title_rwjb_ybrw_detail);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rwjb_ybrw_detail);
		
		// The layout must be set before this call, because bindDetail looks up every view by id
		// and would find nothing without it.
		bindDetail();
	}

	//级别转换'1','2','3'==>'低','中','高'
	private String translateLevel(String level)
	{
		// equals is called on the literal, so a null level falls through to the final branch and
		// yields an empty label instead of throwing.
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
	
	private void bindDetail() 
	{
		Intent intent = getIntent();
		// The whole task record arrives as one string extra; the record's own "result" field, read
		// further down, is a separate value inside it.
		String result = intent.getStringExtra("result");
		ResponseParser parser = new ResponseParser(result);
		
		//级别
		TextView tvLevel = (TextView)findViewById(R.id.tv_level);
		String level = parser.getString("priority");
		
		tvLevel.setText(translateLevel(level));
		
		//办理人
		TextView tvBlPerson = (TextView)findViewById(R.id.tv_bl_person);
		tvBlPerson.setText(parser.getString("operator"));
		
		//任务开始时间
		TextView tvTaskStartTime = (TextView)findViewById(R.id.tv_task_start_time);
		tvTaskStartTime.setText(parser.getString("startTime"));
		
		//任务结束时间
		TextView tvTaskEndTime= (TextView)findViewById(R.id.tv_task_task_end_time);
		tvTaskEndTime.setText(parser.getString("endTime"));
		
		//任务内容
		TextView tvContent= (TextView)findViewById(R.id.tv_content);
		tvContent.setText(parser.getString("content"));
		
		//任务结果
		TextView tvResult= (TextView)findViewById(R.id.tv_task_result);
		tvResult.setText(parser.getString("result"));
		
		//添加任务图像
		PhotoDownView addImages = (PhotoDownView)findViewById(R.id.photodown_add_task);
		addImages.setImgDesc(R.string.form_text_add_tast_img);
		String startPicureS = parser.getString("startPic");
		// TextUtils.isEmpty treats both null and "" as empty, so a task without start pictures
		// hides the strip rather than handing nothing to setImagePaths.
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
