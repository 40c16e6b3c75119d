package io.lanrara.common.util.type;

/**
 * Which customer segments a fetch returns.
 */
public enum SegmentFetchType {
    ACTIVE,
    OUTDATED,
    INACTIVE
}
