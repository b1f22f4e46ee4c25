package com.fs.xsgj.http;

/**
 * Thrown when a request cannot be signed.
 */
public class SignerException extends Exception {

	public SignerException(Throwable cause) {
		super(cause);
	}
}
