package com.fs.xsgj.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.BaseApplication;
import com.fs.xsgj.activity.menu.BusinessMenuActivity;
import com.fs.xsgj.activity.menu.ManagerMenuActivity;
import com.fs.xsgj.http.FormPart;
import com.fs.xsgj.service.AlarmReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Shared helpers: the login set-up, device ids, version, network, location, distance, dates,
 * phone actions, pictures and file upload.
 */
public class AppUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Stores what the login reply gives (user, company, terminal, location and visit settings),
	 * sets the push alias, schedules location reporting every 5 minutes, and opens the main menu
	 * of the role: "2" manager, otherwise salesperson.
	 */
	public static void handleLoginResult(Activity activity, ResponseParser parser) {
		AppPrefs prefs = AppPrefs.getInstance(activity);
		String uid = parser.getString("uid");
		prefs.putSecureString("loginId", uid);
		prefs.putSecureString("comCode", parser.getString("comCode"));
		prefs.putSecureString("uuid", parser.getString("uuid"));
		int distance = parser.getInt("locationDistance");
		prefs.putInt("locationDistance", distance > 0 ? distance : 200);
		prefs.putBoolean("isAddClient", isTrue(parser.getString("isAddClient"), false));
		prefs.putBoolean("isLocation", isTrue(parser.getString("isLocation"), true));
		prefs.putSecureString("begin", parser.getString("begin"));
		prefs.putSecureString("end", parser.getString("end"));
		prefs.putSecureString("restDay", parser.getString("restDay"));
		prefs.putSecureString("regionCategory", parser.getString("regionCategory"));

		JPushInterface.setAlias(activity.getApplicationContext(), uid, null);

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(activity, 0, new Intent(activity, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 60 * 1000, alarmIntent);

		boolean isManager = "2".equals(parser.getString("role"));
		activity.startActivity(new Intent(activity, isManager ? ManagerMenuActivity.class : BusinessMenuActivity.class));
	}

	/**
	 * "1" or "true" is true, any other text false, and an empty value gives defValue.
	 */
	private static boolean isTrue(String value, boolean defValue) {
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/**
	 * The device's ANDROID_ID, or "" when there is none.
	 */
	public static String getUhid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * A random id made on first use and kept in the preferences.
	 */
	public static String getValidateCode(Context context) {
		String code = AppPrefs.getInstance(context).getSecureString("validateCode", "");
		if (TextUtils.isEmpty(code)) {
			code = UUID.randomUUID().toString();
			AppPrefs.getInstance(context).putSecureString("validateCode", code);
		}
		return code;
	}

	/**
	 * True when serverVersion, a versionCode as text, is above the installed versionCode. Empty
	 * or non-numeric text is not newer.
	 */
	public static boolean isNewerVersion(Context context, String serverVersion) {
		try {
			int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return Integer.parseInt(serverVersion.trim()) > installed;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The installed versionName, or "" when it cannot be read.
	 */
	public static String getAppVersion() {
		try {
			Context context = BaseApplication.appContext;
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static LocationClientOption getLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(30000);
		return option;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The startTime of the data sync: "" asks for all records.
	 */
	public static String getStartTime() {
		return "";
	}

	/**
	 * Sizes listView to the height of all its rows, for a list inside a scroll view. Does nothing
	 * while it has no adapter.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * Opens the dialler with the number filled in.
	 */
	public static void callPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendSms(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the system's new-contact screen with the name and phone filled in.
	 */
	public static void addToContacts(Context context, String name, String phone) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		return DistanceUtil.getDistance(new GeoPoint((int) (lat1 * 1e6), (int) (lon1 * 1e6)),
				new GeoPoint((int) (lat2 * 1e6), (int) (lon2 * 1e6)));
	}

	/**
	 * The distance between two points as text: metres below 1 km, else kilometres.
	 */
	public static String getDistance(double lat1, double lon1, double lat2, double lon2) {
		double metres = distance(lat1, lon1, lat2, lon2);
		return metres < 1000 ? Math.round(metres) + "米" : new DecimalFormat("0.00").format(metres / 1000) + "公里";
	}

	public static boolean isInRange(int metres, double lat1, double lon1, double lat2, double lon2) {
		return distance(lat1, lon1, lat2, lon2) <= metres;
	}

	/**
	 * A visit duration given in minutes becomes "x小时y分钟"; other text is shown as it is.
	 */
	public static CharSequence formatBetweenTime(String betweenTime) {
		if (TextUtils.isEmpty(betweenTime) || !TextUtils.isDigitsOnly(betweenTime)) {
			return betweenTime == null ? "" : betweenTime;
		}
		long minutes = Long.parseLong(betweenTime);
		return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
	}

	/**
	 * The time from one "yyyy-MM-dd HH:mm:ss" to another as "x天y小时z分钟", leaving out zero
	 * days and hours.
	 */
	public static String getTimeSpan(String from, String to) {
		long minutes = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
			minutes = Math.max(format.parse(to).getTime() - format.parse(from).getTime(), 0) / 60000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder span = new StringBuilder();
		if (minutes >= 24 * 60) {
			span.append(minutes / (24 * 60)).append("天");
		}
		if (minutes % (24 * 60) >= 60) {
			span.append(minutes % (24 * 60) / 60).append("小时");
		}
		return span.append(minutes % 60).append("分钟").toString();
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(DATE_TIME).format(new Date());
	}

	/**
	 * True when the "yyyy-MM-dd HH:mm:ss" time is before now; unreadable text is not past.
	 */
	public static boolean isPast(String dateTime) {
		try {
			return new SimpleDateFormat(DATE_TIME).parse(dateTime).before(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	public static String formatDate(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	public static String formatFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		}
		return format.format(size / (1024.0 * 1024)) + "MB";
	}

	/**
	 * Decodes the picture at path, scaled down by a power of two until its longer side is at most
	 * the screen's longer side.
	 */
	public static Bitmap decodeBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static DisplayImageOptions getImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Posts params and the file (form field "file") as multipart/form-data to url and returns the
	 * reply text, or "" when the upload fails.
	 */
	public static String uploadFile(File file, HashMap<String, String> params, String url) {
		String boundary = "----xsgj" + System.currentTimeMillis();
		HttpURLConnection connection = null;
		try {
			FormPart part = new FormPart(file, "file", "image/jpeg");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getFormName()
					+ "\"; filename=\"" + part.getFileName() + "\"\r\nContent-Type: " + part.getContentType()
					+ "\r\n\r\n").getBytes("UTF-8"));
			InputStream fileIn = part.getStream();
			byte[] buffer = new byte[8192];
			for (int n = fileIn.read(buffer); n != -1; n = fileIn.read(buffer)) {
				out.write(buffer, 0, n);
			}
			fileIn.close();
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * True unless this app's process is the foreground one.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}
}
