/*
 * Shows the user's profile and lets it be edited and saved. The profile arrives as a JSON string
 * in the "result" intent extra, and fillData copies each field into both a read-only TextView and
 * a matching ClearEditText. One action bar item does two jobs. The first tap swaps the views into
 * edit mode and, through onPrepareOptionsMenu, relabels the item to save; later taps post the
 * edited fields. A successful update shows a toast and closes the screen.
 */
package com.fs.xsgj.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.ClearEditText;

import org.json.JSONObject;

/**
 * 个人信息
 * 
 */
public class PersonInfoActivity extends BaseActivity implements
        ResponseCallback {
    /**
     * Stays true once set, since nothing in this class switches back to view mode; after a failed
     * save the next tap on the item sends again.
     */
    private boolean editMode = false;

    private TextView accountView;
    private TextView nameView;
    private TextView sexView;
    private TextView phoneView;
    private TextView mailView;
    private TextView zipView;
    private TextView addressView;

    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText mailEdit;
    private ClearEditText zipEdit;
    private ClearEditText addressEdit;

    /**
     * Kept from the parsed profile and sent back unchanged on save, since there is no edit field
     * for it.
     */
    private String sex;

    // 初始化控件
    private void initViews() {
        accountView = (TextView) findViewById(R.id.tv_person_account);
        nameView = (TextView) findViewById(R.id.tv_person_name);
        sexView = (TextView) findViewById(R.id.tv_person_sex);
        phoneView = (TextView) findViewById(R.id.tv_person_phone);
        mailView = (TextView) findViewById(R.id.tv_person_mail);
        zipView = (TextView) findViewById(R.id.tv_person_zip);
        addressView = (TextView) findViewById(R.id.tv_person_address);

        nameEdit = (ClearEditText) findViewById(R.id.et_person_name);
        phoneEdit = (ClearEditText) findViewById(R.id.et_person_phone);
        mailEdit = (ClearEditText) findViewById(R.id.et_person_mail);
        zipEdit = (ClearEditText) findViewById(R.id.et_person_zip);
        addressEdit = (ClearEditText) findViewById(R.id.et_person_address);

        // Must run after every view above is found, since fillData writes into all of them.
        fillData();
    }

    private void fillData() {
        // 获取界面传递的参数
        String result = getIntent().getStringExtra("result");
        ResponseParser parser = new ResponseParser(result);
        sex = parser.getString("sex");

        accountView.setText(parser.getString("userName"));
        nameView.setText(parser.getString("fullName"));
        sexView.setText(sex);
        phoneView.setText(parser.getString("telphone"));
        mailView.setText(parser.getString("email"));
        zipView.setText(parser.getString("postCode"));
        addressView.setText(parser.getString("address"));

        // The same keys fill both the TextViews and the edit fields, so both start with identical
        // values.
        nameEdit.setText(parser.getString("fullName"));
        phoneEdit.setText(parser.getString("telphone"));
        mailEdit.setText(parser.getString("email"));
        zipEdit.setText(parser.getString("postCode"));
        addressEdit.setText(parser.getString("address"));
    }

    // 切换到编辑模式
    private void switchToEditMode() {
        // The name stays shown as plain text while its edit field is hidden, so the saved name is
        // whatever fillData put into nameEdit; phone, mail, zip and address switch to their edit
        // fields.
        nameView.setVisibility(View.VISIBLE);
        phoneView.setVisibility(View.GONE);
        mailView.setVisibility(View.GONE);
        zipView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);

        nameEdit.setVisibility(View.GONE);
        phoneEdit.setVisibility(View.VISIBLE);
        mailEdit.setVisibility(View.VISIBLE);
        zipEdit.setVisibility(View.VISIBLE);
        addressEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActionBarTitle() {
        getSupportActionBar().setTitle(R.string.activity_title_more_person);
    }

    @Override
    public void onResponseFailure(int requestType, Object httpResponse) {

    }

    @Override
    public void onResponseSuccess(int requestType, JSONObject jsonObject,
            Object httpResponse) {
        ToastHelper.getInstance().showConfirmToast(this,
                R.string.toast_text_update_person);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_person_info);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.ab_edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_edit:
            if (!editMode) {
                // 设置成可编辑
                switchToEditMode();
                editMode = true;
                // Invalidating the menu makes onPrepareOptionsMenu run again, which relabels the
                // same item from edit to save.
                invalidateOptionsMenu();
            } else {
                // Every field is read, including ones left untouched, so the request carries the
                // full profile rather than only the changes.
                String name = nameEdit.getText().toString().trim() + "";
                String phone = phoneEdit.getText().toString().trim() + "";
                String mail = mailEdit.getText().toString().trim() + "";
                String zip = zipEdit.getText().toString().trim() + "";
                String address = addressEdit.getText().toString().trim() + "";

                // The account name has no edit field and is not part of the update.
                com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(this)
                        .buildUpdateProfile(name, sex, phone, mail, zip,
                                address);
                HttpUtils.postWithDialogCallback(this,
                        ApiUrls.updateOperatorByUidUrl, params, this, 1, true);
            }
            break;

        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        String title;
        // The item id stays the same and only its title follows editMode, so onOptionsItemSelected
        // tells edit from save by the flag, not by the item.
        if (editMode) {
            title = getResources().getString(R.string.action_bar_save);
        } else {
            title = getResources().getString(R.string.action_bar_edit);
        }
        menu.findItem(R.id.action_edit).setTitle(title);
        return super.onPrepareOptionsMenu(menu);
    }
}
