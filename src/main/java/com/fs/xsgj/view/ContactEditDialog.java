/*
 * Non-cancelable dialog fragment with name, phone and post fields, used to add or edit a client
 * contact. showAdd or showEdit stores the callback, title and optional preset values, then shows
 * the fragment. configDialog then builds the content from those stored values. The positive button
 * hands control to the callback with mode 0, and the callback reads the trimmed fields through the
 * getters and decides whether to dismiss. The negative button dismisses without a callback.
 */
package com.fs.xsgj.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fs.xsgj.R;
import com.fs.xsgj.view.dialog.QueryCallback;

class ContactEditDialog extends lib.ui.dialog.fragment.base.BaseDialogFragment implements View.OnClickListener {
    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText postEdit;
    private String title;
    QueryCallback callback;
    final ClientContactSelectView selectView;

    private String presetName;
    private String presetPhone;
    private String presetPost;

    ContactEditDialog(ClientContactSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public lib.ui.dialog.fragment.base.DialogBuilder configDialog(lib.ui.dialog.fragment.base.DialogBuilder builder) {
        // Back and outside taps cannot close the dialog, so only the two buttons end it.
        this.setCancelable(false);
        View view = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.dialog_add_client_contact, null);
        // The edit fields exist only after configDialog runs, so getName, getPhone and getPost
        // must not be called before the dialog has been built.
        nameEdit = (ClearEditText) view.findViewById(R.id.et_contact_person);
        phoneEdit = (ClearEditText) view.findViewById(R.id.et_contact_phone);
        postEdit = (ClearEditText) view.findViewById(R.id.et_contact_post);

        // Each preset is applied only when non-empty, so showAdd, which sets no presets, leaves
        // all three fields blank.
        if (!TextUtils.isEmpty(presetName)) {
            nameEdit.setText(presetName);
        }
        if (!TextUtils.isEmpty(presetPhone)) {
            phoneEdit.setText(presetPhone);
        }
        if (!TextUtils.isEmpty(presetPost)) {
            postEdit.setText(presetPost);
        }

        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton("确定", new ConfirmClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this));
        return builder;
    }

    /**
     * Returns the trimmed name, so input of only spaces yields an empty string.
     */
    public String getName() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    /**
     * 增加联系人
     * 
     * @param activity
     * @param callback
     * @param title
     */
    public void showAdd(FragmentActivity activity, QueryCallback callback,
            String title) {
        // Title and callback must be stored before show, because configDialog reads title while
        // the dialog is being built.
        this.callback = callback;
        this.title = title;
        this.show((activity).getSupportFragmentManager(), "");

    }

    /**
     * 编辑联系人
     * 
     * @param activity
     * @param callback
     * @param title
     * @param name
     * @param phone
     * @param post
     */
    public void showEdit(FragmentActivity activity, QueryCallback callback,
            String title, String name, String phone, String post) {
        // Presets are stored before show for the same reason; configDialog copies them into the
        // fields.
        this.callback = callback;
        this.title = title;
        this.presetName = name;
        this.presetPhone = phone;
        this.presetPost = post;

        this.show(activity.getSupportFragmentManager(), "");
    }

    public String getPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        return phone;
    }

    public String getPost() {
        String post = postEdit.getText().toString().trim();
        if (TextUtils.isEmpty(post)) {
            post = "";
        }
        return post;
    }

    /**
     * Only a view with id btn_cancel is handled here, and it dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            dismiss();
            break;

        default:
            break;
        }

    }

}
