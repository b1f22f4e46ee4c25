/*
 * Lets the user add photos from the camera or the gallery to a grid and uploads each one in the
 * background. onItemSelected starts the camera or the picker for a result. The hosting Activity
 * must hand the returned Intent to handleCameraResult or handleGalleryResult, which decode a
 * bitmap, append an indexed ImageItem, refresh the adapter and submit an UploadRunnable. setPhotos
 * must run first because it creates photoAdapter.
 */
package com.fs.xsgj.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fs.xsgj.R;
import com.fs.xsgj.http.ExecutorHolder;
import com.fs.xsgj.model.ImageItem;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PhotoUploadView extends LinearLayout implements ActionSheetListener {
	private GridView gridView;
	boolean showPickMenu;
	UploadGridAdapter photoAdapter;
	List<ImageItem> photoList = null;
	/**
	 * Index of the newest item. It starts at -1, so the first item gets 0. It is incremented
	 * before decoding, so a failed result still uses up an index.
	 */
	private int photoCount = -1;
	File photoFile = null;
	/**
	 * Target file of the pending camera capture; set in takePhoto and read by handleCameraResult.
	 */
	private String photoPath;
	private String photoDir;
	
	Handler handler = new UploadMessageHandler(this);
	
	Context context;
	
	public PhotoUploadView(Context context,AttributeSet set) {
		super(context,set);
		this.context = context;
		photoList = new ArrayList();
		LayoutInflater.from(context).inflate(R.layout.custom_image_upload_view, this, true);
		gridView = (GridView)this.findViewById(R.id.img_gridview);
	}
	
	/**
	 * Does nothing for a null or empty path. Otherwise it records the file and runs the upload on
	 * the shared thread pool under the given item index.
	 */
	void uploadFile(String imagePath, int id) {
		if(!TextUtils.isEmpty(imagePath)){
			photoFile = new File(imagePath);
			
			LogUtils.info(AppUtils.class.getSimpleName(), "文件大小..."+AppUtils.formatFileSize(photoFile.length()));
			ExecutorHolder.threadPool.submit(new UploadRunnable(this,id));
		}
	}
	
	/**
	 * Returns null for a null list. Otherwise it returns each item's name, which holds the local
	 * file path for items added here.
	 */
	String[] toPathArray(List list){
		if(list != null){
			String[] paths = new String[list.size()];
			for(int i = 0;i < list.size();i++){
				paths[i] = ((ImageItem)list.get(i)).getName();
			}
			return paths;
		}
		return null;
	}
	
	//拍照
	final void takePhoto(){
		String status=Environment.getExternalStorageState();
		if(!status.equals(Environment.MEDIA_MOUNTED)){
			 ToastHelper.getInstance().showNormalToast(context, "无SD卡，无法拍照");
			 return;
		}
		//利用系统自带的相机应用:拍照
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    	photoDir = Environment.getExternalStorageDirectory().toString()+"/XSGL/";
    	String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    	String photoName = time+".jpg";
    	File dir = new File(photoDir);
    	if(!dir.exists()){
    		dir.mkdirs();
    	}
    	File photo = new File(photoDir,photoName);
    	photoPath = photoDir+photoName;
		// "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes the full image to
		// this file instead of returning it. Request code 24 marks the camera result in the
		// hosting Activity.
		intent.putExtra("output", Uri.fromFile(photo));
		((Activity)context).startActivityForResult(intent, 24);
	}

	@Override
	public void onItemSelected(int position) {
		// Position 0 is the camera and 1 is the gallery picker; other positions are ignored.
		switch(position){
		case 0:
			takePhoto();
			break;
		case 1:
			// Picks one image from external media; the result arrives under request code 27.
			Intent intent = new Intent(Intent.ACTION_PICK);
       		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
       		((Activity)context).startActivityForResult(intent, 27);
			break;
		}
	}
	
	/**
	 * The Intent is unused, because the image is read from photoPath, so takePhoto must have run
	 * first on this instance. Errors, including OutOfMemoryError while decoding, are only printed
	 * and no item is added.
	 */
	public void handleCameraResult(Intent data){
		Bitmap bitmap = null;
		FileOutputStream fos = null;
		try{
			photoCount++;
			bitmap = AppUtils.decodeBitmap(context, photoPath);
			
			ImageItem item = new ImageItem();
			item.setName(photoPath);
			item.setIndex(photoCount);
			item.setBitmap(bitmap);
			item.setChecked(false);
			item.setFileName("正在上传...");
			photoList.add(item);
			photoAdapter.notifyDataSetChanged();
			
			uploadFile(photoPath,item.getIndex());
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.isRecycled();
				bitmap = null;
			}
		}
	}
	
	
	/**
	 * Creates a fresh adapter on each call but appends to the existing photoList, so earlier items
	 * stay. photoCount advances once per seeded item, so new photos continue the numbering.
	 */
	public void setPhotos(List list,boolean showPickMenu){
		this.showPickMenu = showPickMenu;
		photoAdapter = new UploadGridAdapter(this,context);
		gridView.setAdapter(photoAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if(list != null){
			Iterator it = list.iterator();
			 while(it.hasNext()){
				 photoCount++;
				 ImageItem item = (ImageItem)it.next();
				 photoList.add(item);
				 photoAdapter.notifyDataSetChanged();
			 }
		}
		gridView.setOnItemClickListener(new UploadItemClickListener(this,showPickMenu));
	}
	
	public List getPhotos(){
		// Callers never get null: with no photos a new empty list is returned, otherwise the live
		// list itself.
		return photoList != null && photoList.size() > 0?photoList:new ArrayList();
	}
	
	/**
	 * Resolves the picked content Uri to a file path through the DATA column, then adds and
	 * uploads the image like a camera photo. A null Intent, a null or empty cursor, or a missing
	 * column lands in the catch blocks with nothing added.
	 */
	public void handleGalleryResult(Intent data){
		Bitmap bitmap = null;
    	final String[] proj = { MediaStore.Images.Media.DATA };
   		try{
   			photoCount++;
       		Uri uri = data.getData();
       		Activity activity = (Activity) context;
       		Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
       		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
       		cursor.moveToFirst();
       		String imagePath = cursor.getString(index);
       		bitmap = AppUtils.decodeBitmap(context,imagePath);
       		ImageItem item = new ImageItem();
       		item.setName(imagePath);
       		item.setIndex(photoCount);
       		item.setBitmap(bitmap);
       		item.setChecked(false);
       		item.setFileName("正在上传...");
       		photoList.add(item);
       		photoAdapter.notifyDataSetChanged();
       		uploadFile(item.getName(),item.getIndex());
       		
   		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
            if(bitmap != null && !bitmap.isRecycled()){
            	bitmap.isRecycled();
            	bitmap = null;
            }
        }
	}
	
	/**
	 * Every note gets a trailing comma, so notes a and b give "a,b,". No photos give "", and a
	 * null note appears as "null".
	 */
	public String getPhotoPaths(){
		String paths = "";
		if(photoList != null && photoList.size() > 0){
			Iterator it = photoList.iterator();
			while(it.hasNext()){
				ImageItem item = (ImageItem) it.next();
				paths += item.getNote() + ",";
			}
		}
		return paths;
	}
	
	/**
	 * Sums every item's count, giving 0 when there are no photos.
	 */
	public Integer getTotalSize(){
		Integer totalSize = 0;
		if(photoList != null && photoList.size() > 0){
			Iterator it = photoList.iterator();
			while(it.hasNext()){
				ImageItem item = (ImageItem) it.next();
				totalSize += item.getCount();
			}
		}
		return totalSize;
	}

	@Override
	public void onDismiss() {
		
	}
}
