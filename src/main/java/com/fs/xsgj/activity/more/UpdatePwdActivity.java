/*
 * Changes the account password. The save item runs a chain of checks in onOptionsItemSelected.
 * Only when every check passes are the old and new passwords posted through HttpUtils with this
 * activity as callback. On success the stored login password is blanked and LoginActivity is
 * started with an "isExit" flag before this screen finishes, so the user signs in again.
 */
package com.fs.xsgj.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.activity.login.LoginActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.ClearEditText;

import org.json.JSONObject;

/**
 * 更新密码
 * 
 */
public class UpdatePwdActivity extends BaseActivity implements ResponseCallback {
    /**
     * The three fields are read only when save is tapped; nothing is checked while typing.
     */
    private ClearEditText oldPwdEdit;// 旧密码
    private ClearEditText newPwdEdit;// 新密码
    private ClearEditText surePwdEdit;// 确认密码

    // 初始化控件
    private void initViews() {
        oldPwdEdit = (ClearEditText) findViewById(R.id.et_old_pwd);
        newPwdEdit = (ClearEditText) findViewById(R.id.et_new_pwd);
        surePwdEdit = (ClearEditText) findViewById(R.id.et_sure_pwd);
    }

    @Override
    public void setActionBarTitle() {
        getSupportActionBar().setTitle(R.string.activity_title_more_update);
    }

    @Override
    public void onResponseFailure(int requestType, Object httpResponse) {

    }

    @Override
    public void onResponseSuccess(int requestType, JSONObject jsonObject,
            Object httpResponse) {
        // 更新密码成功后，退回登录界面重新登录
        ToastHelper.getInstance().showConfirmToast(this,
                R.string.toast_text_update_pwd);
        // 清除旧的密码
        AppPrefs.getInstance(this).putSecureString("loginPwd", "");
        // 跳转到登录界面
        Intent intent = new Intent(UpdatePwdActivity.this, LoginActivity.class);
        intent.putExtra("isExit", true);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the login screen does
        // not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_update_pwd);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.ab_save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_save:
            // All three inputs are trimmed, so leading or trailing spaces are never part of a
            // compared or sent password.
            String oldPwd = oldPwdEdit.getText().toString().trim();
            String newPwd = newPwdEdit.getText().toString().trim();
            String surePwd = surePwdEdit.getText().toString().trim();
            // Checks run in the order old, new, confirm, then match, and stop at the first failure
            // with its own alert toast. For example, a filled old and new field with an empty
            // confirm field shows the confirm prompt and sends nothing.
            if (!TextUtils.isEmpty(oldPwd)) {
                if (!TextUtils.isEmpty(newPwd)) {
                    if (!TextUtils.isEmpty(surePwd)) {
                        // Only new and confirm are compared here; the old password goes into the
                        // request as typed.
                        if (newPwd.equals(surePwd)) {
                            // The confirm value is not sent, since after the match check it adds
                            // nothing.
                            com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(this)
                                    .buildChangePassword(oldPwd, newPwd);
                            HttpUtils.postWithDialogCallback(this,
                                    ApiUrls.updateOperatorPasswordUrl, params,
                                    this, 1, true);
                        } else {
                            ToastHelper.getInstance().showAlertToast(this,
                                    R.string.toast_text_sure_pwd_error);
                        }
                    } else {
                        ToastHelper.getInstance().showAlertToast(this,
                                R.string.toast_text_sure_pwd);
                    }
                } else {
                    ToastHelper.getInstance().showAlertToast(this,
                            R.string.toast_text_new_pwd);
                }
            } else {
                ToastHelper.getInstance().showAlertToast(this,
                        R.string.toast_text_old_pwd);
            }
            break;

        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

}
