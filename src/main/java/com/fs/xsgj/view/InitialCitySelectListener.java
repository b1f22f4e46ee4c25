/*
 * City-spinner handler for the locked mode of AreaSelectDialog: it records the chosen city and
 * reloads the areas under it only when the stored region's level is "1".
 */
package com.fs.xsgj.view;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.LoginInfo;

class InitialCitySelectListener implements AdapterView.OnItemSelectedListener {
    final AreaSelectDialog dialog;
	 InitialCitySelectListener(AreaSelectDialog dialog,String level) {
		this.dialog=dialog;
		this.level=level;
	}
	
	private final String level;
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.cityId=((LoginInfo)dialog.cities.get(position)).getUsername();
		dialog.cityName=((LoginInfo)dialog.cities.get(position)).getPassword();
		// At level "1" the province is fixed but the city is free, so the areas must follow the
		// city. At other levels the area list preloaded by loadRegions is kept, and only the row's
		// visibility is updated.
		if("1".equals(level)){
			dialog.areas.clear();
			dialog.areas=dialog.regionDao.getSubAreas(dialog.cityId);
			dialog.areaSpinner.setAdapter(
					new com.fs.xsgj.adapter.SpinnerAdapter(dialog.getActivity(),
							dialog.areas));
			dialog.areaLayout.setVisibility(View.VISIBLE);
		}else{
			if (dialog.areas.size() > 0) {
				dialog.areaLayout.setVisibility(View.VISIBLE);
			} else {
				dialog.areaLayout.setVisibility(View.GONE);
			}
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
