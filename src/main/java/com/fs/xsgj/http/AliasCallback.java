package com.fs.xsgj.http;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Callback passed when clearing the push alias on forced re-login.
 */
class AliasCallback implements TagAliasCallback {
	final JsonResponseHandler handler;

	AliasCallback(JsonResponseHandler httpresponsehandler)
	{
		handler = httpresponsehandler;
	}

	@Override
	public void gotResult(int i, String s, Set set)
	{
	}
}
