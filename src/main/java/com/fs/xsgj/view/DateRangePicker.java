/*
 * Binds a start TextView, and optionally an end one, to one shared DatePickerDialog. The mode
 * field tells onDateSet which side a picked date belongs to. StartDateClickListener sets mode 0.
 * EndDateClickListener sets mode 1, and only once the start view shows text. An end date is
 * accepted only if it is not before the start date, as dayDifference measures it. Otherwise the
 * end is cleared and a toast is shown.
 */
package com.fs.xsgj.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.fs.xsgj.util.AppUtils;

import java.util.Calendar;

public class DateRangePicker implements DatePickerDialog.OnDateSetListener {
	private Context context;
		/**
		 * 0 means the dialog is choosing the start date, 1 the end date. Listeners set it just
		 * before showing pickerDialog.
		 */
		int mode;

	TextView startView;

	private TextView endView;

	private int selectedYear;

	private int selectedMonth;

	private int selectedDay;

	private int endYear;

	private int endMonth;

	private int endDay;

	DatePickerDialog pickerDialog;
	
	

	/**
	 * @param startView 开始
	 * @param endView 结束
	 */
	public DateRangePicker(Context context, TextView startView, TextView endView ) {
		this.context = context;
		this.startView=startView;
		this.endView=endView;
		
		Calendar calendar=Calendar.getInstance();
		 // The start fields begin at today, so end dates are compared against today until a start
		 // date is picked.
		 selectedYear = calendar.get(Calendar.YEAR);
		 selectedMonth = calendar.get(Calendar.MONTH);
		 selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Both views share this one dialog, which opens at today's date when created. mode alone
		// decides where its result goes.
		pickerDialog = new DatePickerDialog(context,this,selectedYear,selectedMonth,selectedDay);
		this.startView.setOnClickListener(new StartDateClickListener(this));
		 
		this.endView.setOnClickListener(new EndDateClickListener(this, context));

	}
	/**
	 * @param startView 开始
	 */
	public DateRangePicker(Context context, TextView startView ) {
		this.context = context;
		this.startView=startView;
		
		Calendar calendar=Calendar.getInstance();
		 selectedYear = calendar.get(Calendar.YEAR);
		 selectedMonth = calendar.get(Calendar.MONTH);
		 selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		pickerDialog = new DatePickerDialog(context,this,selectedYear,selectedMonth,selectedDay);
		// With only a start view, the view is prefilled with today so it is never empty.
		startText = AppUtils.formatDate(calendar);
		this.startView.setText(startText);
		this.startView.setOnClickListener(new StartDateClickListener(this));

	}

	/**
	 * Returns whole days from the date in selectedYear/Month/Day to the date in
	 * endYear/Month/Day, as onDateSet fills them. For example, the 3rd to the 5th of one month
	 * gives 2, and a second date earlier than the first gives a negative value.
	 */
	private int dayDifference() {

		Calendar calendar = Calendar.getInstance();
		// calendar.set changes only the date fields, so both instants keep the same time of day
		// from getInstance, and the millisecond difference is a multiple of a day apart from clock
		// shifts.
		calendar.set(selectedYear, selectedMonth, selectedDay);
		long longFrom = calendar.getTimeInMillis();
		calendar.set(endYear, endMonth, endDay);
		long longTo = calendar.getTimeInMillis();

		return (int) ((longTo - longFrom) / (1000 * 60 * 60 * 24));
	}

	String startText="";

	private String endText="";

	public String getStartText() {
		return startText;
	}
    
	public String getEndText() {
		return endText;
	}


	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String yearText = String.valueOf(year);
		// monthOfYear is zero-based: 0 gives "01", 8 gives "09", 11 gives "12".
		String monthText = monthOfYear <= 8 ? "0"
				+ String.valueOf(monthOfYear + 1) : String
				.valueOf(monthOfYear + 1);
		String dayText = dayOfMonth <= 9 ? "0" + String.valueOf(dayOfMonth)
				: String.valueOf(dayOfMonth);
		switch (mode) {
		case 0:
			selectedYear = year;
			selectedMonth = monthOfYear;
			selectedDay = dayOfMonth;

			startText = yearText + "-" + monthText + "-" + dayText;
			startView.setText(startText);
			break;
		case 1:
			endYear = year;
			endMonth = monthOfYear;
			endDay = dayOfMonth;
			// A difference of 0 is accepted, so an end on the same day as the start is valid.
			if (dayDifference() >= 0){
				endText = yearText + "-" + monthText + "-" + dayText;
				endView.setText(endText);
			}else{
				// A rejected end date also clears any end previously shown, so getEndText returns
				// an empty string.
				endText="";
				endView.setText(endText);
				Toast.makeText(context, "结束时间小于开始时间", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
}
