/*
 * Closes the task-level query dialog on Cancel without calling the QueryCallback.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class TaskLevelQueryCancelListener implements View.OnClickListener {

    final TaskLevelQueryDialog dialog;

    TaskLevelQueryCancelListener(TaskLevelQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
