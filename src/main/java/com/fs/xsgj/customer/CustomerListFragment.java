/*
 * Lists customers from customerByUidUrl, searchable by client name and area through
 * CustomerNameQueryDialog. A tapped row is fetched again by its id before KhglDetailActivity opens
 * with that response. Unlike the attendance lists, the adapter is created once and then only
 * notified, and reload and onConfirm notify it straight after clearing. Adding is allowed only
 * when the "isAddClient" preference is true. The add and detail screens both start with request
 * code 1, and result codes 3 or 4 reload the list.
 */
package com.fs.xsgj.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.ClientListAdapter;
import com.fs.xsgj.activity.khgl.KhglAddActivity;
import com.fs.xsgj.activity.khgl.KhglDetailActivity;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.http.ResultCallback;
import com.fs.xsgj.model.PageData;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.QueryNoDataView;
import com.fs.xsgj.view.dialog.CustomerNameQueryDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages through customers ten at a time. List responses arrive in onSuccess/onFailure, and the
 * detail response for a tapped row arrives in onResponseSuccess.
 */
public class CustomerListFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResponseCallback,
		ResultCallback, QueryCallback {
	private ListView listView;
	private LinearLayout loadingDataView;
	private LinearLayout loadingPageView;
	private QueryNoDataView noRecordsView;
	private ClientListAdapter adapter;
	/**
	 * Holds parser.getTotal() from the latest list response; another page is requested only while
	 * it is exactly 10.
	 */
	private int pageSize;
	/**
	 * Compared with the adapter's row count to detect that the list is scrolled to its last row.
	 */
	private int lastVisibleItem;
	/**
	 * Page number starting at 1. It is reset by reload and onConfirm, and incremented before each
	 * scroll load.
	 */
	private int pageIndex;
	private View rootView;
	/**
	 * The client name and area chosen in the search dialog.
	 */
	private String clientName;
	/**
	 * null until reload runs in onActivityCreated and sets it, with clientName, to an empty
	 * string.
	 */
	private String regionIds;
	private CustomerNameQueryDialog searchDialog;
	/**
	 * Rows are PageData objects; onItemClick reads each row's id field for the detail request.
	 */
	private List items = new ArrayList();
	
	public static CustomerListFragment newInstance() {
		return new CustomerListFragment();
	}
	
	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		loadingDataView = (LinearLayout) view
				.findViewById(R.id.loading_data_view);
		loadingPageView = (LinearLayout) view
				.findViewById(R.id.loading_page_view);
		noRecordsView = (QueryNoDataView) view.findViewById(R.id.no_records_view);
		
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * All list pages use request id 1 and answer in onSuccess/onFailure. showDialog is false only
	 * for scroll pages.
	 */
	private void loadData(String clientName, String regionIds, int page, boolean showDialog) {
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildSearchByRegion(clientName, regionIds, page);
		HttpUtils.postWithListView(getActivity(), ApiUrls.customerByUidUrl, params,
				this, 1, page, showDialog, loadingDataView, listView,
				loadingPageView, noRecordsView);
	}
	
	private void reload() {
		items.clear();
		// Notified right after clearing so the ListView shows the empty list at once instead of
		// the old rows. Before the first successful load there is no adapter yet.
		if (adapter != null) adapter.notifyDataSetChanged();
		clientName = "";
		regionIds = "";
		pageIndex = 1;
		loadData(clientName, regionIds, pageIndex, true);
	}
	
	/**
	 * The adapter is created on the first successful load. Later loads only notify it.
	 */
	private void updateList() {
		if (adapter == null) {
			adapter = new ClientListAdapter(getActivity(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfirm(int type) {
		if (type == 0) {
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// Read from the dialog created by action_search, which is the one reporting back here.
			clientName = searchDialog.getClientName();
			regionIds = searchDialog.getArea();
			pageIndex = 1;
			
			loadData(clientName, regionIds, pageIndex, true);
		}
	}

	/**
	 * A failed detail fetch does nothing, so no screen opens and the list is kept.
	 */
	@Override
	public void onResponseFailure(int requestId, Object extra) {
	}

	@Override
	public void onResponseSuccess(int requestId, JSONObject response, Object extra) {
		Intent intent = new Intent(getActivity(), KhglDetailActivity.class);
		// The whole detail response is passed on as a JSON string under "result". Starting with
		// request code 1 lets onActivityResult reload the list after the detail screen returns.
		intent.putExtra("result", response.toString());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onFailure(int requestId, Object extra) {
		noRecordsView.setRetryListener(this);
	}

	@Override
	public void onSuccess(int requestId, JSONObject response, Object extra) {
		ResponseParser parser = new ResponseParser(response);
		parser.parseCustomers(items);
		
		pageSize = parser.getTotal();
		updateList();
	}

	@Override
	public void onCancel(int requestId) {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reload();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case 1:
				// Result codes 3 and 4 both reload. Any other code, including one from a screen
				// closed without a result, keeps the current list and search.
				switch (resultCode) {
					case 3:
						reload();
						break;
					case 4:
						reload();
						break;
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_records_view:
				reload();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHasOptionsMenu(true);
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_xxsb_zpgl_query,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		initViews(rootView);
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
		inflater.inflate(R.menu.ab_main_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// the view is reused, so detach it from any previous parent first
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The cid value is the tapped row's PageData id. The request goes through
		// postWithDialogCallback, so its answer reaches onResponseSuccess/onResponseFailure rather
		// than the list callbacks, even though the id is also 1.
		com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildKeyValue("cid", ((PageData) items.get(position)).id);
		HttpUtils.postWithDialogCallback(getActivity(),
				ApiUrls.customerByCidUrl, params, this,
				1, true);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			// The flag defaults to false when it is not stored, so adding is refused until it has
			// been set to true.
			boolean canAddClient = AppPrefs.getInstance(getActivity()).getBoolean("isAddClient", false);
			if (canAddClient) {
				Intent intent = new Intent(getActivity(), KhglAddActivity.class);
				startActivityForResult(intent, 1);
			} else {
				ToastHelper.getInstance().showConfirmToast(getActivity(), "无法添加客户");
			}
			break;
		case R.id.action_refresh:
			reload();
			break;
		case R.id.action_search:
			searchDialog = new CustomerNameQueryDialog();
			searchDialog.showQuery(getActivity(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the end of a full page is reached, unless one is still pending
		// (its footer shows until it answers)
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() && pageSize == 10
				&& loadingPageView.getVisibility() != View.VISIBLE) {
			pageIndex++;
			loadingPageView.setVisibility(View.VISIBLE);
			// Reuses the stored name and area with showDialog false, so only the footer indicates
			// the load.
			loadData(clientName, regionIds, pageIndex, false);
		}
	}
}
