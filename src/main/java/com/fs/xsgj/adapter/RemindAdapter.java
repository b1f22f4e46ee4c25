/*
 * Lists reminder entries stored as KeyValue items, showing value as the title and key as the time.
 * An icon marks whether that time has already passed. Rows are recycled through a RemindViewHolder
 * tag. Each bind attaches a RemindItemClickListener that opens the reminder's details.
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
import com.fs.xsgj.model.KeyValue;
import com.fs.xsgj.util.AppUtils;

import java.util.List;

public class RemindAdapter extends BaseAdapter {

    /**
     * Package-visible so RemindItemClickListener can read the context and items directly.
     */
    Context context;
    List items;

    public RemindAdapter(Context context, List list) {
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
        RemindViewHolder holder = null;
        if (view == null) {
            holder = new RemindViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.custom_listview_remind_item_view, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.icon = (ImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            holder = (RemindViewHolder) view.getTag();
        }
        holder.titleView.setText(((KeyValue) items.get(position)).value);
        holder.timeView.setText(((KeyValue) items.get(position)).key);

        //判断是不是过去的提醒设置时间
        boolean isPast = AppUtils.isPast(((KeyValue) items.get(position)).key.trim() + ":00");
        if (isPast) {
            holder.icon.setBackgroundResource(R.drawable.remind_normal);
        } else {
            holder.icon.setBackgroundResource(R.drawable.remind_pressed);
        }

        // A fresh listener is attached on every bind, so a recycled row opens the item at its
        // current position.
        view.setOnClickListener(new RemindItemClickListener(this, position));

        return view;
    }
}
