/*
 * Collects a feedback text and posts it to the server. The save item in the action bar triggers
 * onOptionsItemSelected, which checks the trimmed text and either shows an alert toast or sends it
 * through HttpUtils with this activity as callback. onResponseSuccess then shows a confirmation
 * and closes the screen. A failed response leaves the screen open with the text still in place.
 */
package com.fs.xsgj.activity.more;

import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.WordsEditText;

import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements ResponseCallback {

    /**
     * Set up in initViews, so it is null until onCreate has run.
     */
    private WordsEditText feedbackEdit;// 内容输入框

    // 初始化控件
    private void initViews() {
        feedbackEdit = (WordsEditText) findViewById(R.id.et_feedback);
        // The maximum character count comes from an integer resource rather than a constant, so it
        // is changed in resources.
        feedbackEdit.setTitleAndMax(R.string.form_text_feedback, getResources()
                .getInteger(R.integer.edittext_max_count));
    }

    @Override
    public void setActionBarTitle() {
        getSupportActionBar().setTitle(R.string.activity_title_more_feedback);

    }

    @Override
    public void onResponseFailure(int requestType, Object httpResponse) {

    }

    @Override
    public void onResponseSuccess(int requestType, JSONObject jsonObject,
            Object httpResponse) {
        ToastHelper.getInstance().showConfirmToast(this,
                R.string.toast_text_feedback_success);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_feedback);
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
            String feedback = feedbackEdit.getText().toString().trim();
            // Trimming first means input of only spaces counts as empty and gets the alert toast
            // instead of a request.
            if (!TextUtils.isEmpty(feedback)) {
                com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(
                        this).buildFeedback(feedback);
                // The request type is 1, the only request this screen sends, so onResponseSuccess does
                // not check requestType.
                HttpUtils.postWithDialogCallback(this, ApiUrls.addProposalUrl,
                        params, this, 1, true);
            } else {
                ToastHelper.getInstance().showAlertToast(this,
                        R.string.toast_text_feedback);
            }
            break;

        default:
            break;
        }

        // The item is passed on to the base class as well, whichever branch ran.
        return super.onOptionsItemSelected(item);
    }

}
