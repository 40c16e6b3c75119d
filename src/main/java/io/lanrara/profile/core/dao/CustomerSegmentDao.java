/*
 * Declares the segment reads: segment lists filtered by date window, inactivity or reward
 * eligibility, a version string for the segment table, and one segment's rule links.
 */
package io.lanrara.profile.core.dao;

import io.lanrara.common.util.type.SegmentFetchType;
import io.lanrara.profile.core.domain.CustomerSegment;
import io.lanrara.profile.core.domain.CustomerSegmentRuleXref;

import java.util.List;

public interface CustomerSegmentDao {
	
	List<CustomerSegment> getCustomerSegments(SegmentFetchType fetchType, Boolean rewardRateAble);
	
	String getLatestVersion();

	List<CustomerSegmentRuleXref> getCustomerSegmentRuleXrefs(Long id);
}
