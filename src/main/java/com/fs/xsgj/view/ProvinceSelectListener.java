/*
 * Top cascade step of AreaSelectDialog's unrestricted mode: it records the province and reloads
 * the city list beneath it.
 */
package com.fs.xsgj.view;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.LoginInfo;

class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
    final AreaSelectDialog dialog;
	 ProvinceSelectListener(AreaSelectDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.provinceId=((LoginInfo)dialog.provinces.get(position)).getUsername();
		dialog.provinceName=((LoginInfo)dialog.provinces.get(position)).getPassword();
		// The old city list is emptied and replaced with the children of the chosen province. When
		// there are none, the city row is hidden and the spinner keeps its previous adapter.
		dialog.cities.clear();
		dialog.cities=dialog.regionDao.getSubAreas(dialog.provinceId);
		if(dialog.cities.size()>0){
			dialog.cityLayout.setVisibility(View.VISIBLE);
			dialog.citySpinner.setAdapter(new com.fs.xsgj.adapter.SpinnerAdapter(dialog.getActivity(),
					dialog.cities));
		}else{
			dialog.cityLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
