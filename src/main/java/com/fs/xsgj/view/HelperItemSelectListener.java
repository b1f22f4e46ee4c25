/*
 * Keeps SelectSpinnerHelper's selected id and name in step with its spinner, reading getUsername
 * as the id and getPassword as the name.
 */
package com.fs.xsgj.view;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.LoginInfo;

class HelperItemSelectListener implements AdapterView.OnItemSelectedListener {
    final SelectSpinnerHelper helper;
     HelperItemSelectListener(SelectSpinnerHelper helper) {
		this.helper=helper;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		helper.selectedId=((LoginInfo) helper.items.get(position)).getUsername();
		helper.selectedName=((LoginInfo) helper.items.get(position)).getPassword();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// When nothing is selected, the fields fall back to the first item instead of being
		// cleared.
		helper.selectedId=((LoginInfo) helper.items.get(0)).getUsername();
		helper.selectedName=((LoginInfo) helper.items.get(0)).getPassword();
	}

}
