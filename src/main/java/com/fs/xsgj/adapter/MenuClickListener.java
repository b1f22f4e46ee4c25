/*
 * Starts the activity class given by the tapped ViewSpec's targetType, asking for a result with
 * request code 1.
 */
package com.fs.xsgj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fs.xsgj.model.ViewSpec;

class MenuClickListener implements View.OnClickListener {

	private final int position;
	final MenuAdapter adapter;

	MenuClickListener(MenuAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The adapter's context is cast to Activity, so MenuAdapter must be built with an Activity
		// context or the tap throws ClassCastException. Results return to that activity's
		// onActivityResult with request code 1.
		Intent intent = new Intent(adapter.context,((ViewSpec)adapter.items.get(position)).targetType);
		((Activity)adapter.context).startActivityForResult(intent,1);
 	}

}
