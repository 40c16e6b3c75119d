package org.dalnovan.profile.core.service.exception;

/**
 * Thrown when an address cannot be verified or no suggestions can be given for it.
 */
public class AddressVerificationException extends Exception {

    private static final long serialVersionUID = 1L;
}
