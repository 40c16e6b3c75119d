package org.dalnovan.common.presentation.client;

/**
 * Admin metadata: where a field is shown.
 */
public enum VisibilityEnum {
    VISIBLE_ALL,
    HIDDEN_ALL
}
