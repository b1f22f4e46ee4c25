package com.fs.xsgj.http;

public class ServiceException extends Exception {

    /**
     * Protected, so an instance without message or cause can be created only from this package or
     * a subclass.
     */
    protected ServiceException() {
        super();
    }

    /**
     * Creates a new ServiceException with the specified message and cause
     * exception.
     *
     * @param message
     *            The String message describing the exception.
     * @param cause
     *            The cause of this exception.
     */
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new ServiceException with the specified cause exception.
     *
     * @param cause
     *            The cause of this exception.
     */
    public ServiceException(Throwable cause) {
        super(cause);
    }
}
