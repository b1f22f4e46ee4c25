/*
 * Base for the custom chart views. It records the display size at construction and forwards each
 * onDraw to the subclass's drawChart, logging any exception rather than letting it escape the draw
 * pass.
 */
package com.fs.xsgj.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import org.xclcharts.common.SysinfoHelper;

@SuppressLint("NewApi")
public abstract class BaseChartView extends View {
	protected int screenWidth = 0;
	protected int screenHeight = 0;

	public BaseChartView(Context context) {
		super(context);
		initLayerType();
		// Runs inside super(context), so subclasses can use the screen size in their own
		// constructors.
		getScreenInfo();
	}

	// Switch to software rendering when the view is not hardware accelerated
	private void initLayerType() {
		SysinfoHelper detector = new SysinfoHelper();
		if (detector.supportHardwareAccelerated()) {
			if (!this.isHardwareAccelerated()) {
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

	private void getScreenInfo() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// These are whole-display pixels, not the view's measured size.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public abstract void drawChart(Canvas canvas);

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			drawChart(canvas);
		} catch (Exception e) {
			Log.e("GraphicalView", e.toString());
		}
	}
}
