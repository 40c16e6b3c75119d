package org.dalnovan.common.copy;

/**
 * An entity that can copy itself; the copy is of type T.
 */
public interface MultiTenantCloneable<T> {

    T clone();
}
