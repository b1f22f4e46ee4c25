/*
 * Records the result of one client visit: a summary, an optional reminder date with its content,
 * and photos, all sent with the visit id taken from the launching intent. On save the checks run
 * in order: summary present, reminder date after now, reminder content present for a future date,
 * photo counts matching. A failed check shows an alert toast and sends nothing. A successful reply
 * sets preference flags and, when both reminder fields are filled, stores the reminder and starts
 * RemindService. It then clears the local client visits, returns result 1 and finishes.
 */
package com.fs.xsgj.activity.khbf.lsbf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.service.RemindService;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.DateTimePicker;
import com.fs.xsgj.view.PhotoUploadView;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

public class LsbfAddActivity extends BaseActivity implements ResponseCallback{
    private TextView remindDateText;
    /**
     * Replaced in initViews by the visitId of the intent's ClientInfo, and sent as the visit id of
     * the result.
     */
    private String visitRecordId = "";
    private PhotoUploadView photoUpload;
    private DateTimePicker remindDatePicker;
    private WordsEditText summaryInput, remindInput;

    private void initViews() {
        // The "result" extra must hold a ClientInfo. Its visitId ties the submitted result
        // to that visit.
        ClientInfo client = (ClientInfo) getIntent().getSerializableExtra("result");
        visitRecordId = client.visitId;
        TextView nameText = (TextView) findViewById(R.id.tv_client_name);
        nameText.setText(client.name);
        TextView timeText = (TextView) findViewById(R.id.tv_betweenTime);
        timeText.setText(AppUtils.formatBetweenTime(client.betweenTime));
        summaryInput = (WordsEditText) findViewById(R.id.et_summary);
        summaryInput.setTitleAndMax(R.string.form_text_visit_summary, getResources().getInteger(R.integer.edittext_max_count));
        // Type "1" fills the type and content rows from the client. Any other type hides both
        // rows.
        if ("1".equals(client.type)) { // 计划拜访
            ClearEditText typeText = (ClearEditText) findViewById(R.id.et_visit_type);
            typeText.setText("计划拜访");
            ClearEditText contentInput = (ClearEditText) findViewById(R.id.et_visit_content);
            contentInput.setText(client.content);
        } else {
            LinearLayout typeLayout = (LinearLayout) findViewById(R.id.llay_visit_type);
            typeLayout.setVisibility(View.GONE);
            LinearLayout contentLayout = (LinearLayout) findViewById(R.id.llay_visit_content);
            contentLayout.setVisibility(View.GONE);
        }
        remindInput = (WordsEditText) findViewById(R.id.et_remind_content);
        remindInput.setTitleAndMax(R.string.form_text_remind_content, getResources().getInteger(R.integer.edittext_max_count));
        remindDateText = (TextView) findViewById(R.id.tv_remind_date);
        // The picker writes into remindDateText. Save checks that text to decide whether a date
        // was chosen, while getDateTime supplies the value that is compared and sent.
        remindDatePicker = new DateTimePicker(this, remindDateText);
        photoUpload = (PhotoUploadView) findViewById(R.id.photoupload_zp);
        photoUpload.setPhotos(null, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 24 and 27 hand camera and gallery results to the photo view. Results that
        // are not OK are ignored.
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

    @Override
    public void setActionBarTitle() {
        super.getSupportActionBar().setTitle(R.string.activity_title_khbf_lsbf_add);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khbf_lsbf_add);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
                // The summary and remind content are used untrimmed, both for the emptiness checks
                // and in the request.
                String visitSummary = new StringBuilder().append(summaryInput.getText().toString()).toString();
                String remindDate = remindDatePicker.getDateTime();
                String remindContent = new StringBuilder().append(remindInput.getText().toString()).toString();
                if (!TextUtils.isEmpty(visitSummary)) {
                    if (!TextUtils.isEmpty(remindDateText.getText().toString())) {
                        // A chosen reminder date must be after the current time. Otherwise save
                        // stops here with an alert and returns without posting.
                        if (!remindDatePicker.isAfterNow(remindDatePicker.getDateTime())) {
                            ToastHelper.getInstance().showAlertToast(this, "提醒日期不能小于当前日期");
                            return super.onOptionsItemSelected(item);
                        }
                    }
                    // Content is required only when a date is set and lies after now. With no
                    // date, the content is optional and is sent as typed.
                    if (!TextUtils.isEmpty(remindDateText.getText().toString())) {
                        if (remindDatePicker.isAfterNow(remindDatePicker.getDateTime())) {
                            if (TextUtils.isEmpty(remindContent)) {
                                ToastHelper.getInstance().showAlertToast(this, "请输入提醒内容");
                                return super.onOptionsItemSelected(item);
                            }
                        }
                    }
                    // Posting goes ahead only when getTotalSize equals the size of getPhotos.
                    // Otherwise the image-upload toast is shown.
                    if (photoUpload.getTotalSize() == photoUpload.getPhotos().size()) {
                        com.loopj.android.http.RequestParams params = new RequestParams(this).buildVisitResult(visitRecordId, visitSummary, photoUpload.getPhotoPaths(), "", remindDate, remindContent);
                        // Request code 1 with the dialog flag set to true. onResponseFailure is
                        // empty, so a failed post leaves the form as it was.
                        HttpUtils.postWithDialogCallback(this, ApiUrls.addVisit2Url, params, this, 1, true);
                    } else {
                        ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_img_upload);
                    }
                } else {
                    ToastHelper.getInstance().showAlertToast(this, R.string.toast_text_visit_summary);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponseFailure(int requestCode, Object obj) {

    }

    @Override
    public void onResponseSuccess(int requestCode, JSONObject response, Object obj) {
        // All three flags are set to true on each successful save, whether or not a reminder was
        // added.
        AppPrefs.getInstance(LsbfAddActivity.this).putBoolean("isVisitClient", true);
        AppPrefs.getInstance(LsbfAddActivity.this).putBoolean("isVisitClientMy", true);
        AppPrefs.getInstance(LsbfAddActivity.this).putBoolean("isVisitClientMap", true);
        // The reminder is set up only when both date and content are non-empty now. The values are
        // read again from the views, not taken from the request.
        if (!TextUtils.isEmpty(remindDatePicker.getDateTime()) && !TextUtils.isEmpty(remindInput.getText().toString())) {
            AppPrefs.getInstance(this).putSecureString("remindTime", remindDatePicker.getDateTime());
            AppPrefs.getInstance(this).putSecureString("remindContent", remindInput.getText().toString());
            // The toast shows the span from the current time to the reminder, with ":00" appended
            // to the picker value before getTimeSpan is called.
            ToastHelper.getInstance().showConfirmToast(this, "添加客户拜访成功，日程提醒已设置为" + AppUtils.getTimeSpan(AppUtils.getCurrentTime(), new StringBuilder().append(remindDatePicker.getDateTime()).append(":00").toString()) + "后");
            AppPrefs.getInstance(this).putBoolean("isRefreshBulletin", true);
            // The service is started only after the reminder time and content have been stored in
            // preferences.
            startService(new Intent(this, RemindService.class));
        } else {
            ToastHelper.getInstance().showConfirmToast(this, "添加客户拜访成功");
        }
        new DbUpdater(this).clearClientVisits();
        // Result code 1 is returned to the caller after the cached client visits are cleared.
        setResult(1);
        finish();
    }

}
