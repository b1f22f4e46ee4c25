/*
 * Menu screen listing eight management and contact entries, each pairing a title, an icon and an
 * activity class. The list is built once the activity is created, using the root view inflated in
 * onCreate. onCreateView returns that same view after detaching it from any earlier parent.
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
import com.fs.xsgj.activity.gzrb.GzrbManageFragmentActivity;
import com.fs.xsgj.activity.khbf.KhbfManagerFragmentActivity;
import com.fs.xsgj.activity.khgl.KhglManagerFragmentActivity;
import com.fs.xsgj.activity.kqgl.KqglManageFragmentActivity;
import com.fs.xsgj.activity.rwjb.RwjbManagerFragmentActivity;
import com.fs.xsgj.activity.xxsb.InfoManagerFragmentActivity;
import com.fs.xsgj.adapter.MenuAdapter;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.model.ViewSpec;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {
    private View rootView;

    private ListView menuList;
    private MenuAdapter menuAdapter;

    /**
     * Entries in display order; the same list is handed to MenuAdapter, so buildMenu refills it in
     * place.
     */
    private List menuItems = new ArrayList();

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    private void initViews(View view) {
        menuList = (ListView) view.findViewById(R.id.listview);

    }

    private void buildMenu() {
        // Clearing first keeps the menu at eight entries instead of sixteen when onActivityCreated
        // runs again for this instance.
        if (menuItems != null) {
            menuItems.clear();
        } else {
            return;
        }

        // The three arrays are read by index and must all hold eight entries: index 6 pairs
        // my_comtact with ComContactActivity and menu_icon_qytxl_2. A shorter targetTypes or icons
        // array throws ArrayIndexOutOfBoundsException in the loop below.
        Integer[] titles = {
                R.string.manager_workinfo,
                R.string.manager_daily,
                R.string.manager_client,
                R.string.manager_client_visit,
                R.string.manager_business,
                R.string.manager_task,
                R.string.my_comtact,
                R.string.home_add_memo,
        };

        Class[] targetTypes = {
                KqglManageFragmentActivity.class,
                GzrbManageFragmentActivity.class,
                KhglManagerFragmentActivity.class,
                KhbfManagerFragmentActivity.class,
                InfoManagerFragmentActivity.class,
                RwjbManagerFragmentActivity.class,
                ComContactActivity.class,
                RemindAllQueryActivity.class
        };

        Integer[] icons = {
                R.drawable.menu_icon_kqgl_2, R.drawable.menu_icon_gzrb_2, R.drawable.menu_icon_khgl_2,
                R.drawable.menu_icon_khbf_2, R.drawable.menu_icon_sjsb_2,
                R.drawable.menu_icon_rwjb_2, R.drawable.menu_icon_qytxl_2, R.drawable.menu_icon_bwl
        };

        for (int i = 0; i < titles.length; i++) {
            ViewSpec item = new ViewSpec();
            item.titleRes = titles[i];
            item.targetType = targetTypes[i];
            item.iconRes = icons[i];
            menuItems.add(item);
        }

        // The first call creates the adapter; later calls only tell it the items changed.
        refreshMenuAdapter();
    }

    /**
     * Only the first call binds a new adapter; menuList outlives view recreation here, so later
     * calls just notify the adapter of the refilled list.
     */
    private void refreshMenuAdapter() {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(getSherlockActivity(), menuItems);
            menuList.setAdapter(menuAdapter);
        } else {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate has set menuList, which refreshMenuAdapter binds to.
        buildMenu();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated once, with the activity's pager as layout parent but not attached, so the same
        // view can be returned from each onCreateView.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_menu_my,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);

        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Takes rootView out of any earlier parent first so it is not added while it still has a
        // parent.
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
