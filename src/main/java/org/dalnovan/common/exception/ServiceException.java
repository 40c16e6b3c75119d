package org.dalnovan.common.exception;

/**
 * A checked failure of a service operation; the message is usually a message key.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
