/*
 * Cascade step of AreaSelectDialog's unrestricted mode: it records the chosen city and reloads the
 * area list beneath it.
 */
package com.fs.xsgj.view;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.LoginInfo;

class CitySelectListener implements AdapterView.OnItemSelectedListener {
    final AreaSelectDialog dialog;
	 CitySelectListener(AreaSelectDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.cityId=((LoginInfo)dialog.cities.get(position)).getUsername();
		dialog.cityName=((LoginInfo)dialog.cities.get(position)).getPassword();
		// The old list is emptied before the field points at the new query result. The spinner
		// gets a new adapter only when the result has rows; otherwise the area row is hidden.
		dialog.areas.clear();
		dialog.areas=dialog.regionDao.getSubAreas(dialog.cityId);
		if(dialog.areas.size()>0){
			dialog.areaLayout.setVisibility(View.VISIBLE);
			dialog.areaSpinner.setAdapter(new com.fs.xsgj.adapter.SpinnerAdapter(dialog.getActivity(),
					dialog.areas));
		}else{
			dialog.areaLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
