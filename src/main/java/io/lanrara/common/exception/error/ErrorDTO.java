package io.lanrara.common.exception.error;

import java.io.Serializable;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * An error for a response or a log, described by the throwable's full stack trace.
 */
public class ErrorDTO implements Serializable {

    protected String detailMessage;

    public ErrorDTO(Throwable throwable) {
        this.detailMessage = ExceptionUtils.getStackTrace(throwable);
    }

    /**
     * The stack trace, causes included.
     */
    public String getDetailMessage() {
        return detailMessage;
    }
}
