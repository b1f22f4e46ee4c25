package com.fs.xsgj.util;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

/**
 * Types the keys of the helper's keyboard into its EditText at the cursor. Shift flips the letter
 * case, delete removes the character before the cursor, the mode key switches between the qwerty
 * and symbols keyboards, and done hides the keyboard.
 */
class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
	final KeyboardHelper helper;

	KeyboardActionHandler(KeyboardHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Editable editable = helper.editText.getText();
		int start = helper.editText.getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_DONE) {
			helper.hide();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (start > 0) {
				editable.delete(start - 1, start);
			}
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			helper.toggleCase();
			helper.keyboardView.invalidateAllKeys();
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
			if (helper.keyboardView.getKeyboard() == helper.qwertyKeyboard) {
				helper.keyboardView.setKeyboard(helper.symbolsKeyboard);
			} else {
				helper.keyboardView.setKeyboard(helper.qwertyKeyboard);
			}
		} else {
			editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
		}
	}

	@Override
	public void onText(CharSequence text) {
		Editable editable = helper.editText.getText();
		editable.insert(Math.max(helper.editText.getSelectionStart(), 0), text);
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
