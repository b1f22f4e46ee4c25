/*
 * Text input with a title and a live count of the characters left. setTitleAndMax must be called
 * before the user types: maxCount starts at 0, and afterTextChanged cuts the text down to
 * maxCount. The count shown is maxCount minus the length of the trimmed text.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;

public class WordsEditText extends LinearLayout implements TextWatcher {
	
	private TextView titleView;
	private TextView countView;
	private ClearEditText editText;
	private int maxCount;
	
	public WordsEditText(Context context,AttributeSet set) {
		super(context, set);
		LayoutInflater.from(context).inflate(R.layout.custom_words_edittext_view, this,true);
		
		titleView = (TextView)this.findViewById(R.id.tv_title);
		countView = (TextView)this.findViewById(R.id.tv_count);
		
		editText = (ClearEditText)this.findViewById(R.id.et_content);
		editText.addTextChangedListener(this);
		// Puts the cursor after any text the layout already holds.
		editText.setSelection(editText.length());
	}
	
	private void updateCount(){
		// Leading and trailing spaces are not counted, so with max 10 the text " ab " shows 8.
		countView.setText(String.valueOf(maxCount - editText.getText().toString().trim().length()));
	}
	
	public String getText(){
		String text = editText.getText().toString().trim();
		return TextUtils.isEmpty(text)?"":text;
	}
	
	public void setTitleAndMax(int title,int max){
		titleView.setText(title);
		maxCount = max;
		// Resets the count to the full max without looking at the current text.
		countView.setText(maxCount+"");
	}
	
	public void setText(String text){
		editText.setText(text);
	}
	

	@Override
	public void afterTextChanged(Editable s) {
		int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        
        // Detached so the deletions below do not call this method again.
        editText.removeTextChangedListener(this);
        // Deletes characters before the cursor until the limit holds. With max 10, pasting 12
        // characters at the end removes the last 2. With the cursor at the start, as after
        // setText, the characters at the end go.
        while (s.toString().length() > maxCount) {
            if (selectionStart == 0) {
                selectionStart = selectionEnd = s.length();
            }
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        // Moves the cursor back to where the deleted run ended before the listener is attached
        // again.
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
        
        updateCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}
}
