package org.dalnovan.common.web.exception;

/**
 * Thrown by a request processor that has already answered the request (e.g. with a redirect):
 * the rest of the filter chain must not run. {@link org.dalnovan.common.web.BroadleafRequestFilter}
 * catches it and ends the request.
 */
public class HaltFilterChainException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HaltFilterChainException(String message) {
        super(message);
    }

}
