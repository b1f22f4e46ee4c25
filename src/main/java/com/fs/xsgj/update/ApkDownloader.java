package com.fs.xsgj.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads url into dir/fileName on the calling thread and reports to the callback. The thread
 * count is taken for the callers, but the file comes in one stream.
 */
public class ApkDownloader {
	private final String url;
	private final File file;
	private final DownloadCallback callback;
	private volatile long fileSize;
	private volatile long downloadedSize;

	public ApkDownloader(String url, String dir, String fileName, int threadCount, DownloadCallback callback) {
		this.url = url;
		this.file = new File(dir, fileName);
		this.callback = callback;
	}

	public void download() {
		try {
			URLConnection connection = new URL(url).openConnection();
			fileSize = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
				downloadedSize += n;
			}
			out.close();
			in.close();
			callback.onSuccess(file);
		} catch (Exception e) {
			callback.onFailure(e, e.getMessage());
		}
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}
}
