/*
 * Shows the about screen. onCreate inflates the layout and calls initViews, which turns the
 * website text into a tappable link. initViews also makes this activity the click listener of the
 * phone number view, so a tap on that number reaches onClick and starts a call.
 */
package com.fs.xsgj.activity.more;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.BaseActivity;
import com.fs.xsgj.util.AppUtils;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    // 初始化控件
    private void initViews() {
        // 设置网站地址
        TextView textView = (TextView) findViewById(R.id.tv_company_website);
        // The link is only built when the layout already holds some website text; an empty view is
        // left as it is.
        String text = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(getResources()
                    .getString(R.string.internet_site));
            spannableString.setSpan(new URLSpan(getResources().getString(
                    R.string.internet_site)), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            // Without LinkMovementMethod the URLSpan is drawn, but taps on it do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // 设置联系电话
        textView = (TextView) findViewById(R.id.tv_telphone_num);
        textView.setOnClickListener(this);
    }

    @Override
    public void setActionBarTitle() {
        getSupportActionBar().setTitle(R.string.activity_title_more_about);
    }

    // 控件点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the phone number view is registered with this listener, so any other id falls
        // through to default.
        case R.id.tv_telphone_num:
            AppUtils.callPhone(this, "4000000000");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_about);
        initViews();
    }

}
