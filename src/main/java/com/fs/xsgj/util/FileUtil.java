package com.fs.xsgj.util;

import java.io.File;

public class FileUtil {

	/**
	 * Creates the folder at path with any missing parents.
	 */
	public static void createDir(String path) {
		new File(path).mkdirs();
	}
}
