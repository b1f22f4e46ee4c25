/*
 * Lets a TextView pick a date and time through a dialog holding a DatePicker and a TimePicker. The
 * pickers are seeded from the year, month, day, hour and minute fields. DateChangedListener and
 * TimeChangedListener update those fields and compose dateTimeText as yyyy-MM-dd HH:mm. The sure
 * button copies dateTimeText into the text view. The fields start at the current time and carry
 * over between dialog openings.
 */
package com.fs.xsgj.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fs.xsgj.R;
import com.fs.xsgj.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePicker implements View.OnClickListener{
	private TextView textView;
	private Context context;
	private Dialog dialog;
	/**
	 * These package-private fields are shared with DateChangedListener and TimeChangedListener,
	 * which write them while the dialog is open.
	 */
	String dateTimeText;
	String timeText;
	String dateText;
	int year;
	int month;
	int day;
	int hour;
	int minute;

	public DateTimePicker(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
		// Formats the current time and parses it back to fill the five numeric fields.
		applyDateTime(currentDateTime());

		textView.setOnClickListener(new DateTimeClickListener(this));
	}

	/**
	 * Returns null after printing the stack trace when the text does not match yyyy-MM-dd
	 * HH:mm:ss.
	 */
	private Date parseDateTime(String dateTimeStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date datetime = null;
		try {
			datetime = sdf.parse(dateTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}

	final void showDialog() {
		// Each opening builds a new Dialog from the stored fields, so it shows the last values
		// picked, including ones changed before a cancel.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_check_time);
		TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
		titleView.setText("请选择时间");

		DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.dp_date);
		TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.tp_time);
		// The 24-hour view matches hour, which holds HOUR_OF_DAY from 0 to 23.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		Button sureButton = (Button) dialog.findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		datePicker.init(year, month, day, new DateChangedListener(this));

		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
		dialog.show();
	}

	private String currentDateTime() {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = Calendar.getInstance().getTime();
		return sdf.format(date);
	}

	private void applyDateTime(String dateTimeText) {
		Calendar calendar = Calendar.getInstance();
		Date date = parseDateTime(dateTimeText);
		calendar.setTime(date);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
	}

	/**
	 * Used as fallbacks by the change listeners when only the time or only the date has been set.
	 */
	final String currentDate() {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = Calendar.getInstance().getTime();
		return sdf.format(now);
	}

	final String currentTime() {
		DateFormat sdf = new SimpleDateFormat("HH:mm");
		Date now = Calendar.getInstance().getTime();
		return sdf.format(now);
	}

	/**
	 * Stays null until the date or time is changed in the dialog or the dialog is confirmed.
	 */
	public String getDateTime() {
		return dateTimeText;
	}
	
	/**
	 * Appends ":00" to a yyyy-MM-dd HH:mm value and compares it with AppUtils.getCurrentTime
	 * parsed by the same pattern. It returns true when the input is later, or formats identically
	 * to the current time. Empty input or any parse failure gives false.
	 */
	public boolean isAfterNow(String datetime){
		boolean after=false;
		if(!TextUtils.isEmpty(datetime)){
			String dt=datetime+":00";
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date input=df.parse(dt);//将输入的字符串解析成日期对象
				Date now=df.parse(AppUtils.getCurrentTime());//当前时间
				if(input.after(now)){
					after=true;
				}else if(dt.equals(df.format(now))){
					after=true;
				}
				
			} catch (Exception e) {
			}
			
		}
		return after;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Confirmed unchanged, the text is the preset that the dialog shows.
			if (dateTimeText == null) {
				// month is zero-based, hence month + 1. For example, month 0, day 5, hour 9 and
				// minute 7 give "-01-05 09:07" after the year.
				dateTimeText = String.format("%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute);
			}
			textView.setText(getDateTime());
			dialog.dismiss();
			break;
		case R.id.btn_cancel:
			// Cancel closes the dialog without writing the text view. Field and text changes
			// already made in the dialog remain.
			dialog.dismiss();
			break;
		}

	}

}
