/*
 * A Serializable pair of public text fields, key and value, both null until assigned.
 */
package com.fs.xsgj.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
}
