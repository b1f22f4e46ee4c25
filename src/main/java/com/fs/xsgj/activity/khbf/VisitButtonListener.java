/*
 * Handles a row's visit button: clearing firstLoad makes the location listener treat the next fix
 * as a visit request, and selectedClient tells it which client to pass to startVisit.
 */
package com.fs.xsgj.activity.khbf;

import android.view.View;

import com.fs.xsgj.model.ClientInfo;

class VisitButtonListener implements View.OnClickListener {

	private final int position;
	final ClientSelectAdapter adapter;

	VisitButtonListener(ClientSelectAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}
	
	@Override
	public void onClick(View view) {
		//开启定位
		this.adapter.activity.firstLoad = false;
		this.adapter.activity.showProgress();
		this.adapter.activity.locationClient.requestLocation();
		this.adapter.selectedClient = ((ClientInfo) this.adapter.clients.get(this.position));	
	}
	
}
