package org.dalnovan.common.presentation;

/**
 * Admin metadata: overrides whether a field is required.
 */
public enum RequiredOverride {
    /** The field's own rule applies. */
    IGNORED,
    REQUIRED
}
