/*
 * Shows the user's clients on a map and runs the visit check-in flow from it. Once the activity
 * exists, location starts, and the first fix makes LocationHandler call requestClients. The parsed
 * reply becomes markers through refreshClientOverlay, which keeps clientList and overlayItems in
 * the same order. Tapping a marker (ClientOverlay) or picking a client in the list activity
 * (through reverse geocoding in AddrSearchListener) sets selectedClient and opens a popup. The
 * visit buttons set visitPending and ask for a new fix, so LocationHandler calls startVisit once
 * lastLocation is fresh. Replies to the visit posts return through onResponseSuccess by request
 * code.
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
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.BaseApplication;
import com.fs.xsgj.MapManagerInitListener;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.khbf.KhbfClientSelectActivity;
import com.fs.xsgj.activity.khbf.lsbf.LsbfAddActivity;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.dialog.ContactPickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusinessMapFragment extends BaseFragment
		 implements View.OnClickListener,
		ResponseCallback, ResultCallback {
	MapView mapView;

	MapController mapController;

	LocationData locationData;

	private LocationClient locationClient = null;

	private LocationHandler locationListener = null;

	/**
	 * Latest fix from LocationHandler. It is null until the first one arrives, and then the
	 * distance line and the range check in startVisit are skipped.
	 */
	BDLocation lastLocation = null;

	/**
	 * Holds the "my location" popup. It is created in initPopup and hidden by hidePopups and
	 * PopupClickHandler.
	 */
	PopupOverlay popupOverlay = null;

	private View popupView;

	/**
	 * showClientPopup inflates a new view on each call. These fields keep the latest one so the
	 * button handlers and hidePopups can remove it from mapView.
	 */
	private View clientPopupView;
	private View promptPopupView;
	private View companyPopupView;

	private View fragmentView;

	LocationOverlay locationOverlay = null;

	private MKSearch search = null;

	private Dialog loadingDialog;

	/**
	 * Replaced by a new overlay on each refreshClientOverlay. ClientOverlay.onTap uses the tapped
	 * index on clientList.
	 */
	ClientOverlay clientOverlay;

	/**
	 * Position in clients found by findClientById, read by AddrSearchListener.
	 */
	int selectedIndex;

	ClientInfo selectedClient;

	/**
	 * The server reply is parsed into clients. refreshClientOverlay fills clientList and
	 * overlayItems from it in step, and clearClients empties all three together.
	 */
	private List clients = new ArrayList();
	List clientList = new ArrayList();

	private ArrayList overlayItems = new ArrayList();

	/**
	 * True until the first location fix, which makes LocationHandler request the client list once.
	 * The refresh and visit buttons clear it so their own fixes don't reload clients.
	 */
	boolean needsInitialLoad = true;

	/**
	 * Set by the visit and Yes buttons before a fix is requested, so LocationHandler goes on to
	 * startVisit. Only the refresh button clears it.
	 */
	boolean visitPending = false;

	public static BusinessMapFragment newInstance() {
		return new BusinessMapFragment();
	}

	private void initViews(View v) {
		mapView = (MapView) v.findViewById(R.id.bmapView);
		Button btnRefresh = (Button) v.findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);
	}

	/**
	 * Fills the location popup with the fix's address and pins it at the fix. Degrees become the
	 * integer micro-degree form of GeoPoint: for example, latitude 30.5 gives 30500000, and the
	 * int cast cuts off any further fraction.
	 */
	void showLocationPopup(BDLocation loc) {

		TextView popText = (TextView) popupView.findViewById(R.id.tv_toast_location);
		popText.setText("我的位置(精确到100米)");

		TextView addressText = (TextView) popupView.findViewById(R.id.tv_toast_coordinate);
		addressText.setText(loc.getAddrStr());

		popupOverlay.showPopup(popupView, new GeoPoint((int) (loc.getLatitude() * 1e6),
				(int) (loc.getLongitude() * 1e6)), 10);
	}

	/**
	 * "1" gives green, "2" red, "0" or "3" grey and "5" the company logo. Null or any other status
	 * stays green.
	 */
	int getMarkerIcon(String status){
		int imageId = R.drawable.icon_mark_client_green;

		if ("1".equals(status)) {
			imageId = R.drawable.icon_mark_client_green;
		}else if ("2".equals(status)) {
			imageId = R.drawable.icon_mark_client_red;
		}else if ("0".equals(status) || "3".equals(status)) {
			imageId = R.drawable.icon_mark_client_gry;
		}else if ("5".equals(status)) {
			imageId = R.drawable.icon_mark_comany_logo;
		}

		return imageId;
	}

	/**
	 * Inflates a new popup on each call and adds it to mapView at point, bottom-centred with a y
	 * offset of -40. The view stays until a button handler or hidePopups removes it.
	 */
	void showClientPopup(ClientInfo client,GeoPoint point){

		 // Java binds && before ||, so the test is (a visit is stored locally and this client has
		 // no visitId) or the entry has status "5". Outside the company case it shows a prompt
		 // whose Yes button runs the visit flow.
		 if (new DataQuery(getActivity()).getClientVisit() != null && TextUtils.isEmpty(client.visitId) || "5".equals(client.status)) {
			 if ("5".equals(client.status)) {
				 companyPopupView = getSherlockActivity().getLayoutInflater().inflate(R.layout.custom_location_overlay_item_company_view, null);
				 TextView client_name = (TextView) companyPopupView.findViewById(R.id.tv_company_name);
				 client_name.setText(client.name + "");
				 TextView address = (TextView) companyPopupView.findViewById(R.id.tv_address);
				 address.setText(getActivity().getResources().getText(R.string.form_text_contact_address) + "" + client.address);
				 TextView phone_num = (TextView) companyPopupView.findViewById(R.id.tv_phone);

				 phone_num.setText("联系电话：" + getActivity().getResources().getString(R.string.telphone_num));

				 Button btnHideIcon = (Button) companyPopupView.findViewById(R.id.btn_hide_icon);
				 btnHideIcon.setOnClickListener(this);
				 Button btnCallCompany = (Button) companyPopupView.findViewById(R.id.btn_call_company);
				 btnCallCompany.setOnClickListener(this);

				 MapView.LayoutParams layoutParam = new MapView.LayoutParams(
						 MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0,
						 -40, MapView.LayoutParams.BOTTOM_CENTER);
				 mapView.addView(companyPopupView, layoutParam);
			 }else {
				 promptPopupView = getSherlockActivity().getLayoutInflater().inflate(R.layout.custom_location_overlay_item_prompt_view, null);
				 TextView text = (TextView) promptPopupView.findViewById(R.id.tv_prompt_text);
				 text.setText(getActivity().getResources().getString(R.string.toast_text_client_visitting_finish));
				 Button btnYes = (Button) promptPopupView.findViewById(R.id.btn_yes);
				 btnYes.setOnClickListener(this);
				 Button btnNo = (Button) promptPopupView.findViewById(R.id.btn_no);
				 btnNo.setOnClickListener(this);
				 MapView.LayoutParams layoutParam = new MapView.LayoutParams(
						 MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0,
						 -40, MapView.LayoutParams.BOTTOM_CENTER);
				 mapView.addView(promptPopupView, layoutParam);
			 }
		 }else {
			 clientPopupView = getSherlockActivity().getLayoutInflater().inflate(R.layout.custom_location_overlay_item_client_view, null);
			 TextView client_name = (TextView) clientPopupView.findViewById(R.id.tv_client_name);
			 client_name.setText(client.name + "");
			 TextView address = (TextView) clientPopupView.findViewById(R.id.tv_address);
			 address.setText(getActivity().getResources().getText(R.string.form_text_contact_address) + "" + client.address);
			 TextView distance = (TextView) clientPopupView.findViewById(R.id.tv_distance);
			 // Without a fix the distance line keeps the text from the layout.
			 if(lastLocation != null){
				 distance.setText(getActivity().getResources().getText(R.string.form_text_current_distance) + ""
						 + AppUtils.getDistance(lastLocation.getLatitude(), lastLocation.getLongitude(),
								 client.latitude, client.longitude));
			 }

			 Button btnVisit = (Button) clientPopupView.findViewById(R.id.btn_visit);
			 // Status "1" offers starting and "2" ending. Any other status gets a disabled button,
			 // so onClick never receives btn_visit for it.
			 if ("1".equals(client.status) ) {
				 btnVisit.setText(getActivity().getResources().getText(R.string.btn_start_visit));
				 btnVisit.setBackgroundResource(R.drawable.btn_style_green);
				 btnVisit.setEnabled(true);
			 }else if ("2".equals(client.status)) {
				 btnVisit.setText(getActivity().getResources().getText(R.string.btn_end_visit));
				 btnVisit.setBackgroundResource(R.drawable.btn_style_red);
				 btnVisit.setEnabled(true);

			 }else {
				 btnVisit.setText(getActivity().getResources().getText(R.string.btn_complete_visit));
				 btnVisit.setBackgroundResource(R.drawable.btn_style_black);
				 btnVisit.setEnabled(false);
			 }
			 btnVisit.setOnClickListener(this);
			 Button btnCall = (Button) clientPopupView.findViewById(R.id.btn_call);
			 btnCall.setOnClickListener(this);
			 MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					 MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0,
					 -40, MapView.LayoutParams.BOTTOM_CENTER);
			 mapView.addView(clientPopupView, layoutParam);
		 }

	}

	private void showOverlay(List items) {
		clientOverlay.addItem(items);
		mapView.getOverlays().add(clientOverlay);
		// The map must be refreshed for overlay changes to show.
		mapView.refresh();

	}

	/**
	 * Linear search of clients by id. A match also records its position in selectedIndex. An empty
	 * or null id, or no match, returns null and leaves selectedIndex unchanged.
	 */
	private ClientInfo findClientById(String id){
		if(!TextUtils.isEmpty(id)){
			for (int i = 0; i < clients.size(); i++) {
				if(((ClientInfo)clients.get(i)).id.equals(id)){
					selectedIndex = i;
					return (ClientInfo) clients.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Precondition: lastLocation is non-null. Posts the end-visit check-in with request code 2,
	 * which is handled in onResponseSuccess.
	 */
	private void submitVisit(ClientInfo client){
		String longitude = String.valueOf(lastLocation.getLongitude());
		String latitude = String.valueOf(lastLocation.getLatitude());
		// String.valueOf turns a null address into the text "null" rather than failing.
		String address = String.valueOf(lastLocation.getAddrStr());
		String locType = String.valueOf(lastLocation.getLocType());
		com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(getActivity()).buildCheckIn(client.visitId,longitude,latitude,address,locType);
		HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.endVisitUrl, params, this, 2, false);
	}

	@Override
	public void onResponseFailure(int requestCode, Object obj) {

	}

	@Override
	public void onResponseSuccess(int requestCode, JSONObject json, Object obj) {
		// Code 1 is the start-visit post from startVisit; the server state changed, so the list is
		// reloaded. Code 2 is the end-visit post from submitVisit.
		if (requestCode == 1) {
			clearClients();
			requestClients();
		}else if (requestCode == 2) {
			ResponseParser rpar = new ResponseParser(json);
			// A visit stored locally takes priority over selectedClient as the record given to
			// LsbfAddActivity, together with the server's betweenTime.
			ClientInfo info = new DataQuery(getActivity()).getClientVisit();
			Intent intent = new Intent(getActivity(),LsbfAddActivity.class);
			if (info != null) {
				info.betweenTime = rpar.getString("betweenTime");
				intent.putExtra("result", info);
			}else {
				selectedClient.betweenTime = rpar.getString("betweenTime");
				intent.putExtra("result", selectedClient);
			}
			// Request code 1 is shared with the client-list activity. onActivityResult acts only
			// on result code 2 with a clientID extra.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Runs after a fresh fix. The range target is the locally stored visit if there is one,
	 * otherwise clientInfo. The allowed distance comes from the locationDistance preference,
	 * default 200. Out of range shows a toast and stops, and with no fix the check is skipped.
	 * After that, a stored visit is always ended.
	 */
	public void startVisit(ClientInfo clientInfo){
		ClientInfo visiting = new DataQuery(getActivity()).getClientVisit();
		if (visiting != null) {
			if (lastLocation != null) {
				int errorDistance = AppPrefs.getInstance(getActivity()).getInt("locationDistance", 200);
				if(!(AppUtils.isInRange(errorDistance,lastLocation.getLatitude(), lastLocation.getLongitude(),
						visiting.latitude,visiting.longitude))){
					ToastHelper.getInstance().showAlertToast(getActivity(), getActivity().getResources().getString(R.string.toast_text_no_visit_range));
					return;
				}
			}

		}else {
			if(lastLocation != null){
				int errorDistance = AppPrefs.getInstance(getActivity()).getInt("locationDistance", 200);
				if(!(AppUtils.isInRange(errorDistance,lastLocation.getLatitude(), lastLocation.getLongitude(),
						clientInfo.latitude,clientInfo.longitude))){
					ToastHelper.getInstance().showAlertToast(getActivity(), getActivity().getResources().getString(R.string.toast_text_no_visit_range));
					return;
				}
			}
		}

		if (visiting != null) {
			submitVisit(visiting);
		}else {
			// No visitId yet, or type "1", starts a new visit, unless status "2" says one is
			// running. Every other case ends the visit.
			if(TextUtils.isEmpty(clientInfo.visitId)|| "1".equals(clientInfo.type)){
				if ("2".equals(clientInfo.status)) {
					submitVisit(clientInfo);
				}else {
					com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(getActivity()).buildVisitDetail(clientInfo.id , clientInfo.visitId);
					HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.startVisitUrl, params, this, 1, false);
				}
			}else{
				submitVisit(clientInfo);
			}

		}
	}

	/**
	 * A failed load still rebuilds markers from whatever clients holds, and closes the dialog.
	 */
	@Override
	public void onFailure(int requestCode, Object obj) {
		refreshClientOverlay();
		dismissLoading();

	}

	@Override
	public void onSuccess(int requestCode, JSONObject json, Object obj) {
		ResponseParser rp = new ResponseParser(json);
		rp.parseVisitsWithContacts(clients);
		// The company entry is appended after the parsed clients, so its marker is the last
		// overlay item. btn_hide_icon depends on that.
		clients.add(createCompanyClient());
		refreshClientOverlay();
		dismissLoading();

	}

	/**
	 * For each client, builds a marker at its micro-degree point with the status icon, then
	 * appends the client and the item to clientList and overlayItems in the same order. Clients
	 * with status "2" are written through DbUpdater.saveVisit as they pass.
	 */
	public void refreshClientOverlay() {
		clientOverlay = new ClientOverlay(BusinessMapFragment.this,
				getResources().getDrawable(R.drawable.icon_mark_red), mapView);
		ClientInfo clientInfo;
		OverlayItem item;
		for (int i = 0; i < clients.size(); i++) {
			clientInfo = (ClientInfo) clients.get(i);

			GeoPoint p = new GeoPoint((int) (clientInfo.latitude * 1e6),
					(int) (clientInfo.longitude * 1e6));
			item = new OverlayItem(p, clientInfo.name, "");
			item.setMarker(getResources().getDrawable(getMarkerIcon(clientInfo.status)));

			if ("2".equals(clientInfo.status)) {
				DbUpdater updater = new DbUpdater(getActivity());
				updater.saveVisit(clientInfo);
			}

			clientList.add(clientInfo);
			overlayItems.add(item);
		}
		showOverlay(overlayItems);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// setUpMap needs the map view inflated in onCreate and the activity for location and
		// preferences.
		setUpMap();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result code 2 from the client list carries a client id. Look it up, then reverse-geocode
		// its point; AddrSearchListener shows the popup. An unknown id only closes the loading
		// dialog.
		case 1:
			switch (resultCode) {
				case 2:
					showLoading();
					String clientId = data.getStringExtra("clientID");
					ClientInfo client = findClientById(clientId);
					if (client != null) {
						GeoPoint p = new GeoPoint((int) (client.latitude * 1e6),
								(int) (client.longitude * 1e6));
						search.reverseGeocode(p);
					} else {
						dismissLoading();
					}
				break;

				default:
				break;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A refresh fix must neither reload clients nor start a visit, so both flags are
			// cleared.
			case R.id.btn_refresh:
				needsInitialLoad = false;
				visitPending = false;
				locationClient.requestLocation();
				ToastHelper.getInstance().showConfirmToast(getActivity(),"正在定位...");
			break;
			// Doesn't post directly: it shows loading and requests a fix, and LocationHandler then
			// calls startVisit with selectedClient.
			case R.id.btn_visit:
			mapView.removeView(clientPopupView);
			 showLoading();
			 needsInitialLoad = false;
			 visitPending = true;
			 locationClient.requestLocation();
			break;
			case R.id.btn_call:
			mapView.removeView(clientPopupView);
			 // An empty contact list only shows a toast.
			 if (selectedClient.contacts.size() > 0)
				 new ContactPickerDialog(getActivity(), selectedClient.contacts, 0);
			 else
				 ToastHelper.getInstance().showAlertToast(getActivity(), R.string.toast_text_no_call_phone);
			break;
			case R.id.btn_hide_icon:
			 mapView.removeView(companyPopupView);
			 // Removes the last overlay item, which after onSuccess is the company marker. A later
			 // rebuild shows it again.
			 clientOverlay.removeItem((OverlayItem)overlayItems.get(overlayItems.size() -1));
			 mapView.refresh();
			break;
			case R.id.btn_call_company:
			 mapView.removeView(companyPopupView);
			 AppUtils.callPhone(getActivity(), "4000000000");
			break;
			// Same path as btn_visit. startVisit then finds the stored visit and ends it.
			case R.id.btn_yes:
			 mapView.removeView(promptPopupView);
			 showLoading();
			 needsInitialLoad = false;
			 visitPending = true;
			 locationClient.requestLocation();
			break;

			case R.id.btn_no:
			mapView.removeView(promptPopupView);
			break;
			default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHasOptionsMenu(true);
		// Inflated once against the pager for layout parameters but not attached. Every
		// onCreateView reuses this view.
		fragmentView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_business_map,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(fragmentView);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.ab_business_map_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		initSearch();
		// A View can have only one parent. When the fragment's view is recreated, the kept view
		// may still sit in the old container, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}
		return fragmentView;

	}

	/**
	 * The BMapManager lives on the application and is made only on first use, so fragment
	 * instances share it. The search is bound to it with AddrSearchListener as the callback.
	 */
	private void initSearch() {
		BaseApplication app = (BaseApplication) getActivity().getApplication();
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getActivity());
			app.mapManager.init(new MapManagerInitListener());
		}

		// A recreated view replaces the search, so the previous one is released first.
		if (search != null) search.destory();
		search = new MKSearch();
		search.init(app.mapManager, new AddrSearchListener(BusinessMapFragment.this));

	}
	
	@Override
	public void onDestroy() {
		mapView.destroy();
		
		search.destory();

		// The location client is stopped after the map and search are released.
		if (null != locationClient) {
			locationClient.stop();
			locationClient = null;
		}

		locationListener = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu action first clears open popups.
		hidePopups();
		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			showLoading();
			clearClients();
			requestClients();
			break;
		case R.id.action_list:
			intent = new Intent(getActivity(), KhbfClientSelectActivity.class);
			intent.putExtra("mapType", "1");
			startActivityForResult(intent,1);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		mapView.onResume();

		// When isVisitClientMap is true on resume, the list is reloaded and the flag reset, so one
		// setting triggers one reload.
		boolean needSwitch = AppPrefs.getInstance(getActivity())
				.getBoolean("isVisitClientMap", false);

		if (needSwitch) {
			showLoading();
			clearClients();
			requestClients();
			AppPrefs.getInstance(getActivity()).putBoolean("isVisitClientMap",
					false);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mapView.onSaveInstanceState(bundle);
	}

	/**
	 * Clears locally stored visits and the reload flag, then starts location. The loading dialog
	 * stays open until the client reply arrives, which the first fix requests.
	 */
	private void setUpMap() {
		DbUpdater updater = new DbUpdater(getActivity());
		updater.clearClientVisits();
		AppPrefs.getInstance(getActivity()).putBoolean("isVisitClientMap", false);
		initLocation();
		initMapController();

		showLoading();
	}
	
	/**
	 * Each call makes a new dialog and keeps only the latest, which is the one dismissLoading
	 * closes.
	 */
	private void showLoading() {
		loadingDialog = ToastHelper.getInstance().createLoadingDialog(
				getSherlockActivity(), "正在加载数据...");
		loadingDialog.show();
	}

	/**
	 * onSuccess and onFailure carry on from this request with request code 1.
	 */
	final void requestClients() {
		com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(getSherlockActivity()).buildUserOnly();
		HttpUtils.postWithResultDialog(getSherlockActivity(), ApiUrls.visitByCustomerForMapUrl, params, this, 1, null);
	}

	/**
	 * The handler is registered before start, so the fix asked for at once reaches it. The
	 * location overlay and popup are set up next.
	 */
	private void initLocation() {
		locationListener = new LocationHandler(this);
		locationClient = new LocationClient(getSherlockActivity());

		locationData = new LocationData();

		locationClient.registerLocationListener(locationListener);

		locationClient.setLocOption(AppUtils.getLocationOption());
		locationClient.start();
		locationClient.requestLocation();

		initLocationOverlay();
	}

	private void initLocationOverlay() {

		locationOverlay = new LocationOverlay(this, mapView);
		// 设置定位数据
		locationOverlay.setData(locationData);
		// 添加定位图
		mapView.getOverlays().add(locationOverlay);
		// 修改定位数据后刷新图层生效
		locationOverlay.enableCompass();
		mapView.refresh();

		initPopup();
	}

	private void initMapController() {
		mapController = mapView.getController();
		mapController.enableClick(true);
		mapController.setZoom(14.0F);
	}

	/**
	 * Empties the three lists together and strips the overlay, so indices line up again at the
	 * next refresh.
	 */
	private void clearClients() {
		clients.clear();
		clientList.clear();
		overlayItems.clear();
		if (clientOverlay != null)
			clientOverlay.removeAll();
		mapView.refresh();
	}

	private void initPopup() {
		popupView = LayoutInflater.from(getSherlockActivity()).inflate(
				R.layout.custom_show_location_view, null);

		popupOverlay = new PopupOverlay(mapView, new PopupClickHandler(this));
	}

	/**
	 * Status "5" makes getMarkerIcon draw the logo and makes showClientPopup open the company
	 * popup.
	 */
	private ClientInfo createCompanyClient(){
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.name = "示例公司";
		clientInfo.status = "5";
		clientInfo.latitude = 30.622095;
		clientInfo.longitude = 114.270503;
		clientInfo.address = "示例地址";
		return clientInfo;
	}

	//dismiss
	final void dismissLoading() {
		// Does nothing before the first showLoading.
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}

	//hide popups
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
		if( popupOverlay != null)
			popupOverlay.hidePop();
	}

}
