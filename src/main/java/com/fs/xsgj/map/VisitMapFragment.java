/*
 * Shows a map of the user's client visits and, on request, of staff positions, and starts or ends
 * visits from marker popups. onCreate inflates the layout once, and onActivityCreated starts
 * location tracking and map setup. The visit list response fills clientList, which
 * showClientMarkers turns into markers and local visit records. Popup buttons go through onClick,
 * location requests and the HTTP callbacks, where request codes 1, 2 and 3 reload markers, open
 * the visit form or show staff. Client and staff markers share the single markerOverlay field, so
 * clearing either mode empties whatever that overlay currently holds.
 */
package com.fs.xsgj.map;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.BaseApplication;
import com.fs.xsgj.MapManagerInitListener;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.khbf.KhbfClientSelectActivity;
import com.fs.xsgj.activity.khbf.lsbf.LsbfAddActivity;
import com.fs.xsgj.activity.rwjb.xjrw.SelectStaffActivity;
import com.fs.xsgj.activity.rwjb.xjrw.XjrwActivity;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.dialog.ContactPickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class VisitMapFragment extends BaseFragment implements View.OnClickListener,ResponseCallback,ResultCallback{

	MapView mapView;
	MapController mapController;
	ItemOverlay markerOverlay;
	/**
	 * Each popup reference is overwritten on every show, so hidePopups and the onClick handlers
	 * can only remove the most recently added view of each kind.
	 */
	private View mainView,popupView,clientPopupView,promptPopupView,companyPopupView,staffPopupView;
	private Dialog loadingDialog;
	private LocationClient locationClient = null;
	private LocationListener locationListener = null;
	/**
	 * Stays null until a fix arrives. The distance text and both range checks are skipped while it
	 * is null, but submitVisitLocation reads it directly.
	 */
	BDLocation currentLocation = null;
	LocationData locationData;
	PopupOverlay popupOverlay = null;
	VisitLocationOverlay locationOverlay = null;
	private MKSearch mapSearch = null;
	/**
	 * Raw list of ClientInfo. After onSuccess its last element is the company entry from
	 * createCompanyInfo, and the hide-icon button relies on that order.
	 */
	private List clientList = new ArrayList();
	List<ClientInfo> staffList = new ArrayList<ClientInfo>();
	List<ClientInfo> shownClients = new ArrayList<ClientInfo>();
	List<ClientInfo> shownStaff = new ArrayList<ClientInfo>();
	ArrayList clientItems = new ArrayList();
	private ArrayList staffItems = new ArrayList();
	/**
	 * Set by findClientById to the index of the matched client in clientList; it is left unchanged
	 * when no client matches.
	 */
	int selectedIndex;
	/**
	 * Both are read but not assigned in this class. selectedClient must be set before the call
	 * button is tapped or before a request code 2 response arrives without an open visit.
	 * staffInfo must be set before either staff popup button is tapped.
	 */
	ClientInfo selectedClient,staffInfo;
	/**
	 * staffMode picks the staff popup over the client popups. The visit and prompt-yes buttons set
	 * visitMode to true, while the refresh button sets it to false. All three set autoLocate to
	 * false.
	 */
	boolean staffMode=false,autoLocate=true,visitMode=false;
	
	/**
	 * Plain factory; the fragment takes no arguments, so all state is built in the lifecycle
	 * methods.
	 */
	public static VisitMapFragment newInstance() {
		return new VisitMapFragment();
	}
	
	/**
	 * Runs from onCreate on the single inflated layout, so mapView exists before any later
	 * lifecycle step uses it.
	 */
	private void initViews(View v){
		mapView = (MapView) v.findViewById(R.id.bmapView);
		Button refreshBtn = (Button) v.findViewById(R.id.btn_refresh);
		refreshBtn.setOnClickListener(this);	
	}
	
	/**
	 * Picks a map zoom that fits the farthest point in the list as seen from the current location.
	 * It sorts the distances and inserts the largest one among the fixed thresholds, and its
	 * sorted position selects an entry of levels. One step is added to that entry, capped at 18.
	 * An empty list, or a null location, throws inside the try and yields the default of 9.
	 */
	private float computeZoomLevel(BDLocation currLocation,List clientList){
		float result = 9;
		try{
			List distanceList = new ArrayList();
			GeoPoint currPoint = new GeoPoint((int)(currLocation.getLatitude()*1E6), 
					(int)(currLocation.getLongitude()*1E6));
			for (int i = 0; i < clientList.size(); i++) {
				ClientInfo client = (ClientInfo) clientList.get(i);
				GeoPoint clientPoint = new GeoPoint((int) (client.latitude * 1E6),
						(int) (client.longitude * 1E6));
				double d =DistanceUtil.getDistance(currPoint, clientPoint);
				distanceList.add(d);
			}			
			Collections.sort(distanceList);
			// base holds 16 thresholds, and levels holds 17 entries, one for each slot of the
			// merged list of 16 thresholds plus the farthest distance.
			Double[] base={50D,100D,200D,500D,1000D,2000D,5000D,10000D,20000D,25000D,50000D,100000D,200000D,500000D,1000000D,2000000D};
			float[] levels={18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,3};
			List mergeList = new ArrayList();
			for (int i = 0; i < base.length; i++) {
				mergeList.add(base[i]);
			}
			// The same Double object taken from distanceList is inserted here, which is what lets
			// the identity test below find it after sorting.
			mergeList.add(distanceList.get(distanceList.size()-1));
			// Collections.sort is stable, so a distance equal to a threshold sorts after it. For
			// example, with a farthest distance of 1000, the threshold 1000 is at index 4, the
			// distance lands at index 5, and the result is levels[5]+1 = 14.
			Collections.sort(mergeList);
			// the farthest distance is found by reference among the sorted thresholds
			for (int i = 0; i < mergeList.size(); i++) {
				if (mergeList.get(i)==distanceList.get(distanceList.size()-1)) {
					// For example, a farthest distance of 1500 sits at index 5 and gives 13+1 =
					// 14. A distance under 50 sits at index 0 and gives 19, which is capped to 18.
					// A distance over 2000000 sits at index 16 and gives 4.
					result = levels[i]+1;
					if (result>18) {
						result = 18;
					}
					break;
				}
			}			
		}catch (Exception e) {
			result = 9;
		}		
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected would not run for this
		// fragment.
		super.setHasOptionsMenu(true);
		// The view is inflated once per fragment instance, so the map, its overlays and the popups
		// survive view recreation.
		mainView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_business_map,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(mainView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every view creation, so a fresh MKSearch replaces the previous one each time.
		initMapSearch();
		// A reused view still attached to its old parent would make the returned view fail to
		// attach, so it is detached first.
		ViewGroup parent = (ViewGroup) mainView.getParent();
		if (parent != null) {
			parent.removeView(mainView);
		}
		return mainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	/**
	 * Order matters here. initLocation builds the location overlay on mapView, initMapController
	 * then sets the zoom, and the loading dialog opened last is closed by the visit list
	 * callbacks.
	 */
	private void initData() {
		DbUpdater dbUpdater = new DbUpdater(getActivity());
		// Clears locally saved visits before the server list is loaded again. showClientMarkers
		// then saves the ones still in status "2".
		dbUpdater.clearClientVisits();
		// Resets the reload flag that onResume checks, so a flag left over from a previous session
		// does not trigger an extra reload.
		AppPrefs.getInstance(getActivity()).putBoolean("isVisitClientMap", false);
		initLocation();
		initMapController();
		showLoading();
	}
	
	private void showLoading(){
		// Each call creates a new dialog and drops the previous reference, so only the latest
		// dialog can be closed by dismissLoading.
		loadingDialog = ToastHelper.getInstance().createLoadingDialog(getSherlockActivity(),"正在加载数据...");
		loadingDialog.show();
	}

	/**
	 * Request code 1 on the result callback path leads to onSuccess or onFailure. Callers clear
	 * the markers first, because the parser appends to clientList.
	 */
	final void loadVisitList() {
		com.loopj.android.http.RequestParams params = new RequestParams(getSherlockActivity()).buildUserOnly();
		HttpUtils.postWithResultDialog(getSherlockActivity(), ApiUrls.visitByCustomerForMapUrl, params, this, 1, null);
	}
	
	/**
	 * Static forwarders such as this one give other classes in the package access to private
	 * behaviour, given a fragment reference.
	 */
	static int markerIconOf(VisitMapFragment fragment, String clientType) {
		return fragment.getMarkerIcon(clientType);
	}
	
	/**
	 * The argument is a status string. "1" maps to green, "2" to red, "0" and "3" to grey, "5" to
	 * the company logo, and "staffType" to the person icon. Any other value, including null, falls
	 * back to green, because equals is called on the literal.
	 */
	private int getMarkerIcon(String clientType){
		int result = R.drawable.icon_mark_client_green;
		if ("1".equals(clientType)) {
			result = R.drawable.icon_mark_client_green;
		}else if ("2".equals(clientType)) {
			result = R.drawable.icon_mark_client_red;
		}else if ("0".equals(clientType)||"3".equals(clientType)) {
			result = R.drawable.icon_mark_client_gry;
		}else if ("5".equals(clientType)) {
			result = R.drawable.icon_mark_comany_logo;
		}else if ("staffType".equals(clientType)) {
			result = R.drawable.icon_mark_person;
		}
		return result;
	}

	@Override
	public void onSuccess(int requestCode, JSONObject result, Object obj) {
		ResponseParser parser = new ResponseParser(result);
		// The parser appends into the existing list, which is why every reload path clears
		// clientList first.
		parser.parseVisitsWithContacts(clientList);
		// The company entry is always added last, after the server clients.
		clientList.add(createCompanyInfo());
		showClientMarkers();
		dismissLoading();
	}
	
	@Override
	public void onFailure(int requestCode, Object obj) {
		// On failure whatever clientList already holds is drawn again, with no company entry
		// added, and the loading dialog is closed.
		showClientMarkers();
		dismissLoading();
	}
	
	private void initLocation(){
		// The listener gets the fragment so it can update currentLocation and the flags above.
		locationListener = new LocationListener(this);		
		locationClient = new LocationClient(getSherlockActivity());
		
		locationData = new LocationData();
		// The listener and options are set before start, and requestLocation is issued once the
		// client is running, to ask for an immediate fix.
		locationClient.registerLocationListener(locationListener);
		locationClient.setLocOption(AppUtils.getLocationOption());
		locationClient.start();
		locationClient.requestLocation();
		// Uses locationData created above, so this call must come after that assignment.
		initLocationOverlay();
	}
	
	private void initLocationOverlay(){
		locationOverlay = new VisitLocationOverlay(this,mapView);
		locationOverlay.setData(locationData);		
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
		mapView.refresh();
		
		initPopup();
	}
	
	private void initPopup(){
		popupView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.custom_show_location_view, null);
		// popupView is inflated once and reused by showMyLocation for every "my location" popup.
		popupOverlay = new PopupOverlay(mapView,new PopupListener(this));		
	}
	
	static void popupMyLocation(VisitMapFragment fragment, BDLocation location) {
		fragment.showMyLocation(location);
	}
	
	/**
	 * The accuracy text is fixed at 100 metres rather than taken from the fix. The popup is drawn
	 * 10 pixels above the location point.
	 */
	private void showMyLocation(BDLocation location){
		TextView titleView = (TextView) popupView
				.findViewById(R.id.tv_toast_location);
		titleView.setText("我的位置" + "(精确到" + "100" + "米)");

		TextView descView = (TextView) popupView
				.findViewById(R.id.tv_toast_coordinate);
		descView.setText(location.getAddrStr());

		popupOverlay.showPopup(popupView,
				new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6)), 10);
	}
	
	static void popupItem(VisitMapFragment fragment, ClientInfo client, GeoPoint point) {
		fragment.showItemPopup(client, point);
	}
	
	/**
	 * In client mode, the && binds tighter than ||. Any status "5" entry shows the company popup.
	 * An open locally stored visit plus a tapped client without visitId shows the end-visit
	 * prompt. Everything else shows the client popup.
	 */
	private void showItemPopup(ClientInfo client, GeoPoint point) {
		if (!staffMode) {
			// For example, with an open visit stored and a tapped client whose visitId is empty
			// and whose status is "1", the prompt appears instead of the client popup.
			if (new DataQuery(getActivity()).getClientVisit() != null && TextUtils.isEmpty(client.visitId) || "5".equals(client.status)) {
				if ("5".equals(client.status)) {
					companyPopupView = getSherlockActivity().getLayoutInflater()
							.inflate(R.layout.custom_location_overlay_item_company_view, null);
					((TextView) companyPopupView.findViewById(R.id.tv_company_name))
							.setText(String.valueOf(client.name));
					((TextView) companyPopupView.findViewById(R.id.tv_address))
							.setText(getActivity().getResources().getText(R.string.form_text_contact_address) + client.address);
					((TextView) companyPopupView.findViewById(R.id.tv_phone))
							.setText("联系电话：" + getActivity().getResources().getString(R.string.telphone_num));
					// Both buttons route back to onClick, which removes this popup before acting.
					companyPopupView.findViewById(R.id.btn_hide_icon).setOnClickListener(this);
					companyPopupView.findViewById(R.id.btn_call_company).setOnClickListener(this);
					// The popup is anchored at the marker point and shifted 40
					// px up so it sits above the icon.
					MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0, -40, MapView.LayoutParams.BOTTOM_CENTER);
					mapView.addView(companyPopupView, params);
				} else {
					// The prompt's yes button takes the same path as the visit button, requesting
					// a fresh location in visit mode.
					promptPopupView = getSherlockActivity().getLayoutInflater()
							.inflate(R.layout.custom_location_overlay_item_prompt_view, null);
					((TextView) promptPopupView.findViewById(R.id.tv_prompt_text))
							.setText("当前有任务未结束，是否结束拜访？");
					promptPopupView.findViewById(R.id.btn_yes).setOnClickListener(this);
					promptPopupView.findViewById(R.id.btn_no).setOnClickListener(this);
					MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0, -40, MapView.LayoutParams.BOTTOM_CENTER);
					mapView.addView(promptPopupView, params);
				}
			} else {
				clientPopupView = getSherlockActivity().getLayoutInflater()
						.inflate(R.layout.custom_location_overlay_item_client_view, null);
				((TextView) clientPopupView.findViewById(R.id.tv_client_name))
						.setText(String.valueOf(client.name));
				((TextView) clientPopupView.findViewById(R.id.tv_address))
						.setText(getActivity().getResources().getText(R.string.form_text_contact_address) + client.address);
				TextView distanceView = (TextView) clientPopupView.findViewById(R.id.tv_distance);
				// Without a fix the distance line is left as inflated, rather than computed from a
				// missing location.
				if (currentLocation != null) {
					distanceView.setText(getActivity().getResources().getText(R.string.form_text_current_distance)
							+ AppUtils.getDistance(currentLocation.getLatitude(), currentLocation.getLongitude(),
									client.latitude, client.longitude));
				}
				Button visitBtn = (Button) clientPopupView.findViewById(R.id.btn_visit);
				if ("1".equals(client.status)) {
					// The button follows the status. "1" starts a visit, "2" ends one, and any other
					// status is shown as completed and disabled.
					visitBtn.setText(getActivity().getResources().getText(R.string.btn_start_visit));
					visitBtn.setBackgroundResource(R.drawable.btn_style_green);
					visitBtn.setEnabled(true);
				} else if ("2".equals(client.status)) {
					visitBtn.setText(getActivity().getResources().getText(R.string.btn_end_visit));
					visitBtn.setBackgroundResource(R.drawable.btn_style_red);
					visitBtn.setEnabled(true);
				} else {
					visitBtn.setText(getActivity().getResources().getText(R.string.btn_complete_visit));
					visitBtn.setBackgroundResource(R.drawable.btn_style_black);
					visitBtn.setEnabled(false);
				}
				visitBtn.setOnClickListener(this);
				clientPopupView.findViewById(R.id.btn_call).setOnClickListener(this);
				MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0, -40, MapView.LayoutParams.BOTTOM_CENTER);
				mapView.addView(clientPopupView, params);
			}
		} else {
			// Staff entries reuse ClientInfo and its name, orgName, time and address fields. The
			// popup buttons act on staffInfo, not on the entry passed in.
			staffPopupView = getSherlockActivity().getLayoutInflater()
					.inflate(R.layout.custom_location_overlay_item_staff_view, null);
			((TextView) staffPopupView.findViewById(R.id.tv_staff_name)).setText(client.name);
			((TextView) staffPopupView.findViewById(R.id.tv_department)).setText(client.orgName);
			((TextView) staffPopupView.findViewById(R.id.tv_time)).setText(client.time);
			((TextView) staffPopupView.findViewById(R.id.tv_address)).setText(client.address);
			staffPopupView.findViewById(R.id.btn_add_task).setOnClickListener(this);
			staffPopupView.findViewById(R.id.btn_staff_call).setOnClickListener(this);
			MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0, -40, MapView.LayoutParams.BOTTOM_CENTER);
			mapView.addView(staffPopupView, params);
		}
	}
	
	static void visitClient(VisitMapFragment fragment, ClientInfo client) {
		fragment.startOrEndVisit(client);
	}
	
	/**
	 * The range limit comes from the "locationDistance" preference and defaults to 200. The check
	 * is made against the open visit's coordinates when one exists, and otherwise against the
	 * tapped client. With no current fix, both checks pass.
	 */
	private void startOrEndVisit(ClientInfo client) {
		ClientInfo visit = new DataQuery(getActivity()).getClientVisit();
		// the current position must lie within the configured range of the client being visited
		if (visit != null) {
			if (currentLocation != null && !AppUtils.isInRange(
					AppPrefs.getInstance(getActivity()).getInt("locationDistance", 200),
					currentLocation.getLatitude(), currentLocation.getLongitude(), visit.latitude, visit.longitude)) {
				ToastHelper.getInstance().showAlertToast(getActivity(),
						getActivity().getResources().getString(R.string.toast_text_no_visit_range));
				return;
			}
		} else if (currentLocation != null && !AppUtils.isInRange(
				AppPrefs.getInstance(getActivity()).getInt("locationDistance", 200),
				currentLocation.getLatitude(), currentLocation.getLongitude(), client.latitude, client.longitude)) {
			ToastHelper.getInstance().showAlertToast(getActivity(),
					getActivity().getResources().getString(R.string.toast_text_no_visit_range));
			return;
		}
		// An open visit, a client with a visitId not of type "1", or a status "2" client all send
		// the location report (request code 2, which opens the visit form). Only the remaining
		// case starts a new visit (request code 1, which reloads the markers).
		if (visit != null) {
			submitVisitLocation(visit);
		} else if (!TextUtils.isEmpty(client.visitId) && !"1".equals(client.type)) {
			submitVisitLocation(client);
		} else if ("2".equals(client.status)) {
			submitVisitLocation(client);
		} else {
			com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildVisitDetail(client.id, client.visitId);
			HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.startVisitUrl, params, this, 1, false);
		}
	}
	
	/**
	 * Needs currentLocation to be set. It posts the visitId of the given client with the current
	 * fix, under request code 2.
	 */
	private void submitVisitLocation(ClientInfo client) {
		String longitude = String.valueOf(currentLocation.getLongitude());
		String latitude = String.valueOf(currentLocation.getLatitude());
		String address = String.valueOf(currentLocation.getAddrStr());
		String locType = String.valueOf(currentLocation.getLocType());
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildCheckIn(client.visitId, longitude, latitude, address, locType);
		HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.endVisitUrl, params, this, 2, false);
	}

	private void initMapController() {
		mapController = mapView.getController();
		// Clicks must be enabled for the map to deliver taps on the markers and overlays.
		mapController.enableClick(true);
		mapController.setZoom(14);
	}

	/**
	 * Appends to clientItems and shownClients without clearing them, so callers clear first
	 * through clearClientMarkers. Status "2" clients are also written to the local visit store,
	 * which initData empties on start.
	 */
	final void showClientMarkers(){
		// A new overlay is created on each draw, replacing the reference, so later clears act only
		// on this overlay.
		markerOverlay = new ItemOverlay(this,getResources()
				.getDrawable(R.drawable.icon_mark_red), mapView);
		
		for (int i = 0; i < clientList.size(); i++) {
			ClientInfo client=(ClientInfo) clientList.get(i);
			GeoPoint point = new GeoPoint((int)(client.latitude*1E6), (int)(client.longitude*1E6));
		    OverlayItem item = new OverlayItem(point, client.name, "");
		    item.setMarker(getResources().getDrawable(getMarkerIcon(client.status)));
		    if ("2".equals(client.status)) {
		    	// Status "2" entries are saved again on every draw. This keeps the local store,
		    	// which initData empties, in step with the server list.
		    	DbUpdater dbUpdater = new DbUpdater(getActivity());
		    	dbUpdater.saveVisit(client);
			}
		    shownClients.add(client);
		    clientItems.add(item);
		}
		addOverlayItems(clientItems);
	}
	
	/**
	 * Like showClientMarkers but without local saving. It appends to staffItems and shownStaff, so
	 * clearStaffMarkers must run first.
	 */
	private void showStaffMarkers(){
		markerOverlay = new ItemOverlay(this,getResources()
				.getDrawable(R.drawable.icon_mark_red), mapView);
		
		for (int i = 0; i < staffList.size(); i++) {
			ClientInfo staff=staffList.get(i);
			GeoPoint point = new GeoPoint((int)(staff.latitude*1E6), (int)(staff.longitude*1E6));
		    OverlayItem item = new OverlayItem(point, staff.name, "");
		    item.setMarker(getResources().getDrawable(getMarkerIcon(staff.status)));
		    shownStaff.add(staff);
		    staffItems.add(item);
		}
		addOverlayItems(staffItems);
	}
	
	private void clearClientMarkers() {
		// Leaving staff mode here means any popup shown after a reload uses the client layouts.
		staffMode=false;
		clientList.clear();
		shownClients.clear();
		clientItems.clear();
		if (markerOverlay != null) {
			markerOverlay.removeAll();
		}
		mapView.refresh();
	}
	
	/**
	 * Requires markerOverlay to exist. It removes all items from whichever overlay is current, so
	 * client markers drawn before a staff request are also cleared.
	 */
	final void clearStaffMarkers() {
		staffList.clear();
		shownStaff.clear();
		staffItems.clear();
		markerOverlay.removeAll();
		mapView.refresh();
	}
	
	/**
	 * Adds the items, registers the overlay with the map and redraws. Without refresh the new
	 * markers would not appear until the next redraw.
	 */
	private void addOverlayItems(List items) {
		markerOverlay.addItem(items);
		mapView.getOverlays().add(markerOverlay);
		mapView.refresh();
	}
	
	private void initMapSearch(){
		// The map manager lives on the application and is created only once, then shared by every
		// MKSearch built here.
		BaseApplication app = (BaseApplication) getActivity().getApplication();
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getActivity());
			app.mapManager.init(
					new MapManagerInitListener());
		}
		
		// A recreated view replaces the search, so the previous one is released first.
		if (mapSearch != null) mapSearch.destory();
		mapSearch = new MKSearch();
		mapSearch.init(app.mapManager, new GeoSearchListener(this));
	}
	
	final void dismissLoading(){
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject result, Object obj) {
		switch (requestCode) {
		case 1:
			clearClientMarkers();
			loadVisitList();
			break;
		case 2:
			ResponseParser parser = new ResponseParser(result);
			// An open local visit takes priority over selectedClient as the record passed to the
			// form. The form is started with request code 1, so its result returns to
			// onActivityResult.
			ClientInfo visit = new DataQuery(getActivity()).getClientVisit();			
			Intent intent = new Intent(getActivity(),
					LsbfAddActivity.class);
			if (visit!=null) { //已开始拜访
				visit.betweenTime = parser.getString("betweenTime");
				intent.putExtra("result", visit);
			}else{ //未开始拜访
				selectedClient.betweenTime = parser.getString("betweenTime");
				intent.putExtra("result",selectedClient);
			}	
			startActivityForResult(intent, 1);
			break;
		// 员工列表请求
		case 3:
			// Staff mode is set before the markers are cleared and redrawn, so popups shown for
			// the new markers use the staff layout.
			staffMode=true;
			clearStaffMarkers();
			parser = new ResponseParser(result);
			parser.parseStaffLocations(staffList);
			showStaffMarkers();
			// With exactly one staff member, the map reverse-geocodes that point and breaks before
			// dismissLoading, leaving the dialog open for the search result handling.
			if (staffList.size()==1) {
				ClientInfo client = staffList.get(0);
				GeoPoint point = new GeoPoint((int)(client.latitude*1E6), (int)(client.longitude*1E6));
				mapSearch.reverseGeocode(point);
				break;
			}
			if (currentLocation!=null) {
				mapView.refresh();
				// Zoom fits the farthest staff member from the current position, and the map then
				// centres on the user rather than on the staff.
				mapController.setZoom(computeZoomLevel(currentLocation,staffList));
				LogUtils.info("AppUtils", "zoom..."+computeZoomLevel(currentLocation,staffList));
				mapController.animateTo(new GeoPoint(
						(int) (currentLocation.getLatitude() * 1E6),
						(int) (currentLocation.getLongitude() * 1E6)));
				GeoPoint centerPoint = new GeoPoint((int) (currentLocation.getLatitude() * 1E6),
						(int) (currentLocation.getLongitude() * 1E6));
				mapController.animateTo(centerPoint);
			}
			dismissLoading();
			break;
		default:
			break;
		}
	}	

	@Override
	public void onResponseFailure(int requestCode, Object obj) {
		// Any failed request, including a start or end visit, just closes the loading dialog
		// without changing markers.
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			autoLocate = false;
			visitMode=false;
			// A manual refresh requests a fix with both flags cleared, so it is not treated as a
			// visit action.
			locationClient.requestLocation();
			ToastHelper.getInstance().showConfirmToast(getActivity(),"正在定位...");
			break;
		case R.id.btn_visit:
			mapView.removeView(clientPopupView);
			showLoading();
			autoLocate = false;	
			visitMode = true;
			locationClient.requestLocation();
			break;
		case R.id.btn_call:
			mapView.removeView(clientPopupView);
			// Requires selectedClient to be set, because contacts is read from it. An empty list
			// shows a toast instead of the picker.
			if (selectedClient.contacts.size()>0) {
				new ContactPickerDialog(getActivity(),selectedClient.contacts,0);
			}else{
				ToastHelper.getInstance().showAlertToast(getActivity(), R.string.toast_text_no_call_phone);
			}			
			break;
		case R.id.btn_hide_icon:
			mapView.removeView(companyPopupView);
			// Removes the last client marker, which is the company entry appended last by
			// onSuccess.
			markerOverlay.removeItem((OverlayItem)clientItems.get(clientItems.size()-1));
			mapView.refresh();
			break;
		case R.id.btn_call_company:
			mapView.removeView(companyPopupView);
			AppUtils.callPhone(getActivity(), "4000000000");
			break;
		case R.id.btn_yes:
			mapView.removeView(promptPopupView);
			showLoading();
			autoLocate = false;	
			visitMode = true;
			locationClient.requestLocation();
			break;
		case R.id.btn_no:
			mapView.removeView(promptPopupView);
			break;
		case R.id.btn_add_task:
			mapView.removeView(staffPopupView);
			Intent intent = new Intent(getActivity(),
					XjrwActivity.class);
			intent.putExtra("staffName", staffInfo.name);
			intent.putExtra("staffId", staffInfo.id);
			startActivity(intent);
			break;
		case R.id.btn_staff_call:
			mapView.removeView(staffPopupView);
			AppUtils.callPhone(getActivity(),staffInfo.phone);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		inflater.inflate(R.menu.ab_manager_map_menu, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(
			MenuItem item) {
		// Any menu action first removes every open popup, so none is left pointing at markers that
		// get cleared.
		hidePopups();
		switch (item.getItemId()) {
		case R.id.action_refresh:
			showLoading();
			clearClientMarkers();
			loadVisitList();
			break;
		case R.id.action_list:
			Intent intent = new Intent(getActivity(),
					KhbfClientSelectActivity.class);
			// Every menu launch uses request code 1. onActivityResult separates the outcomes by
			// resultCode instead.
			intent.putExtra("mapType", "1");
			startActivityForResult(intent, 1);
			break;
		case R.id.staff_list:
			intent = new Intent(getActivity(),
					SelectStaffActivity.class);
			intent.putExtra("location", "请选择人员");
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes: 1 reloads the visit markers, 2 locates one client by id, and 14 fetches a
		// chosen staff member's location with request code 3. Codes 2 and 14 expect non-null data.
		if (requestCode==1) {
			switch (resultCode) {
			case 1:
				showLoading();
				clearClientMarkers();
				loadVisitList();
				break;
			case 2:
				staffMode=false;
				showLoading();
				// Only clients already loaded into clientList can be found. An unknown id leaves
				// the map as is and only closes the loading dialog.
				ClientInfo client = findClientById(data.getStringExtra("clientID"));
				if (client!=null) {
					GeoPoint geoPoint = new GeoPoint((int)(client.latitude*1E6), (int)(client.longitude*1E6));
					mapSearch.reverseGeocode(geoPoint);
				} else {
					dismissLoading();
				}
				break;
			case 14:
				//员工列表
				showLoading();
				ApiResult selectedStaff = (ApiResult) data.getSerializableExtra("info");
				// The selected staff id is taken from the token of the returned ApiResult.
				com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildKeyValue("selectId", selectedStaff.getToken());
				HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.locationByUidUrl, params, this, 3, false);
				break;	
			default:
				break;
			}
		}
	}
	
	/**
	 * Returns the first client whose id equals the given one, or null for an empty id or no match.
	 * Each scanned entry must have a non-null id, because equals is called on it.
	 */
	private ClientInfo findClientById(String id){
		ClientInfo client=null;
		if (!TextUtils.isEmpty(id)) {
			for (int i = 0; i < clientList.size(); i++) {
				if (((ClientInfo)clientList.get(i)).id.equals(id)) {
					selectedIndex = i;
					client = (ClientInfo) clientList.get(i);
					break;
				}
			}
		}
		return client;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The map view has to follow the fragment's resume, pause and save calls to manage its own
		// rendering state.
		mapView.onResume();		
		// The flag is set outside this class and consumed here: when set, it triggers one full
		// reload and is then cleared.
		if (AppPrefs.getInstance(getActivity()).getBoolean("isVisitClientMap", false)) {
			showLoading();
			clearClientMarkers();
			loadVisitList();
			AppPrefs.getInstance(getActivity()).putBoolean("isVisitClientMap", false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		// Releases the map, the search and the location client. locationClient is nulled after
		// stopping so it is stopped only once.
		mapView.destroy();
		mapSearch.destory();
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		locationListener = null;
		super.onDestroy();
	}

	/**
	 * Removes every popup view that has been created and hides the location popup. removeView is
	 * tolerated even when a view is no longer attached.
	 */
	final void hidePopups() {
		if (clientPopupView != null) {
			mapView.removeView(clientPopupView);
		}
		
		if (promptPopupView != null) {
			mapView.removeView(promptPopupView);
		}
		
		if (companyPopupView != null) {
			mapView.removeView(companyPopupView);
		}
		
		if (staffPopupView!=null) {
			mapView.removeView(staffPopupView);
		}
		
		if (popupOverlay != null) {
			popupOverlay.hidePop();
		}
	}

	/**
	 * Builds the fixed company entry. Status "5" selects the company icon in getMarkerIcon and the
	 * company popup in showItemPopup. No id or visitId is set.
	 */
	private ClientInfo createCompanyInfo() {
		ClientInfo info = new ClientInfo();
		info.name = "示例企业";
		info.status = "5";
		info.latitude=30.622095;
		info.longitude=114.270503;
		info.address="示例地址";
		return info;
	}

}
