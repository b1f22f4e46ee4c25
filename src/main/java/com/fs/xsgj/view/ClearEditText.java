/*
 * EditText that shows the platform delete icon as its right compound drawable while it is focused
 * and non-empty, and clears its text when a touch is released over that icon. onFocusChange and
 * onTextChanged both recompute whether the icon is visible. The hasFocus field carries the focus
 * state into onTextChanged.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Title: ClearEditText
 * Description:
 * 带清除功能的编辑框
 */
public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {
    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_delete);
        // The bounds have to be set here because setCompoundDrawables draws each drawable with its
        // own bounds rather than its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setOnFocusChangeListener(this);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right slot, index 2.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //设置是否显示文本框后面的小圆
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // The icon zone runs from the width minus the total right padding, which includes
                // the drawable, to the width minus the plain right padding. For example, a width
                // of 400, total right padding of 60 and right padding of 10 give x in (340, 390).
                // The vertical position is ignored.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < (getWidth() - getPaddingRight()));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
