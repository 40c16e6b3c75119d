package io.lanrara.profile.web.core.service.exception;

/**
 * Stops the login follow-up; the error type, when given, tells the processor where to send the
 * customer.
 */
public class CustomerLoginException extends RuntimeException {

    protected CustomerLoginErrorType errorType;

    public CustomerLoginException(String message) {
        super(message);
    }

    /**
     * The message is the type's English label.
     */
    public CustomerLoginException(CustomerLoginErrorType errorType) {
        super(errorType.getFriendlyType());
        this.errorType = errorType;
    }

    /**
     * Null when built from a message alone.
     */
    public CustomerLoginErrorType getErrorType() {
        return errorType;
    }
}
