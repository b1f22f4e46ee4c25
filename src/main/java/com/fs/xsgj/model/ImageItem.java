/*
 * Mutable bean for one photo entry: every field starts at its Java default (null, 0 or false) and
 * changes only through its setter. The bitmap is held by reference, so the item keeps its decoded
 * picture reachable for as long as the item itself is referenced.
 */
package com.fs.xsgj.model;

import android.graphics.Bitmap;

/**
 * A photo: name is its path, fileName its upload status text, note the imgId the server returned.
 */
public class ImageItem {
	private String name;
	/**
	 * A plain int with no range check; it stays 0 until setIndex is called.
	 */
	private int index;
	private Bitmap bitmap;
	/**
	 * Starts false, so a new item is unselected.
	 */
	private boolean checked;
	private String fileName;
	private int count;
	private String note;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUrl() {
		return url;
	}
}
