package org.dalnovan.common.extension;

/**
 * What a handler did with a call: NOT_HANDLED and HANDLED_CONTINUE let the next handler run,
 * HANDLED_STOP ends the chain, HANDLED ends it unless the manager continues on handled.
 */
public enum ExtensionResultStatusType {
    NOT_HANDLED,
    HANDLED,
    HANDLED_CONTINUE,
    HANDLED_STOP
}
