/*
 * Contract for a customer segment entity: name, code, description, reward settings and
 * string-keyed rule links, plus soft delete, availability window, priority and site scoping from
 * its parent types.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.jpa.domain.template.SiteAware;
import io.lanrara.common.jpa.domain.template.SoftDelete;

import java.util.Map;

public interface CustomerSegment extends
	EssentialEntity,
	SiteAware,
	SoftDelete,
	AvailableDatetime,
	Priority {

	String CACHE_REGION_NAME = "blCustomerSegmentElements";
	/**
	 * Query cache region that the DAO sets as a hint when loading a segment's rule links.
	 */
	String CACHE_QUERY_REGION_NAME = "blCustomerSegmentQueryElements";

	String getName();

	void setName(String name);

	String getCode();

	void setCode(String code);

	String getDescription();

	void setDescription(String description);

	/**
	 * Reads as a primitive boolean, while the setter accepts a nullable Boolean.
	 */
	boolean isRewardRateAble();

	void setRewardRateAble(Boolean rewardRateAble);

	Integer getRewardRate();

	void setRewardRate(Integer rewardRate);

	boolean isRewardCombinable();

	void setRewardCombinable(Boolean rewardCombinable);

	Map<String, CustomerSegmentRuleXref> getCustomerSegmentMatchRules();

	void setCustomerSegmentMatchRules(Map<String, CustomerSegmentRuleXref> customerSegmentMatchRules);

	boolean isAvailable();
}
