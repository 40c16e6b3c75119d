/*
 * Persistence contract for customer segments: filtered segment lists, a version string summarising
 * all segments, and the rule cross-references of one segment.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.util.type.SegmentFetchType;

import java.util.List;

import org.dalnovan.profile.core.domain.CustomerSegment;
import org.dalnovan.profile.core.domain.CustomerSegmentRuleXref;

public interface CustomerSegmentDao {

    List<CustomerSegment> getCustomerSegments(final SegmentFetchType fetchType, final Boolean rewardRateAble);

    String getLatestVersion();

    List<CustomerSegmentRuleXref> getCustomerSegmentRuleXrefs(final Long segmentId);
}
