/*
 * Province-spinner handler for the locked mode: it records the province and shows or hides the
 * city row depending on whether cities were preloaded, without running a query.
 */
package com.fs.xsgj.view;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.LoginInfo;

class InitialProvinceSelectListener implements AdapterView.OnItemSelectedListener {
    final AreaSelectDialog dialog;
	 InitialProvinceSelectListener(AreaSelectDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.provinceId=((LoginInfo)dialog.provinces.get(position)).getUsername();
		dialog.provinceName=((LoginInfo)dialog.provinces.get(position)).getPassword();
		// No reload is needed because, for levels "1" to "3", selectSpinners disables the province
		// spinner after setting it, so the preloaded city list stays valid.
		if(dialog.cities.size()>0){
			dialog.cityLayout.setVisibility(View.VISIBLE);
		}else{
			dialog.cityLayout.setVisibility(View.GONE);
	    }
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
