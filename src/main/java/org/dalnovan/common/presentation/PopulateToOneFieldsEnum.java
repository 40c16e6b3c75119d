package org.dalnovan.common.presentation;

/**
 * Admin metadata: whether the fields of to-one relations are shown with the entity's own.
 */
public enum PopulateToOneFieldsEnum {
    NOT_SPECIFIED,
    TRUE,
    FALSE
}
