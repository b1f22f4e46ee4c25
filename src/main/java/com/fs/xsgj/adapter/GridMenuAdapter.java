/*
 * Fills a grid of menu cells from ViewSpec items, each cell showing an icon, a label and an
 * optional count badge. A view is inflated only when none is recycled, and a GridMenuViewHolder is
 * kept as its tag. The child views are re-read on every bind. Only the cell at position 1 can show
 * the badge, based on a DataQuery lookup for the stored login id.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.model.ViewSpec;
import com.fs.xsgj.util.AppPrefs;

import java.util.List;

public class GridMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements are cast to ViewSpec when a cell is bound.
     */
    private List items;

    public GridMenuAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        GridMenuViewHolder holder = null;
        if (view == null) {
            holder = new GridMenuViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.custom_gridview_item_view, null);
            view.setTag(holder);
            // Padding of 15 top and 10 bottom is applied only at inflation, and setPadding takes
            // raw pixels, so the values do not scale with screen density.
            view.setPadding(0, 15, 0, 10);
        } else {
            holder = (GridMenuViewHolder) view.getTag();
        }
        // The three views are looked up on every call, not only at inflation, so the holder always
        // refers to the views of the current cell.
        holder.icon = (ImageView) view.findViewById(R.id.item_image);
        holder.countView = (TextView) view.findViewById(R.id.tv_count);
        holder.label = (TextView) view.findViewById(R.id.item_text);
        // ViewSpec.iconRes is used as the icon's background resource and ViewSpec.titleRes as the
        // label.
        holder.icon.setBackgroundResource(((ViewSpec) items.get(position)).iconRes);
        holder.label.setText(((ViewSpec) items.get(position)).titleRes);
        // Only the second cell checks for a badge; every other position hides it, so a recycled
        // cell never carries a badge into another position.
        if (position == 1) {
            // A new DataQuery is built on each bind of this cell, and the lookup runs on the
            // thread calling getView, which is the UI thread; the id falls back to an empty string
            // when loginId is absent.
            DataQuery query = new DataQuery(context);
            String id = AppPrefs.getInstance(context).getSecureString("loginId", "");
            Object count = query.getDailyAdd(id);
            // Any non-null result shows the badge with the fixed text "1"; the returned value
            // itself is not displayed.
            if (count != null) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText("1");
            } else {
                holder.countView.setVisibility(View.GONE);
            }
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        return view;
    }
}
