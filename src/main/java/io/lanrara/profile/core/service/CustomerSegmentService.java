/*
 * Defines segment lookups by fetch type with an optional reward-rate filter, rule matching for one
 * customer, a version string that callers compare to detect changed segment data, and reward rates
 * for a customer.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.util.type.SegmentFetchType;
import io.lanrara.profile.core.domain.CustomerSegment;

import java.util.List;
import java.util.Map;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerSegmentService {
    List<CustomerSegment> getAvailableCustomerSegments(Boolean rewardRateAble);

    List<CustomerSegment> getMatchedCustomerSegments(Customer customer);

    List<CustomerSegment> getMatchedCustomerSegments(Customer customer, Boolean rewardRateAble);

    List<CustomerSegment> getCustomerSegments(SegmentFetchType fetchType);

    List<CustomerSegment> getCustomerSegments(SegmentFetchType fetchType, Boolean rewardRateAble);

    /**
     * Returns one list for each fetch type.
     */
    Map<SegmentFetchType, List<CustomerSegment>>getCustomerSegments();

    String getLatestVersion();

    List<Integer> getRewardRate(Customer customer);
}
