package com.fs.xsgj.activity.khbf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fs.xsgj.model.ClientInfo;

class ClientItemClickListener implements View.OnClickListener {
	private final int position;
	final ClientSelectAdapter adapter;

	ClientItemClickListener(ClientSelectAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	public void onClick(View paramView) {
		// With mapType "1", the chosen clientId goes back to the caller under result code 2.
		// Otherwise the map screen opens and focuses that client on its first load.
		if("1".equals(this.adapter.activity.mapType)){
			adapter.activity.getIntent().putExtra("clientID", ((ClientInfo) adapter.clients.get(position)).id);
			((Activity) adapter.context).setResult(2, adapter.activity.getIntent());
			((Activity) adapter.context).finish();
		} else{
			Intent intent = new Intent(this.adapter.context, KhbfMapActivity.class);
			intent.putExtra("clientID", ((ClientInfo) adapter.clients.get(position)).id);
			this.adapter.context.startActivity(intent);
		}
	}
}
