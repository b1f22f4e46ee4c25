package com.fs.xsgj.util;

import android.icu.text.Transliterator;

/**
 * 汉字转换成拼音："张三" gives "zhang san"; text in Latin letters stays as it is.
 */
public class PinyinUtil {
	private static PinyinUtil instance;
	private Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized PinyinUtil getInstance() {
		if (instance == null) {
			instance = new PinyinUtil();
		}
		return instance;
	}

	public String getPinyin(String text) {
		return transliterator.transliterate(text);
	}
}
