/*
 * Backs the client selection list. Each row shows a client's name, its distance from the fix
 * passed in at construction, and a visit button styled by status; type "1" clients also get plan
 * details. A tap on the visit button goes through VisitButtonListener, which records
 * selectedClient and requests a fix. The activity's location listener then calls startVisit, which
 * either ends the locally stored visit, ends this client's visit, or posts a start request. Server
 * answers come back into onResponseSuccess: a started visit reloads the list and an ended visit
 * opens LsbfAddActivity. A tap on a row goes to ClientItemClickListener instead.
 */
package com.fs.xsgj.activity.khbf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.khbf.lsbf.LsbfAddActivity;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * List of clients to visit. As on the map screen, start and end requests come back in onResponseSuccess
 * with tag 1 and tag 2.
 */
class ClientSelectAdapter extends BaseAdapter implements ResponseCallback {
	/**
	 * The owning screen; its location, mapType and reloadClients are reached through this field,
	 * also by the row listeners.
	 */
	final KhbfClientSelectActivity activity;
	Context context;
	/**
	 * Raw list of ClientInfo; positions in it are the adapter positions handed to the row
	 * listeners.
	 */
	List clients;
	/**
	 * Set by VisitButtonListener before a fix is requested, and used as the fallback visit record
	 * when an end request returns.
	 */
	ClientInfo selectedClient;	
	/**
	 * Fix captured at construction; range checks and row distances use it, and nothing in this
	 * class replaces it, so while it is null both are off.
	 */
	private BDLocation currentLocation = null;

	public ClientSelectAdapter(KhbfClientSelectActivity activity, Context context, List clients, BDLocation location) {
		this.activity = activity;
		this.context = context;
		this.clients = clients;
		this.currentLocation = location;
	}
	
	public ClientInfo getSelectedClient() {
		return selectedClient;
	}

	public int getCount() {
		return this.clients.size();
	}

	public Object getItem(int pos) {
		return this.clients.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Builds the end-visit request from the activity's location field as it is at call time, not
	 * from currentLocation, so activity.location must be non-null here.
	 */
	private void submitVisit(ClientInfo visitClient) {
		String longitude = String.valueOf(this.activity.location.getLongitude());
        String latitude = String.valueOf(this.activity.location.getLatitude());
        String address = String.valueOf(this.activity.location.getAddrStr());
        String loctype = String.valueOf(this.activity.location.getLocType());
		com.loopj.android.http.RequestParams params = new RequestParams(this.context).buildCheckIn(visitClient.visitId, longitude, latitude, address, loctype);		
		HttpUtils.postWithDialogCallback(this.context, ApiUrls.endVisitUrl, params, this, 2, false);
	}

	@Override
	public void onResponseFailure(int tag, Object obj) {
	}

	@Override
	public void onResponseSuccess(int tag, JSONObject response, Object obj) {
		ResponseParser parser = new ResponseParser(response);
		// The parser is only consulted for tag 2; tag 1 just reloads the list and records the
		// visit flag.
		if (tag == 1) {
			this.activity.reloadClients();
			// 保存拜访状态
			AppPrefs.getInstance(this.activity).putBoolean("isVisitClientMap",true);
		} else if (tag == 2) {		
			DataQuery dataQuery = new DataQuery(context);
			// A locally stored visit takes precedence over the tapped row, so the record form
			// opens for whichever visit was ended, with betweenTime from the reply copied onto it.
			ClientInfo visitClient = dataQuery.getClientVisit();
			Intent intent = new Intent(this.context, LsbfAddActivity.class);
			if (visitClient != null) {
				visitClient.betweenTime = parser.getString("betweenTime");
				intent.putExtra("result", visitClient);
			} else {
				// Relies on VisitButtonListener having set selectedClient before the request went
				// out.
				ClientInfo selectClient = getSelectedClient();
				selectClient.betweenTime = parser.getString("betweenTime");
				intent.putExtra("result", selectClient);
			}
			this.activity.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Range checks compare currentLocation with the stored visit's client when one exists, else
	 * with the given client, using the locationDistance preference (default 200); with no fix the
	 * check is skipped. For example, with no stored visit, an empty visitId and status "1", the
	 * code falls through to a start request with tag 1.
	 */
	public void startVisit(ClientInfo client) {
		DataQuery dataQuery = new DataQuery(this.context);
		ClientInfo visitClient = dataQuery.getClientVisit();
		if (visitClient != null) {
			if (this.currentLocation != null) {
				if (!AppUtils.isInRange(
						AppPrefs.getInstance(this.context).getInt("locationDistance", 200),
						this.currentLocation.getLatitude(),
						this.currentLocation.getLongitude(), visitClient.latitude,
						visitClient.longitude)) {
					ToastHelper.getInstance().showAlertToast(this.context,
							activity.getResources().getString(R.string.toast_text_no_visit_range));
					LogUtils.info("AppUtils", "old visitClient>>>>");
					return;
				}
			}
		} else {
			if (this.currentLocation != null) {
				if (!AppUtils.isInRange(
						AppPrefs.getInstance(this.context).getInt("locationDistance", 200),
						this.currentLocation.getLatitude(),
						this.currentLocation.getLongitude(), client.latitude,
						client.longitude)) {
					ToastHelper.getInstance().showAlertToast(this.context,
							activity.getResources().getString(R.string.toast_text_no_visit_range));
					LogUtils.info("AppUtils", "new visitClient....");
					return;
				}
			}
		}
		
		// A stored visit is always ended first; if the tapped client has no visitId the user is
		// also warned, but the stored visit is still submitted.
		if (visitClient != null) {
			if(TextUtils.isEmpty(client.visitId)){
				ToastHelper.getInstance().showAlertToast(this.context,
						activity.getResources().getString(R.string.toast_text_client_visitting));
			}
			submitVisit(visitClient);
		} else if (!TextUtils.isEmpty(client.visitId) && !"1".equals(client.type)) {
			// Reached for a client that has a visitId and is not type "1"; its visit is ended
			// directly.
			submitVisit(client);
		} else {
			// Type "1" clients and clients without a visitId end only when their status is "2";
			// otherwise a start request carries the client id and visitId.
			if ("2".equals(client.status)) {
				submitVisit(client);
			} else {
				com.loopj.android.http.RequestParams params = new RequestParams(this.context).buildVisitDetail(client.id, client.visitId);
				HttpUtils.postWithDialogCallback(this.context,	ApiUrls.startVisitUrl, params, this, 1, false);
			}
		}
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ClientViewHolder holder;
		// View recycling: the holder caches the five child views so findViewById runs once per
		// inflated row.
		if (convertView == null) {
			holder = new ClientViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.custom_listview_visit_client_select_item,null);
			holder.titleView = ((TextView) convertView.findViewById(R.id.tv_title));
			holder.distanceView = ((TextView) convertView.findViewById(R.id.tv_distance));
			holder.stateView = ((TextView) convertView.findViewById(R.id.tv_subtitle01));
			holder.timeView = ((TextView) convertView.findViewById(R.id.tv_subtitle02));
			holder.actionButton = ((Button) convertView.findViewById(R.id.btn_visit));
			convertView.setTag(holder);
		} else {
			holder = (ClientViewHolder) convertView.getTag();
		}

		holder.titleView.setText(((ClientInfo) this.clients.get(pos)).name);
		if (this.currentLocation != null) {
			holder.distanceView.setText("当前距离："
					+ AppUtils.getDistance(this.currentLocation.getLatitude(),
							this.currentLocation.getLongitude(),
							((ClientInfo) this.clients.get(pos)).latitude,
							((ClientInfo) this.clients.get(pos)).longitude));
		} else {
			holder.distanceView.setVisibility(View.GONE);
		}
		
		// Button style follows status: "1" gives an enabled green start button, "2" an enabled red
		// end button, and any other value a disabled black complete button.
		if ("1".equals(((ClientInfo) this.clients.get(pos)).status)) {
			holder.actionButton.setText(this.activity.getResources()
					.getText(R.string.btn_start_visit));
			holder.actionButton
					.setBackgroundResource(R.drawable.btn_style_green);
			holder.actionButton.setEnabled(true);
		} else if ("2".equals(((ClientInfo) this.clients.get(pos)).status)) {
			holder.actionButton.setText(this.activity.getResources()
					.getText(R.string.btn_end_visit));
			holder.actionButton.setBackgroundResource(R.drawable.btn_style_red);
			// Every time a status "2" row is drawn, it is passed to DbUpdater.saveVisit again,
			// including on scrolling.
			DbUpdater dbUpdater = new DbUpdater(this.context);
			dbUpdater.saveVisit((ClientInfo) this.clients.get(pos));
			holder.actionButton.setEnabled(true);
		} else {
			holder.actionButton.setText(this.activity.getResources().getText(
					R.string.btn_complete_visit));
			holder.actionButton
					.setBackgroundResource(R.drawable.btn_style_black);
			holder.actionButton.setEnabled(false);
		}

		if ("1".equals(((ClientInfo) this.clients.get(pos)).type)) {
			// 复用的行可能已被隐藏，需重新显示
			holder.stateView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(((ClientInfo) this.clients.get(pos)).content);
			holder.stateView.setText("计划拜访");
		} else {
			holder.stateView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
		}

		// Listeners are bound on every call because a recycled row may now show a different
		// position.
		holder.actionButton.setOnClickListener(new VisitButtonListener(this,pos));
		convertView.setOnClickListener(new ClientItemClickListener(this, pos));
		return convertView;
	}
}
