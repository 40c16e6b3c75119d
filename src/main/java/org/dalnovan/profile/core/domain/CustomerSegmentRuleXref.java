/*
 * Links a customer segment to one rule under a string key with a surrogate id; the entity
 * implementation adds the persistence mapping and cascading.
 */
package org.dalnovan.profile.core.domain;

import java.io.Serializable;

public interface CustomerSegmentRuleXref extends Serializable {

    Long getId();

    void setId(Long id);

    CustomerSegment getCustomerSegment();

    void setCustomerSegment(CustomerSegment customerSegment);

    CustomerSegmentRule getCustomerSegmentRule();

    void setCustomerSegmentRule(CustomerSegmentRule customerSegmentRule);

    String getKey();

    void setKey(String key);
}
