/*
 * Describes one file part of a multipart form: the file, its form field name, its file name and
 * its content type.
 */
package com.fs.xsgj.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FormPart {

    private String fileName;

    private String formName;

    /**
     * Kept when the constructor receives a null content type.
     */
    private String contentType = "application/octet-stream";

    private InputStream stream;

    private byte[] content;

    private File file;

    public FormPart(File file, String formName, String contentType) {
	fileName = file.getName();
	this.formName = formName;
	this.file = file;
	try {
	    // The stream is opened at construction; if the file is missing, the stack trace is printed
	    // and getStream returns null.
	    this.stream = new FileInputStream(file);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	if (contentType != null) {
	    this.contentType = contentType;
	}
    }

    public File getFile() {
	return file;
    }

    public InputStream getStream() {
	return stream;
    }

    public byte[] getContent() {
	return content;
    }

    public String getFileName() {
	return fileName;
    }

    public String getFormName() {
	return formName;
    }

    public String getContentType() {
	return contentType;
    }
}
