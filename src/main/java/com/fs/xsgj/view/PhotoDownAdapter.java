/*
 * Grid adapter that shows an array of image URLs, one cell per URL, and loads each image through
 * the shared Universal Image Loader instance. Cells reuse a PhotoDownViewHolder kept in the view
 * tag. Every bind starts a load with a PhotoDownImageListener and a PhotoDownProgressListener
 * attached.
 */
package com.fs.xsgj.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fs.xsgj.R;
import com.fs.xsgj.util.AppUtils;

class PhotoDownAdapter extends BaseAdapter {
    final PhotoDownView photoDownView;
    private String[] urls;
    public PhotoDownAdapter(PhotoDownView photoDownView, String[] urls) {

        this.photoDownView = photoDownView;
        this.urls = urls;
    }

    public int getCount() {
        return urls.length;
    }

    public Object getItem(int position) {
        return urls[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row inflates the layout once and caches its ImageView in a holder. A recycled row
     * takes its holder from the tag. displayImage runs on every bind, so a reused cell is pointed
     * at its new URL.
     */
    public View getView(int position, View convertView, final ViewGroup parent) {

    	PhotoDownViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PhotoDownViewHolder(this);

			convertView = LayoutInflater.from(photoDownView.context).inflate(
					R.layout.custom_gridview_download_item_view, null);

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (PhotoDownViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				urls[position], viewHolder.imageView, AppUtils.getImageOptions(),
				new PhotoDownImageListener(this),
				new PhotoDownProgressListener(this));

		return convertView;
	}

}
