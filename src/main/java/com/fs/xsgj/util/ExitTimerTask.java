/*
 * Clears the pending-exit flag when run, so a later BACK press starts over.
 */
package com.fs.xsgj.util;

import java.util.TimerTask;

class ExitTimerTask extends TimerTask {
	final ExitAppUtils exitUtils;

	ExitTimerTask(ExitAppUtils exitUtils) {
		this.exitUtils = exitUtils;
	}

	@Override
	public void run() {
		exitUtils.exitPending = false;
	}
}
