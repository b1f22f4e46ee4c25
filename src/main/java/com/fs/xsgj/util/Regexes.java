package com.fs.xsgj.util;

/**
 * Address book search keys: the start of a mobile number, and a short number.
 */
public class Regexes {
	public static final String PHONE = "1\\d{2,10}";
	public static final String SHORT_PHONE = "\\d{1,6}";
}
