/*
 * Drives an on-screen keyboard inside an activity whose layout must contain keyboard_view. The
 * constructor loads the qwerty and symbols layouts, attaches the qwerty one and registers a
 * listener. show and hide toggle the view, and toggleCase flips the qwerty letters between cases
 * in place.
 */
package com.fs.xsgj.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.fs.xsgj.R;

import java.util.List;

public class KeyboardHelper {
	
	Keyboard qwertyKeyboard;	
	Keyboard symbolsKeyboard;	
	
	public boolean shifted = false;
	public boolean capsLocked = false;
	
	KeyboardView keyboardView;
	
	EditText editText;
	
	/**
	 * Each call inverts capsLocked and rewrites only the keys whose label is a letter; the code
	 * moves by 32, the gap between ASCII cases, so 'a' (97) becomes 'A' (65) and back.
	 */
	final void toggleCase() {
		List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
		if (capsLocked) {
			capsLocked = false;
			
			//大写转小写
			
			for (Keyboard.Key key : keys) {
				if (key.label != null) {
					if (isLetter(key.label.toString())) {
						key.label  = key.label.toString().toLowerCase();
						key.codes[0] = key.codes[0] + 32; 
					}
				}
			}			
		} else {
			capsLocked = true;
			
			//小写转大写
			
			for (Keyboard.Key key : keys) {
				if (key.label != null) {
					if (isLetter(key.label.toString())) {
						key.label  = key.label.toString().toUpperCase();
						key.codes[0] = key.codes[0] - 32; 
					}
				}
			}
		}
	}
	
	private boolean isLetter(String str) {
		
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		// A label counts as a letter when its lower-cased text occurs in the alphabet string, so
		// "Q" matches at index 16 while "1" gives -1.
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		
		return false;
	}

	private Activity activity;
	private Context context;
	public KeyboardHelper(Activity mActivity, Context context, EditText editView) {
		this.activity = mActivity;		
		this.context = context;
		this.editText = editView;
		
		qwertyKeyboard = new Keyboard(context, R.xml.qwerty);
        symbolsKeyboard = new Keyboard(context, R.xml.symbols);
        
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        
        keyboardView.setKeyboard(qwertyKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyListener);
	}
	
	//键盘监听器
    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardActionHandler(this);

	public void show() {
		int visible = keyboardView.getVisibility();
		if (visible == View.GONE || visible == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
		int visible = keyboardView.getVisibility();
		if (visible == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
		}
	}

}
