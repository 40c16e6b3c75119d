package io.lanrara.common.exception.error;

/**
 * Marks the error enumerations of a module.
 */
public interface ErrorType {
}
