/*
 * Shows the personal menu as one list of eight entries, each pairing a title, an icon and the
 * activity it opens. onCreate inflates and binds the root view once. onActivityCreated rebuilds
 * the entries and either creates the adapter or notifies it. onCreateView detaches the kept view
 * from any earlier parent before returning it.
 */
package com.fs.xsgj.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.contacts.ComContactActivity;
import com.fs.xsgj.activity.dzgg.RemindAllQueryActivity;
import com.fs.xsgj.activity.gzrb.GzrbQueryActivity;
import com.fs.xsgj.activity.khbf.bfjl.BfjlQueryActivity;
import com.fs.xsgj.activity.khgl.KhglQueryActivity;
import com.fs.xsgj.activity.kqgl.KqdkQueryActivity;
import com.fs.xsgj.activity.rwjb.RwjbFragmentActivity;
import com.fs.xsgj.activity.xxsb.InfoQueryActivity;
import com.fs.xsgj.adapter.MenuAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.model.ViewSpec;

import java.util.ArrayList;
import java.util.List;

public class MyMenuFragment extends BaseFragment {

	private MenuAdapter adapter;

	private View rootView;

	/**
	 * Cleared and refilled by each loadMenuItems call; this instance is given to MenuAdapter on
	 * the first refresh.
	 */
	private List menuItems = new ArrayList();

	private ListView listView;

	public static MyMenuFragment newInstance() {
		return new MyMenuFragment();
	}

	private void bindViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listview);
	}

	private void loadMenuItems() {

		if (menuItems != null) {
			menuItems.clear();

			// menutitle, targetTypes and icon are parallel arrays, and index i of each forms
			// one entry. The loop runs to menutitle.length, so the other two need at least that
			// many elements or indexing throws ArrayIndexOutOfBoundsException.
			Integer[] menutitle = new Integer[] { R.string.my_workinfo,
					R.string.my_daily, R.string.my_client, R.string.my_visit,
					R.string.my_business, R.string.my_task, R.string.my_comtact,
					R.string.home_add_memo };

			Class<?>[] targetTypes = new Class<?>[] {
					KqdkQueryActivity.class, GzrbQueryActivity.class,
					KhglQueryActivity.class, BfjlQueryActivity.class,
					InfoQueryActivity.class, RwjbFragmentActivity.class,
					ComContactActivity.class, RemindAllQueryActivity.class };
			Integer[] icon = new Integer[] { R.drawable.menu_icon_kqgl_2,
					R.drawable.menu_icon_gzrb_2, R.drawable.menu_icon_khgl_2,
					R.drawable.menu_icon_khbf_2, R.drawable.menu_icon_sjsb_2,
					R.drawable.menu_icon_rwjb_2, R.drawable.menu_icon_qytxl_2,
					R.drawable.menu_icon_bwl };
			// Example: i = 2 yields the my_client title, KhglQueryActivity and the khgl icon.
			for (int i = 0; i < menutitle.length; i++) {
				ViewSpec spec = new ViewSpec();
				spec.titleRes = menutitle[i];
				spec.targetType = targetTypes[i];
				spec.iconRes = icon[i];
				menuItems.add(spec);
			}
			refreshAdapter();
		}
	}

	/**
	 * The first call creates the adapter and attaches it to listView. Later calls only notify it,
	 * so listView must already be bound by onCreate.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new MenuAdapter(getSherlockActivity(), menuItems);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreate, so listView is bound before refreshAdapter touches it.
		loadMenuItems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once with attach false; the pager only supplies layout params.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_menu_my,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);

		bindViews(rootView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view cannot join a second parent, so rootView leaves the old one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
