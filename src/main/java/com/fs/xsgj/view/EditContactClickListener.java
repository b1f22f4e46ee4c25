/*
 * Each tap on a contact row creates a new ContactEditDialog and stores it on the row so the row's
 * onConfirm can read it. The dialog opens prefilled with the row's current texts. context must be
 * a FragmentActivity, or the cast throws.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

class EditContactClickListener implements View.OnClickListener {
    final ContactItemView owner;

    EditContactClickListener(ContactItemView contactItemView,
            Context context) {
        this.owner = contactItemView;
        this.context = context;
    }

    private final Context context;

    @Override
    public void onClick(View v) {
        owner.editDialog = new ContactEditDialog(owner.selectView);
        owner.editDialog.showEdit((FragmentActivity) context, owner,
                "修改客户联系人", owner.getPerson(), owner.getPhone(), owner.getPost());
    }
}
