/*
 * Area-spinner handler for the locked mode of AreaSelectDialog; it stores the picked area's id and
 * name without reloading anything.
 */
package com.fs.xsgj.view;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.LoginInfo;

class InitialAreaSelectListener implements AdapterView.OnItemSelectedListener {
    final AreaSelectDialog dialog;
	 InitialAreaSelectListener(AreaSelectDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		// The preselection made by selectSpinners also fires this, so areaId is filled for a level
		// "3" region before any tap.
		dialog.areaId=((LoginInfo)dialog.areas.get(position)).getUsername();
		dialog.areaName=((LoginInfo)dialog.areas.get(position)).getPassword();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
