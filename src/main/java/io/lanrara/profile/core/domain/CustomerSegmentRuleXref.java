/*
 * Links one customer segment to one rule under a string key, and carries creation audit data and
 * Serializable.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;

import java.io.Serializable;

public interface CustomerSegmentRuleXref extends Serializable, AuditCreated {

	Long getId();

	void setId(Long id);

	CustomerSegment getCustomerSegment();

	void setCustomerSegment(CustomerSegment customerSegment);

	CustomerSegmentRule getCustomerSegmentRule();

	void setCustomerSegmentRule(CustomerSegmentRule customerSegmentRule);

	String getKey();

	void setKey(String key);

}
