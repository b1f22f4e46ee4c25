/*
 * Gates Android logging behind isLoggable, which returns false for every level, so info and error
 * write nothing.
 */
package com.fs.xsgj.util;

import android.util.Log;

public class LogUtils {

    public static void info(String tagName, String text) {
        if (isLoggable(Log.INFO))
            Log.i(tagName, text);
    }

    public static boolean isLoggable(int flag){
    	return false;
    }
    
    public static void error(String tagName, String text) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tagName, text);
        }
    }
}
