package io.lanrara.profile.web.core.service.exception;

import io.lanrara.common.util.EnumTypeUtil;

/**
 * Stops the login follow-up; the error type tells the processor where to send the customer. The
 * message is the type's code, so an exception built again from the message of another keeps the
 * type, as the processor does with the throwable a login handler leaves.
 */
public class CustomerLoginException extends RuntimeException {

    protected CustomerLoginErrorType errorType;

    /**
     * The error type is the one whose code is the message, if any.
     */
    public CustomerLoginException(String message) {
        super(message);
        this.errorType = EnumTypeUtil.getEnumType(CustomerLoginErrorType.class, message);
    }

    public CustomerLoginException(CustomerLoginErrorType errorType) {
        super(errorType.getType());
        this.errorType = errorType;
    }

    /**
     * Null when the message is no error type's code.
     */
    public CustomerLoginErrorType getErrorType() {
        return errorType;
    }
}
