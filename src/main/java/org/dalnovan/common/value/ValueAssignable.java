package org.dalnovan.common.value;

/**
 * A named value of type T.
 */
public interface ValueAssignable<T> {

    String getName();

    T getValue();
}
