/*
 * Starts the location-reporting service on each broadcast it receives; if the service is already
 * running, its onStartCommand asks for another location fix.
 */
package com.fs.xsgj.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ReportLocationService.class));
	}

}
