/*
 * Callback passed to JPushInterface.setAlias when MoreFragment clears the push alias during
 * logout.
 */
package com.fs.xsgj.menu;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
	final MoreFragment owner;
	
	AliasCallback(MoreFragment owner){
		this.owner=owner;
	}

	@Override
	public void gotResult(int code, String alias, Set tags) {

	}
}
