package io.lanrara.common.presentation.client;

/**
 * Admin metadata: how admin users may change a field.
 */
public enum ModifiableType {
    /** No restriction. */
    ALL,
    /** Only adding the link, not changing or removing it. */
    ADD_ONLY
}
