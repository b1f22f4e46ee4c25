/*
 * Fills a spinner from DataQuery and tracks its current id and name for the caller. The query type
 * "staffName" loads the staff list, and any other type goes to fillSpinnerList.
 * HelperItemSelectListener updates selectedId and selectedName as the user picks, and selectByName
 * moves the spinner to a known name.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectSpinnerHelper implements View.OnClickListener {
	
	
    private Spinner spinner;
    
    List items;
    
    String selectedId;
    String selectedName;
    
    private DataQuery dataHelper;
	public SelectSpinnerHelper(Context context,Spinner spinner,String queryType) {
        this.spinner=spinner;
        items=new ArrayList();
        dataHelper=new DataQuery(context);
        // queryType must not be null, because equals is called on it.
        if(queryType.equals("staffName")){
	        dataHelper.fillStaffList(items);
        }else{
        	dataHelper.fillSpinnerList(items,queryType);
        }
		spinner.setAdapter(
		new com.fs.xsgj.adapter.SpinnerAdapter(context,
						items));
		items.size();
		spinner.setOnItemSelectedListener(new HelperItemSelectListener(this));
	}
	
	public String getSelectedId(){
		return this.selectedId;
	}
	
	/**
	 * Matches on the display name (getPassword) and sets the fields directly, so getSelectedId is
	 * correct at once. An empty name, or a name not in the list, changes nothing.
	 */
	public void selectByName(String name){
		if(TextUtils.isEmpty(name)) return;
		for(int i=0;i<items.size();i++){
			if(((LoginInfo) items.get(i)).getPassword().equals(name)){
				spinner.setSelection(i);
				selectedId=((LoginInfo) items.get(i)).getUsername();
				selectedName=((LoginInfo) items.get(i)).getPassword();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
