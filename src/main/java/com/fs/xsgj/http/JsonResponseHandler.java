/*
 * Handles replies for requests that open another screen, dismissing the loading dialog first in
 * every case. When the server marks a reply successful, it puts the JSON text into the intent as
 * result and starts that intent for a result. Otherwise it shows the server's desc in a toast and,
 * when the parser calls for a new login, clears the push alias and saved password and replaces the
 * current screen with the login screen. Transport failures and non-JSON bodies only dismiss the
 * dialog and toast.
 */
package com.fs.xsgj.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fs.xsgj.activity.login.LoginActivity;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class JsonResponseHandler extends JsonHttpResponseHandler
{

	private Context context;

	private Dialog dialog;

	private Intent intent;

	public JsonResponseHandler(Context context, Dialog dialog, Intent intent)
	{
		this.context = context;
		this.dialog = dialog;
		this.intent = intent;

	}

	private void hideDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse)
	{
		super.onFailure(error, errorResponse);
		hideDialog();
		ToastHelper.getInstance().showAlertToast(context, "网络出现异常，请稍后再试");
	}

	// A reply whose body is not JSON (an error page) comes here: it fails the same way.
	@Override
	public void onFailure(Throwable error, String content)
	{
		onFailure(error, (JSONObject) null);
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		super.onSuccess(response);
		hideDialog();
		LogUtils.info("HttpPostActivityHandler", response.toString());
		ResponseParser parser = new ResponseParser(response);
		if (parser.isSuccess())
		{
			// context must be an Activity for the casts here and below, and the started screen's
			// result comes back under request code 1.
			intent.putExtra("result", response.toString());
			((Activity) context).startActivityForResult(intent, 1);
		}
		else
		{
			try
			{
				// The try covers the whole relogin sequence, so an exception there, such as a
				// failed cast, still lets the desc toast below run.
				if (parser.needsRelogin())
				{
					JPushInterface.setAlias(context, "", new AliasCallback(this));
					AppPrefs.getInstance(context).putSecureString("loginPwd", "");
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("isExit", true);
					((Activity) context).startActivity(intent);
					((Activity) context).finish();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			ToastHelper.getInstance().showAlertToast(context, parser.getDesc());
		}
	}

	@Override
	public void onFinish() {
		// Drops the strong reference HttpUtils took when the request was sent.
		HttpUtils.running.remove(this);
	}
}
