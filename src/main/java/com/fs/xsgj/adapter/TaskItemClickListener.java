/*
 * Click handler for one TaskAdapter row that posts the task's id to the task-by-tid endpoint along
 * with an intent for YbrwDetailActivity.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.rwjb.ybrw.YbrwDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.model.ShareInfo;

class TaskItemClickListener implements View.OnClickListener {

    final TaskAdapter adapter;
    private final int position;

    TaskItemClickListener(TaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, YbrwDetailActivity.class);
        // The row's ShareInfo.id is sent as "tid"; position is read against adapter.items at
        // click time.
        com.loopj.android.http.RequestParams params = new RequestParams(adapter.context).
                buildKeyValue("tid", ((ShareInfo) adapter.items.get(position)).id);

        // The intent is built before the request and handed over with it and taskByTidUrl; this
        // method does not start the activity itself.
        HttpUtils.postWithIntent(adapter.context, ApiUrls.taskByTidUrl, params, intent);
    }
}
