/*
 * Shows the user's clients as map markers and drives the same start and end visit cycle as the
 * list screen. onCreate prepares the shared map manager and the search module, then starts
 * location and shows a loading dialog. Each loadClients reply fills clients and rebuilds the
 * markers; on the first load it also reverse-geocodes the client passed as "clientID". Bubble
 * buttons set locating and visitRequested and then request a fix. A started visit reloads the
 * markers, an ended visit opens LsbfAddActivity, and a return from that form with result code 1
 * reloads again.
 */
package com.fs.xsgj.activity.khbf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapView.LayoutParams;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.BaseApplication;
import com.fs.xsgj.MapManagerInitListener;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.activity.khbf.lsbf.LsbfAddActivity;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.dialog.ContactPickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Map of the user's clients with visit markers. The client list comes back through onSuccess and
 * onFailure. Start-visit and end-visit requests come back through onResponseSuccess with tag 1 and tag 2.
 */
public class KhbfMapActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, ResultCallback {

	private LocationClient locationClient = null;// 定位SDK的核心类
	private LocationReceiver locationListener = null;// 定位监听函数
	LocationData locationData;
	/**
	 * Null until a fix is stored; while null, startVisit skips its range checks and bubbles leave
	 * the distance out.
	 */
	BDLocation currentLocation = null;
	MapView mapView;// 地图View
	MapController mapController;// 地图controller
	PopupOverlay popupOverlay = null;// 弹出泡泡overlay
	private View popupView;// 泡泡View
	CurrentLocationOverlay compassOverlay = null;

	private MKSearch searchManager = null;// 搜索模块
	ClientMarkerOverlay clientOverlay;// 客户标注覆盖物
	private View promptView;// 拜访提示框
	private Dialog loadingDialog;// 加载中提醒
	private View clientOverlayView;// 客户信息View
	/**
	 * Filled from each list reply and emptied only by clearOverlays; findClientById and
	 * showClientMarkers read it.
	 */
	private List clients = new ArrayList();
	/**
	 * overlayClients and overlayItems grow by one entry per client on every showClientMarkers call
	 * and are emptied only in clearOverlays, so a rebuild without clearing would repeat markers.
	 */
	List overlayClients = new ArrayList();
    private ArrayList overlayItems = new ArrayList();
    /**
     * Client whose bubble is open; the call button and the end-visit fallback read it, so it must
     * be non-null when they run.
     */
    ClientInfo currentClient;
    boolean locating = true;// 是否为定位状态，刷新状态时应该是false，定位时候才是true
    boolean visitRequested = false;// 是否已点击拜访按钮 ，用于地图上拜访点击逻辑
    /**
     * True until the first reload triggered from this class; while it is true, onSuccess
     * reverse-geocodes the intent's client instead of closing the dialog.
     */
    private boolean firstLoad = true;
    /**
     * Written by findClientById when the intent's client is found.
     */
    int selectedIndex;// 选中客户在客户列表中的位置
	
	@Override
	public void setActionBarTitle() {
		getSupportActionBar().setTitle(R.string.activity_title_client_map);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMap();// 需在setContentView之前初始化地图管理器
		setContentView(R.layout.fragment_business_map);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ab_business_map_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Open bubbles and prompts are removed before any menu action. Refresh clears firstLoad and
	 * the lists before posting, so the reply redraws the markers once and closes the dialog; the
	 * list action just finishes.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		this.hideOverlayViews();
		switch (item.getItemId()) {
		case R.id.action_refresh:
			this.firstLoad = false;
			this.showLoading();
			this.clearOverlays();
			this.loadClients();
			break;
		case R.id.action_list:
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		// btn_visit and btn_yes request a fix with visitRequested true and a loading dialog;
		// btn_refresh requests one with visitRequested false and only a toast. All three set
		// locating to false.
		switch (view.getId()) {
		case R.id.btn_refresh:
			locating = false;
			visitRequested = false;
			locationClient.requestLocation();// 获取位置
			ToastHelper.getInstance().showConfirmToast(KhbfMapActivity.this,
					"正在定位...");
			break;
		case R.id.btn_visit:
			mapView.removeView(clientOverlayView);
			showLoading();
			locating = false;
			visitRequested = true;
			locationClient.requestLocation();// 获取位置
			break;
		case R.id.btn_call:
			mapView.removeView(clientOverlayView);
			// With no contacts, a toast is shown instead of the picker.
			if (currentClient.contacts.size() > 0) {
				new ContactPickerDialog(KhbfMapActivity.this,
						currentClient.contacts, 0);
			} else {
				ToastHelper.getInstance().showAlertToast(
						KhbfMapActivity.this, R.string.toast_text_no_call_phone);
			}
			break;
		case R.id.btn_yes:
			mapView.removeView(promptView);
			showLoading();
			locating = false;
			visitRequested = true;
			locationClient.requestLocation();// 获取位置
			break;
		case R.id.btn_no:
			mapView.removeView(promptView);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		mapView.destroy();
		searchManager.destory();
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		locationListener = null;
		super.onDestroy();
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
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Marker icon by status: "1" and any unmatched value give green, "2" gives red and "0" gives
	 * grey; for example, a null status gives green.
	 */
	int getMarkerResource(String visitState) {
		int resource = R.drawable.icon_mark_client_green;
		if ("1".equals(visitState)) {
			resource = R.drawable.icon_mark_client_green;
		} else if ("2".equals(visitState)) {
			resource = R.drawable.icon_mark_client_red;
		} else if ("0".equals(visitState)) {
			resource = R.drawable.icon_mark_client_gry;
		}
		return resource;
	}

	/**
	 * Coordinates are converted to the integer microdegrees GeoPoint takes: latitude 30.5 becomes
	 * 30500000, and the cast truncates toward zero.
	 */
	void showMyLocation(BDLocation location) {
		TextView titleText = (TextView) popupView
				.findViewById(R.id.tv_toast_location);
		titleText.setText("我的位置(精确到100米)");
		TextView addressText = (TextView) popupView
				.findViewById(R.id.tv_toast_coordinate);
		addressText.setText(location.getAddrStr());
		GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1e6),
				(int) (location.getLongitude() * 1e6));
		popupOverlay.showPopup(popupView, point, 10);
	}

	/**
	 * When a visit is stored locally and the tapped client has no visitId, a yes/no prompt
	 * appears: yes requests a fix with visitRequested set, and no just removes the prompt.
	 * Otherwise an info bubble with name, address, distance and a status-styled visit button is
	 * anchored at the marker.
	 */
	void showClientOverlay(ClientInfo clientInMap, GeoPoint geoPoint) {
		DataQuery dataQuery = new DataQuery(this);
        ClientInfo visitClient = dataQuery.getClientVisit();
		if (visitClient != null && TextUtils.isEmpty(clientInMap.visitId)) {//提示对话框
			promptView = getLayoutInflater().inflate(R.layout.custom_location_overlay_item_prompt_view, null);
	        TextView promptText = (TextView) promptView.findViewById(R.id.tv_prompt_text);
	        promptText.setText(getResources().getString(R.string.toast_text_client_visitting_finish));
	        promptView.findViewById(R.id.btn_yes).setOnClickListener(this);
	        promptView.findViewById(R.id.btn_no).setOnClickListener(this);
	        MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					geoPoint, 0, -40, MapView.LayoutParams.BOTTOM_CENTER);
	        mapView.addView(promptView, layoutParam);
		} else {//客户信息显示框
			clientOverlayView = getLayoutInflater().inflate(
					R.layout.custom_location_overlay_item_client_view, null);
			TextView clientName = (TextView) clientOverlayView.findViewById(R.id.tv_client_name);
			clientName.setText(new StringBuilder().append(clientInMap.name)
					.toString());
			TextView address = (TextView) clientOverlayView
					.findViewById(R.id.tv_address);
			address.setText("联系地址：" + clientInMap.address);
			TextView distance = (TextView) clientOverlayView
					.findViewById(R.id.tv_distance);
			// Without a fix, the distance text keeps its layout default.
			if (currentLocation != null) {
				distance.setText("当前距离："
						+ AppUtils.getDistance(
								currentLocation.getLatitude(),
								currentLocation.getLongitude(),
								clientInMap.latitude, clientInMap.longitude));
			}
			Button visitButton = (Button) clientOverlayView
					.findViewById(R.id.btn_visit);
			if ("1".equals(clientInMap.status)) {
				visitButton.setText(getResources().getText(R.string.btn_start_visit));
				visitButton.setBackgroundResource(R.drawable.btn_style_green);
				visitButton.setEnabled(true);
			} else if ("2".equals(clientInMap.status)) {
				visitButton.setText(getResources().getText(R.string.btn_end_visit));
				visitButton.setBackgroundResource(R.drawable.btn_style_red);
				visitButton.setEnabled(true);
			} else {
				visitButton.setText(getResources().getText(R.string.btn_complete_visit));
				visitButton.setBackgroundResource(R.drawable.btn_style_black);
				visitButton.setEnabled(false);
			}
			visitButton.setOnClickListener(this);// 拜访或者结束拜访按钮
			clientOverlayView.findViewById(R.id.btn_call).setOnClickListener(this);
			MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					geoPoint, 0, -40, MapView.LayoutParams.BOTTOM_CENTER);
			mapView.addView(clientOverlayView, layoutParam);
		}
	}

	@SuppressWarnings("unchecked")
	private void showOverlays(List overlayItems) {
		clientOverlay.addItem(overlayItems);
		mapView.getOverlays().add(clientOverlay);
        mapView.refresh();
	}
	

	/**
	 * Linear scan that returns the first client whose id matches; an empty or null id returns null
	 * and leaves selectedIndex unchanged.
	 */
	private ClientInfo findClientById(String clientId) {
		ClientInfo result = null;
		if (!TextUtils.isEmpty(clientId)) {
			for (int i = 0; i < clients.size(); i++) {
				if (((ClientInfo) clients.get(i)).id.equals(clientId)) {
					selectedIndex = i;
					result = (ClientInfo) clients.get(i);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Ends a visit by sending the current fix together with the visit's visitId, so
	 * currentLocation must be non-null. The answer arrives in onResponseSuccess with tag 2.
	 */
	private void submitVisit(ClientInfo client) {
		String longitude = String.valueOf(currentLocation.getLongitude());
        String latitude = String.valueOf(currentLocation.getLatitude());
        String address = String.valueOf(currentLocation.getAddrStr());
        String loctype = String.valueOf(currentLocation.getLocType());
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildCheckIn(client.visitId, longitude, latitude, address, loctype);		
		HttpUtils.postWithDialogCallback(this, ApiUrls.endVisitUrl, params, this, 2, false);
	}

	@Override
	public void onResponseFailure(int tag, Object obj) {
	}

	@Override
	public void onResponseSuccess(int tag, JSONObject response, Object obj) {
		// Cleared for both tags, so the reload that follows a start makes onSuccess close the
		// dialog instead of reverse-geocoding.
		firstLoad = false;
		if (tag == 1) {
			// The lists are cleared before reloading so the markers are rebuilt only from the
			// fresh reply.
			clearOverlays();
			loadClients();
			// 保存拜访状态
			AppPrefs.getInstance(this).putBoolean("isVisitClient", true);
			AppPrefs.getInstance(this).putBoolean("isVisitClientMap", true);
		} else if (tag == 2) {
			ResponseParser parser = new ResponseParser(response);
			DataQuery dataQuery = new DataQuery(this);
			// The locally stored visit wins over currentClient, the same order startVisit used to
			// pick which visit to end; betweenTime from the reply is attached to it.
			ClientInfo visitClient = dataQuery.getClientVisit();
			Intent intent = new Intent(this, LsbfAddActivity.class);
			if (visitClient != null) {
				visitClient.betweenTime = parser.getString("betweenTime");
				intent.putExtra("result", visitClient);
			} else {
				currentClient.betweenTime = parser.getString("betweenTime");
				intent.putExtra("result", currentClient);
			}
			// Request code 1 pairs with onActivityResult, which reloads when the form returns
			// result code 1.
			startActivityForResult(intent, 1);			
		}
	}

	/**
	 * The range threshold is the locationDistance preference, default 200. For example, with no
	 * stored visit, a client of type "1" with visitId "v" and status "1" passes every end branch
	 * and reaches the start request with tag 1.
	 */
	public void startVisit(ClientInfo client) {
		DataQuery dataQuery = new DataQuery(this);
		ClientInfo visitClient = dataQuery.getClientVisit();
		if (visitClient != null) {// 已存在进行中的拜访，检查是否在该拜访客户的范围内
			if (currentLocation != null
					&& !AppUtils.isInRange(
							AppPrefs.getInstance(this).getInt(
									 "locationDistance", 200),
							currentLocation.getLatitude(),
							currentLocation.getLongitude(), visitClient.latitude,
							visitClient.longitude)) {
				ToastHelper.getInstance().showAlertToast(this, getResources().getString(R.string.toast_text_no_visit_range));
				return;
			}
		} else {
			if (currentLocation != null
					&& !AppUtils.isInRange(
							AppPrefs.getInstance(this).getInt(
									"locationDistance", 200),
							currentLocation.getLatitude(),
							currentLocation.getLongitude(), client.latitude, client.longitude)) {
				ToastHelper.getInstance().showAlertToast(this, getResources().getString(R.string.toast_text_no_visit_range));
				return;
			}
		}

		if (visitClient != null) {
			submitVisit(visitClient);
		} else if (!TextUtils.isEmpty(client.visitId) && !"1".equals(client.type)) {
			//本地没有进行中的拜访，且该客户有拜访记录又不是计划拜访，提交结束拜访
			submitVisit(client);
		} else {
			if ("2".equals(client.status)) {// 开始拜访之后提交结束拜访
				submitVisit(client);
			} else {
				com.loopj.android.http.RequestParams params = new RequestParams(KhbfMapActivity.this)
						.buildVisitDetail(client.id, client.visitId);
				HttpUtils.postWithDialogCallback(this, ApiUrls.startVisitUrl,
						params, this, 1, false);
			}
		}
	}

	@Override
	public void onFailure(int tag, Object obj) {
		showClientMarkers();
		dismissLoading();
		
	}

	@Override
	public void onSuccess(int tag, JSONObject response, Object obj) {
		// The reply's clients are parsed into the clients list before markers are built from it.
		ResponseParser parser = new ResponseParser(response);
		parser.parseVisitsWithContacts(clients);
		showClientMarkers();
		// On the first load the dialog stays open here while the client passed as "clientID" is
		// reverse-geocoded; an unknown id and later loads close it now.
		if (firstLoad) {
			ClientInfo currClient = findClientById(getIntent().getStringExtra("clientID"));
			if (currClient != null) {
				GeoPoint geoPoint = new GeoPoint((int) (currClient.latitude * 1e6), (int) (currClient.longitude * 1e6));
				searchManager.reverseGeocode(geoPoint);
			} else {
				this.dismissLoading();
			}
		} else {
			this.dismissLoading();
		}
	}
	
	public void showClientMarkers() {
		// A new overlay is created on each call and filled from clients; status "2" clients are
		// also passed to DbUpdater.saveVisit on every rebuild.
		this.clientOverlay = new ClientMarkerOverlay(this, getResources().getDrawable(R.drawable.icon_mark_red), this.mapView);
        for (ClientInfo client : (List<ClientInfo>) clients) {
        	GeoPoint geoPoint = new GeoPoint((int) (client.latitude * 1e6), (int) (client.longitude * 1e6));
        	OverlayItem overlayItem = new OverlayItem(geoPoint, client.name, "");
            overlayItem.setMarker(getResources().getDrawable(getMarkerResource(client.status)));
            if ("2".equals(client.status)) {// 本地存储当前正在拜访的客户
            	LogUtils.info("LocationInfo", client.visitId);
                DbUpdater dbUpdater = new DbUpdater(KhbfMapActivity.this);
                dbUpdater.saveVisit(client);
            }
            overlayClients.add(client);
            overlayItems.add(overlayItem);
        }
        showOverlays(overlayItems);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with result 1 reloads; other result codes leave the map unchanged.
		if (requestCode == 1) {
			switch (resultCode) {
			case 1:
				firstLoad = false;
				showLoading();
				clearOverlays();
				loadClients();
				break;
			}
		}
	}

	private void initViews() {
		mapView = (MapView) findViewById(R.id.bmapView);
		findViewById(R.id.btn_refresh).setOnClickListener(this);
		initComponents();
	}

	/**
	 * The BMapManager is kept on the Application and created only once. The MKSearch module
	 * belongs to this activity, is released in onDestroy, and passes its search results to
	 * MapSearchListener.
	 */
	private void initMap() {
		BaseApplication app = (BaseApplication) this.getApplication();
		if (app.mapManager == null ) {
			app.mapManager = new BMapManager(this);
			app.mapManager.init(new MapManagerInitListener());
		}
		searchManager = new MKSearch(); // 初始化搜索模块
		searchManager.init(app.mapManager, new MapSearchListener(this));
	}

	private void initComponents() {
		// Clears local visit records on every creation, before any marker rebuild saves status "2"
		// clients again.
		new DbUpdater(this).clearClientVisits();
		initLocation();
		initMapController();
		showLoading();
	}

	private void showLoading() {
		this.loadingDialog = ToastHelper.getInstance().createLoadingDialog(this,"正在加载数据...");
		this.loadingDialog.show();
	}

	final void loadClients() {
		com.loopj.android.http.RequestParams params = new RequestParams(this).buildUserOnly();
		HttpUtils.postWithResultDialog(this, ApiUrls.visitByCustomerForMapUrl, params, this, 1, null);
	}

	/**
	 * The listener and options are set before start, and the first fix is requested right after.
	 * initCompass and then initPopup run from here, so popupView and popupOverlay exist only after
	 * this call.
	 */
	private void initLocation() {
		// 定位初始化
		this.locationListener = new LocationReceiver(this);
		this.locationClient = new LocationClient(this);
		this.locationData = new LocationData();
		this.locationClient.registerLocationListener(this.locationListener);
		this.locationClient.setLocOption(AppUtils.getLocationOption());
		this.locationClient.start();
		this.locationClient.requestLocation();
		initCompass();
	}

	private void initCompass() {
		// 定位图层初始化
		this.compassOverlay = new CurrentLocationOverlay(this, this.mapView);
		// 设置定位数据
		this.compassOverlay.setData(this.locationData);
		// 添加定位图层
		this.mapView.getOverlays().add(this.compassOverlay);
		this.compassOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		this.mapView.refresh();
		initPopup();
	}

	private void initMapController() {
		this.mapController = this.mapView.getController();
		this.mapController.enableClick(true);
		// 地图缩放
		this.mapController.setZoom(14);
	}

	/**
	 * Empties all three client lists and the current overlay's items; the overlay object itself
	 * stays in the map's overlay list.
	 */
	private void clearOverlays() {
		this.clients.clear();
		this.overlayClients.clear();
		this.overlayItems.clear();
		if(this.clientOverlay != null){
			this.clientOverlay.removeAll();
		}
		this.mapView.refresh();
	}

	private void initPopup() {
		this.popupView = LayoutInflater.from(KhbfMapActivity.this).inflate(
				R.layout.custom_show_location_view, null);
		// 泡泡初始化
		this.popupOverlay = new PopupOverlay(this.mapView, new PopupClickHandler(
				this));
	}

	/**
	 * Closes only the dialog from the latest showLoading, and does nothing before the first one.
	 */
	final void dismissLoading() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	/**
	 * Each removal is guarded because the bubble, the prompt and the popup may never have been
	 * created.
	 */
	final void hideOverlayViews() {
		if (this.clientOverlayView != null) {
			this.mapView.removeView(this.clientOverlayView);
		}
		if (this.promptView != null) {
			this.mapView.removeView(this.promptView);
		}
		if (this.popupOverlay != null) {
			this.popupOverlay.hidePop();
		}
	}
}
