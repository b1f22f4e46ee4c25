/*
 * Creates a client from a name, a region picked in a dialog, an address from the location view,
 * contacts, a remark and photos. Save checks the name, region, address, contact list and photo
 * counts in that order, then posts with request code 1. The reply's cid is kept, and a confirm
 * dialog asks whether to start a visit now. Confirming posts a start-visit request with code 2,
 * which finishes the form on both success and failure. Cancelling returns result 3 and finishes.
 */
package com.fs.xsgj.activity.khgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.AreaSelectDialog;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.ClientAddressView;
import com.fs.xsgj.view.ClientContactSelectView;
import com.fs.xsgj.view.PhotoUploadView;
import com.fs.xsgj.view.WordsEditText;
import com.fs.xsgj.view.dialog.ConfirmDialog;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.List;

import org.json.JSONObject;

public class KhglAddActivity extends BaseActivity implements ResponseCallback, QueryCallback {

    /**
     * Taken from the cid of the save reply and sent by onConfirm to start the visit, so it is set
     * only after a code-1 success.
     */
    private String clientId;
    private ClearEditText nameInput;
    private PhotoUploadView photoUpload;
    private WordsEditText remarkInput;
    private AreaSelectDialog areaSelector;
    private ClientAddressView addressView;
    private ClientContactSelectView contactView;

    private void initViews() {
        TextView regionText = (TextView) findViewById(R.id.tv_belong_area);
        // The dialog writes the chosen region into regionText. Save reads the id through
        // getRegionId, and an empty id blocks saving.
        areaSelector = new AreaSelectDialog(this, regionText);
        nameInput = (ClearEditText) findViewById(R.id.et_client_name);
        contactView = (ClientContactSelectView) findViewById(R.id.contact_view);
        addressView = (ClientAddressView) findViewById(R.id.location_info);
        remarkInput = (WordsEditText) findViewById(R.id.et_remark_info);
        remarkInput.setTitleAndMax(R.string.form_text_remark, getResources().getInteger(R.integer.edittext_max_count));
        photoUpload = (PhotoUploadView) findViewById(R.id.photoupload_zp);
        photoUpload.setPhotos(null, true);
        addressView.setAddress(null);
    }

    @Override
    public void setActionBarTitle() {
        super.getSupportActionBar().setTitle(R.string.activity_title_khgl_add);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khgl_add);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The address view's location updates are stopped once the activity is destroyed.
        addressView.stopLocation();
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
                // The name and remark are trimmed, so blank input counts as empty.
                String clientName = nameInput.getText().toString().trim(); // 客户名称
                String address = addressView.getAddressText(); // 联系地址
                String regionId = areaSelector.getRegionId(); // 归属区域
                String remarks = remarkInput.getText().toString().trim(); // 备注
                List contacts = contactView.getContacts(); // 联系人列表
                if (!TextUtils.isEmpty(clientName)) {
                    if (!TextUtils.isEmpty(regionId)) {
                        if (!TextUtils.isEmpty(address)) {
                            // Only a null list blocks saving. An empty contact list passes this
                            // check.
                            if (contacts != null) {
                                // Posting requires getTotalSize to equal the size of getPhotos.
                                // Otherwise the image-upload toast is shown.
                                if (photoUpload.getTotalSize() == photoUpload.getPhotos().size()) {
                                    // 保存客户信息
                                    com.loopj.android.http.RequestParams params = new RequestParams(this).buildAddCustomer(clientName, regionId, remarks, String.valueOf(addressView.getLongitude()), String.valueOf(addressView.getLatitude()), address, String.valueOf(addressView.getLocationType()), contacts, photoUpload.getPhotoPaths());
                                    HttpUtils.postWithDialogCallback(this, ApiUrls.addCustomerUrl, params, this, 1, true);
                                } else {
                                    ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_img_upload);
                                }
                            } else {
                                ToastHelper.getInstance().showAlertToast(this, "请添加客户联系人");
                            }
                        } else {
                            ToastHelper.getInstance().showAlertToast(this, "请刷新联系地址或者手动输入");
                        }
                    } else {
                        ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_area_select);
                    }
                } else {
                    ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_client);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponseFailure(int requestCode, Object obj) {
        // Only a failed start-visit request (code 2) closes the form. A failed save leaves it open
        // for another try.
        if (requestCode == 2) {
            finish();
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
        if (requestCode == 1) { // 保存
            ResponseParser parser = new ResponseParser(response);
            clientId = parser.getString("cid");
            // The flag is set on a successful save before the dialog appears, so it is set even if
            // the user then cancels.
            AppPrefs.getInstance(KhglAddActivity.this).putBoolean("isVisitClientMap", true);
            // 弹出确认框
            ConfirmDialog confirmDialog = new ConfirmDialog();
            // Dialog request code 0 links the user's choice back to onConfirm and onCancel.
            confirmDialog.showConfirm(this, this, getResources().getString(R.string.dialog_title_prompt_info), "添加客户信息成功！是否直接开始拜访？", 0, 0);
        } else if (requestCode == 2) { // 拜访
            ToastHelper.getInstance().showAlertToast(this, "开始拜访成功");
            AppPrefs.getInstance(KhglAddActivity.this).putBoolean("isVisitClientMap", true);
            finish();
        }
    }

    @Override
    public void onConfirm(int requestCode) {
        if (requestCode == 0) { // 确认开始拜访
            // The second argument is sent empty. clientId comes from the earlier save reply.
            com.loopj.android.http.RequestParams params = new RequestParams(this).buildVisitDetail(clientId, "");
            HttpUtils.postWithDialogCallback(this, ApiUrls.startVisitUrl, params, this, 2, true);
        }
    }

    @Override
    public void onCancel(int requestCode) {
        if (requestCode == 0) { // 取消开始拜访
            setResult(3);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 24:
                    photoUpload.handleCameraResult(data);
                    break;
                case 27:
                    photoUpload.handleGalleryResult(data);
                    break;
            }
        }
    }

}
