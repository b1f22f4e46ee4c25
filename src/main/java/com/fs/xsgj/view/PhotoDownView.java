/*
 * Shows a grid of remote images built from a comma-separated path string, plus a description text.
 * setImagePaths must run before the grid shows anything. It turns the string into full URLs for a
 * PhotoDownAdapter and installs a PhotoItemClickListener, which rebuilds the same URLs to open the
 * gallery.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.http.ApiUrls;

public class PhotoDownView extends LinearLayout implements View.OnClickListener  {
	private GridView gridView;
	/**
	 * Package-visible so PhotoItemClickListener can start the gallery activity from it.
	 */
	Context context;
	private TextView descView;
	private String imagePaths;
	
	public PhotoDownView(Context context,AttributeSet set) {
		super(context,set);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.custom_download_img_view, this, true); 
		descView = (TextView)this.findViewById(R.id.tv_img_desc);
		gridView = (GridView)this.findViewById(R.id.gridview);
	}
	

	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks on this view do nothing.
		switch(v.getId()){
		}
	}

	/**
	 * Returns an empty array for a null or empty path. Each piece is prefixed with ApiUrls.webUrl, so
	 * "a.jpg,b.jpg" gives two URLs. split drops trailing empty pieces, so "a.jpg," gives one.
	 */
	final String[] buildImageUrls(String path){	
		String[] images = new String[0];
		if(!TextUtils.isEmpty(path)){
			if(path.contains(",")){
				images = path.split(",");
				for(int i = 0;i < images.length;i++){
					images[i] = ApiUrls.webUrl + images[i];
				}
			}else{
				images = new String[1];
				images[0] = ApiUrls.webUrl + path;
			}
		}
		return images;
	}
	public void setImagePaths(String imagePaths) {
		this.imagePaths = imagePaths;
		gridView.setAdapter(new PhotoDownAdapter(this,buildImageUrls(imagePaths))); 
		gridView.setOnItemClickListener(new PhotoItemClickListener(this, imagePaths));
	}

	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setImgDesc(int desc){
		descView.setText(desc);
	}
}
