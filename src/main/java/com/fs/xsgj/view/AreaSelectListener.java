/*
 * Stores the picked area's id and name in AreaSelectDialog for the cascading mode; area is the
 * lowest level, so nothing further is loaded.
 */
package com.fs.xsgj.view;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.LoginInfo;

class AreaSelectListener implements AdapterView.OnItemSelectedListener {
    final AreaSelectDialog dialog;
	 AreaSelectListener(AreaSelectDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes dialog.areas, which must be the list behind the area spinner's current
		// adapter.
		dialog.areaId=((LoginInfo)dialog.areas.get(position)).getUsername();
		dialog.areaName=((LoginInfo)dialog.areas.get(position)).getPassword();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
