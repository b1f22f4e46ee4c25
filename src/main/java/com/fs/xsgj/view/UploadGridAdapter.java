/*
 * Grid adapter for PhotoUploadView's photo list that shows one cell per photo plus a trailing add
 * cell. Each photo cell shows a thumbnail, a delete button and a status text taken from the item's
 * file name. The add cell's image depends on showPickMenu. Delete buttons get a
 * DeletePhotoClickListener, which edits the shared photoList and asks this adapter to redraw.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fs.xsgj.R;

class UploadGridAdapter extends BaseAdapter {

    final PhotoUploadView uploadView;
	public UploadGridAdapter(PhotoUploadView uploadView, Context context) {
		this.uploadView=uploadView;
		this.context = context;
	}

	private Context context;

	@Override
	public int getCount() {

		// one extra cell for the add button
		return uploadView.photoList.size() + 1;
	}

	/**
	 * Callers must pass a position below photoList.size(), because the add cell at
	 * photoList.size() has no list entry. With 3 photos, for example, positions 0 to 2 are valid.
	 */
	@Override
	public Object getItem(int position) {

		return uploadView.photoList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every cell reports id 0, so cells cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        UploadViewHolder viewHolder;

        // Holder pattern: the three child views are looked up once at inflation and reused through
        // the tag afterwards.
        if (convertView == null) {
            viewHolder = new UploadViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.custom_image_upload_gridview_item_view, null);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);

            viewHolder.deleteButton = (Button) convertView
                    .findViewById(R.id.btn_del);

            viewHolder.stateText = (TextView) convertView
                    .findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UploadViewHolder) convertView.getTag();
        }




        // Both branches set the delete button and state text visibility, because a recycled cell
        // may last have shown the other kind. showPickMenu picks which add drawable is shown.
        if (position == uploadView.photoList.size()) {
            if (uploadView.showPickMenu) {
                viewHolder.imageView.setImageResource(R.drawable.btn_upload_add_selector);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.btn_upload_add_camera_selector);
            }

            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.stateText.setVisibility(View.GONE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.stateText.setVisibility(View.VISIBLE);
            // The status text comes from the item's file name field, which the upload code
            // overwrites with progress and result labels. A checked item hides the text.
            viewHolder.stateText.setText(uploadView.photoList.get(position).getFileName());
            if (uploadView.photoList.get(position).isChecked()) {
                viewHolder.stateText.setVisibility(View.GONE);
            }

            String path = uploadView.photoList.get(position).getName();

            if (!TextUtils.isEmpty(path)) {

                if (!path.contains("http")) {
                    path = "file://" + path;
                }


                Bitmap bitmap = null;

                // A bitmap already held by the item is used first. Otherwise loadImageSync loads
                // the image synchronously, inside getView.
                if (uploadView.photoList.get(position).getBitmap() != null) {
                    bitmap = uploadView.photoList.get(position).getBitmap();
                } else {
                    bitmap = ImageLoader.getInstance().loadImageSync(path);
                }

                // When the load fails, the no_photo drawable is shown, so a recycled cell does not
                // keep the previous photo.
                if (bitmap != null) {
                    viewHolder.imageView.setImageBitmap(bitmap);
                } else {
                    viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(uploadView.getResources(), R.drawable.no_photo));
                }

                // The listener captures this bind's position, and it is attached only when the
                // path is non-empty.
                viewHolder.deleteButton.setOnClickListener(new DeletePhotoClickListener(this,position));
            }
        }

        return convertView;
	}

}
