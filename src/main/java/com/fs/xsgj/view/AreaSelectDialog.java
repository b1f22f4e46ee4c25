/*
 * Builds a three-level province, city and area picker on a base dialog fragment, fills it from
 * DataQuery lookups and writes the chosen region's combined name into a target TextView. The
 * constructor reads a stored region code, preloads the province, city and area lists for it, and
 * makes the target view open the dialog on click. configDialog later inflates the layout, binds
 * the lists to spinners, attaches either the cascading or the locked listener set, and preselects
 * the stored region. The listeners write ids and names straight into the package-private fields,
 * which getRegionId and getRegionName read.
 */
package com.fs.xsgj.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.SpinnerAdapter;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.model.LoginInfo;
import com.fs.xsgj.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectDialog extends lib.ui.dialog.fragment.base.BaseDialogFragment {
	DataQuery regionDao;
    
    /**
     * Lists of LoginInfo rows; throughout the dialog getUsername is used as the id and getPassword
     * as the display name.
     */
    List provinces;
    List cities;
    List areas;
    
	String provinceId;
	String provinceName;
	
	String cityId;
	String cityName;
	String areaId;
	String areaName;
	
    Spinner citySpinner;
    Spinner areaSpinner;
    
    LinearLayout cityLayout;
    LinearLayout areaLayout;
    
    private Spinner provinceSpinner;
    
	TextView targetView;
	
	private String initialRegionCode;
	private SpinnerAdapter provinceAdapter;
	private SpinnerAdapter cityAdapter;
	private SpinnerAdapter areaAdapter;
	private LoginInfo currentRegion;
 
	public AreaSelectDialog(android.support.v4.app.FragmentActivity activity,TextView targetView) {
		super();
		this.targetView=targetView;
        regionDao=new DataQuery(activity);
        provinces=new ArrayList();
        cities=new ArrayList();
        areas=new ArrayList();
        
       // The stored code falls back to "1". An empty code or "0" means no restriction; any other
       // code is looked up with getBelongArea.
       initialRegionCode=AppPrefs.getInstance(activity).getSecureString("regionCategory", "1");
       // The lists are loaded here, before configDialog wraps them in adapters, so the spinners
       // start with these rows.
       loadRegions(initialRegionCode);
       
       targetView.setOnClickListener(new ShowAreaDialogListener(this,activity));
	}
	
	/**
	 * With no code, only the top-level list (parent "0") is loaded. Otherwise getBelongArea
	 * supplies the parent through getToken and the level through getUid. Level "1" loads the
	 * region's children as cities. Level "2" loads the parent's children as cities and the
	 * region's children as areas. Level "3" loads the grandparent's children as cities and the
	 * parent's children as areas.
	 */
	private void loadRegions(String region){
		if(TextUtils.isEmpty(region)||"0".equals(region)){
			provinces=regionDao.getSubAreas("0");
			return;
		}
		
		// currentRegion is reused by selectSpinners and bindListeners, which expect loadRegions to
		// have run for the same code.
		currentRegion=regionDao.getBelongArea(region);
		String parent=currentRegion.getToken();
		String level=currentRegion.getUid();
		if("1".equals(level)){
			provinces=regionDao.getSubAreas("0");
			cities=regionDao.getSubAreas(region);
		}
		if("2".equals(level)){
			provinces=regionDao.getSubAreas("0");
			cities=regionDao.getSubAreas(parent);
			areas=regionDao.getSubAreas(region);
		}
		if("3".equals(level)){
			provinces=regionDao.getSubAreas("0");
			parent=regionDao.getBelongArea(parent).getToken();
			
			cities=regionDao.getSubAreas(parent);
			
			parent=currentRegion.getToken();
			areas=regionDao.getSubAreas(parent);
		}
	}

	/**
	 * Moves the spinners onto the stored region's path by matching getUsername ids, then disables
	 * them, so the user can change only the levels below it. Level "1" locks the province, "2"
	 * locks the province and city, and "3" locks all three. An id that is not found leaves that
	 * spinner where it was.
	 */
	private void selectSpinners(String region){
		if(TextUtils.isEmpty(region)||"0".equals(region)) return;
		String parent=currentRegion.getToken();
		String level=currentRegion.getUid();
		if("1".equals(level)){
			for(int i=0;i<provinces.size();i++){
				if(region.equals(((LoginInfo) provinces.get(i)).getUsername())){
					provinceSpinner.setSelection(i, true);
					break;
				}
			}
			provinceSpinner.setEnabled(false);
		}
		if("2".equals(level)){
			for(int i=0;i<provinces.size();i++){
				if(parent.equals(((LoginInfo) provinces.get(i)).getUsername())){
					provinceSpinner.setSelection(i, true);
					break;
				}
			}
			for(int i=0;i<cities.size();i++){
				if(region.equals(((LoginInfo) cities.get(i)).getUsername())){
					citySpinner.setSelection(i, true);
					break;
				}
			}
			provinceSpinner.setEnabled(false);
			citySpinner.setEnabled(false);
		}
		if("3".equals(level)){
			for(int i=0;i<provinces.size();i++){
				// At level "3" the province is the parent of the region's parent, so it is looked
				// up again here.
				if(regionDao.getBelongArea(parent).getToken().equals(((LoginInfo) provinces.get(i)).getUsername())){
					provinceSpinner.setSelection(i, true);
					break;
				}
			}
			for(int i=0;i<cities.size();i++){
				if(parent.equals(((LoginInfo) cities.get(i)).getUsername())){
					citySpinner.setSelection(i, true);
					break;
				}
			}
			for(int i=0;i<areas.size();i++){
				if(region.equals(((LoginInfo) areas.get(i)).getUsername())){
					areaSpinner.setSelection(i, true);
					break;
				}
			}
			provinceSpinner.setEnabled(false);
			citySpinner.setEnabled(false);
			areaSpinner.setEnabled(false);
		}
	}
	
	/**
	 * With no stored region the cascading listeners are used, and they reload the child lists on
	 * every change. Otherwise the Initial listeners keep the preloaded lists and reload areas only
	 * at level "1".
	 */
	private void bindListeners(String region){
		if(TextUtils.isEmpty(region)||"0".equals(region)){
			provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
			citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
	        areaSpinner.setOnItemSelectedListener(new AreaSelectListener(this));
			return;
		}
		String level=currentRegion.getUid();
		provinceSpinner.setOnItemSelectedListener(new InitialProvinceSelectListener(this));
		citySpinner.setOnItemSelectedListener(new InitialCitySelectListener(this,level));
		areaSpinner.setOnItemSelectedListener(new InitialAreaSelectListener(this));
	}

	@Override
	public lib.ui.dialog.fragment.base.DialogBuilder configDialog(lib.ui.dialog.fragment.base.DialogBuilder builder) {
		// Back and outside taps cannot close the dialog, so the two buttons are the only way out.
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_area,
				null);

		provinceSpinner = (Spinner) view.findViewById(R.id.sp_province_type);
		citySpinner = (Spinner) view.findViewById(R.id.sp_city_type);
		areaSpinner = (Spinner) view.findViewById(R.id.sp_area_type);

		cityLayout = (LinearLayout) view.findViewById(R.id.llay_city);
		areaLayout = (LinearLayout) view.findViewById(R.id.llay_area);
		
		provinceAdapter = new SpinnerAdapter(
				getActivity(), provinces);
		provinceSpinner.setAdapter(provinceAdapter);
		
		cityAdapter = new SpinnerAdapter(
				getActivity(), cities);
		citySpinner.setAdapter(cityAdapter);
		
		areaAdapter = new SpinnerAdapter(
				getActivity(), areas);
		areaSpinner.setAdapter(areaAdapter);
		
		// Listeners are bound before the preselection, so selecting the stored path fills the id
		// and name fields.
		bindListeners(initialRegionCode);
		selectSpinners(initialRegionCode);

		builder.setTitle(R.string.dialog_title_select_area);
		builder.setView(view);
		builder.setPositiveButton("确定", new AreaConfirmClickListener(this)).setNegativeButton("取消", new AreaCancelClickListener(
				this));
		return builder;
	}
	/**
	 * Returns the deepest id that is filled: the province alone, the city when province and city
	 * are set, or the area when all three are set. Any other combination returns "". For example,
	 * provinceId "A", cityId "B" and an empty areaId give "B".
	 */
	public String getRegionId(){
		if(!TextUtils.isEmpty(provinceId)&&TextUtils.isEmpty(cityId)&&TextUtils.isEmpty(areaId)){
			return provinceId;
		}else if(!TextUtils.isEmpty(provinceId)&&!TextUtils.isEmpty(cityId)&&TextUtils.isEmpty(areaId)){
			return cityId;
		}else if(!TextUtils.isEmpty(provinceId)&&!TextUtils.isEmpty(cityId)&&!TextUtils.isEmpty(areaId)){
			return areaId;
		}
		return "";
	}
	
	/**
	 * Uses the same cases as getRegionId but joins the names with no separator, so province "X"
	 * and city "Y" give "XY".
	 */
	public String getRegionName(){
		if(!TextUtils.isEmpty(provinceId)&&TextUtils.isEmpty(cityId)&&TextUtils.isEmpty(areaId)){
			return provinceName;
		}else if(!TextUtils.isEmpty(provinceId)&&!TextUtils.isEmpty(cityId)&&TextUtils.isEmpty(areaId)){
			return provinceName+cityName;
		}else if(!TextUtils.isEmpty(provinceId)&&!TextUtils.isEmpty(cityId)&&!TextUtils.isEmpty(areaId)){
			return provinceName+cityName+areaName;
		}
		return "";
	}

	

}
