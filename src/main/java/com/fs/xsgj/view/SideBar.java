/*
 * Draws the 27 labels in equal horizontal bands and maps a touch's y position to a band.
 * setTextView must be called before any touch, because onTouchEvent uses the text view without a
 * null check, while the listener is optional. The popup letter shows on down and move and hides on
 * up or cancel.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A–Z and "#" column beside the address book. While touched it shows the letter under the
 * finger in the text view and reports it to the listener.
 */
public class SideBar extends View {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private StringResultCallback listener;
	private TextView textView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet set) {
		super(context, set);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(0xFF757575);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnLetterChangedListener(StringResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each band is the height divided by 27. Each letter's baseline sits at the bottom of its
		// band and is centred horizontally.
		float height = (float) getHeight() / LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			String letter = LETTERS.substring(i, i + 1);
			canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2, height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, at a height of 540 a y of 100 gives 100*27/540 = 5, which is "F". A y just
		// above the top truncates toward zero and gives 0, which is "A".
		int index = (int) (event.getY() * LETTERS.length() / getHeight());
		// Up and cancel hide the letter whatever the index is.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			textView.setVisibility(View.INVISIBLE);
		} else if (index >= 0 && index < LETTERS.length()) {
			textView.setText(LETTERS.substring(index, index + 1));
			textView.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onResult(LETTERS.substring(index, index + 1));
			}
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
