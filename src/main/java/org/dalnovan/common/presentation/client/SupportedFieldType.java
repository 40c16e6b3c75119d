package org.dalnovan.common.presentation.client;

/**
 * Admin metadata: the editor a field gets.
 */
public enum SupportedFieldType {
    /** Derived from the field's Java type. */
    UNKNOWN,
    MONEY,
    BROADLEAF_ENUMERATION,
    HTML_BASIC,
    RULE_SIMPLE
}
