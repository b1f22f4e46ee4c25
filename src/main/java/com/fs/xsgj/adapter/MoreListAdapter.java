/*
 * Builds a settings-style list from an array of string resource ids, one row per id. Rows are
 * inflated once and reused through a MoreListViewHolder tag. Each bind sets the label text, shows
 * a "new" icon on the version-update row when a stored flag says so, and shows a single extra text
 * on one chosen row.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.util.AppPrefs;

public class MoreListAdapter extends BaseAdapter {

    private Context context;
    /**
     * String resource ids, one per row; getCount returns the array's length.
     */
    private Integer[] labelIds;
    private String otherText;
    /**
     * Index of the single row that may show otherText.
     */
    private int otherTextPosition;

    public MoreListAdapter(Context context, Integer[] labels, String otherText, int otherTextPosition) {
        this.context = context;
        this.labelIds = labels;
        this.otherText = otherText;
        this.otherTextPosition = otherTextPosition;
    }

    @Override
    public int getCount() {
        return this.labelIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        MoreListViewHolder holder = null;
        if (view == null) {
            holder = new MoreListViewHolder(this);
            view = LayoutInflater.from(context).inflate(
                    R.layout.custom_more_list_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_text);
            holder.otherView = (TextView) view.findViewById(R.id.tv_other);
            holder.newIcon = (ImageView) view.findViewById(R.id.iv_new);
            view.setTag(holder);
        } else {
            holder = (MoreListViewHolder) view.getTag();
        }
        holder.titleView.setText(labelIds[position]);

        // 设置版本更新是否有新版本信息
        holder.newIcon.setVisibility(View.GONE);
        // The row is matched by comparing resolved strings rather than ids, so any label whose
        // text equals version_update shows the icon when the isUpdate preference, defaulting to
        // false, is true; hiding it first resets recycled rows.
        if (context.getResources().getString(R.string.version_update)
                .equals(context.getResources().getString(labelIds[position]))) {
            if (AppPrefs.getInstance(context).getBoolean("isUpdate", false))
                holder.newIcon.setVisibility(View.VISIBLE);
        }

        // The extra text appears only on the row at otherTextPosition, and only when otherText is
        // neither null nor empty; a position outside 0 to count minus 1 means it never appears.
        if (!TextUtils.isEmpty(otherText) &&
                position == otherTextPosition) {
            holder.otherView.setVisibility(View.VISIBLE);
            holder.otherView.setText(otherText);
        } else {
            holder.otherView.setVisibility(View.GONE);
        }

        return view;
    }
}
