/*
 * Receives the push library's result after an alias change, keeping the given handler but doing
 * nothing with the result.
 */
package com.fs.xsgj.http;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
	final JsonResponseHandler handler;

	AliasCallback(JsonResponseHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void gotResult(int code, String alias, Set tags)
	{
	}
}
