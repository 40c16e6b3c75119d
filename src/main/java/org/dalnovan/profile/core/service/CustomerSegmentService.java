/*
 * Service contract over customer segments. It returns segments by fetch type with an optional
 * reward-rate filter, the segments a customer matches, a version string and the customer's reward
 * rates.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.util.type.SegmentFetchType;

import java.util.List;
import java.util.Map;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerSegment;

public interface CustomerSegmentService {
    List<CustomerSegment> getAvailableCustomerSegments(final Boolean rewardRateAble);

    List<CustomerSegment> getMatchedCustomerSegments(final Customer customer);

    List<CustomerSegment> getMatchedCustomerSegments(final Customer customer, final Boolean rewardRateAble);

    List<CustomerSegment> getCustomerSegments(final SegmentFetchType fetchType);

    List<CustomerSegment> getCustomerSegments(final SegmentFetchType fetchType, final Boolean rewardRateAble);

    /**
     * The no-argument overload returns segment lists keyed by fetch type in a single map.
     */
    Map<SegmentFetchType, List<CustomerSegment>> getCustomerSegments();

    String getLatestVersion();

    List<Integer> getRewardRate(final Customer customer);
}
