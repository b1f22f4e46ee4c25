package com.fs.xsgj;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.fs.xsgj.util.PrefsCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the preference cache, the image loader and the push client once per
 * process.
 */
public class BaseApplication extends Application {

	/**
	 * The Baidu map engine. The first map screen creates it and later ones reuse it.
	 */
	public BMapManager mapManager = null;

	/**
	 * The application context, for the AppUtils members that take no Context.
	 */
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		PrefsCache.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}
}
