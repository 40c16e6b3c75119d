/*
 * Contract for a named customer segment that its parent interfaces make site-scoped,
 * soft-deletable, time-windowed and prioritised. Besides name, code and description, it carries
 * reward settings and a map of match rules keyed by string. isAvailable combines the inherited
 * active and time-window state.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.jpa.domain.template.SiteAware;
import io.lanrara.common.jpa.domain.template.SoftDelete;

import java.util.Map;

public interface CustomerSegment extends EssentialEntity, SiteAware, SoftDelete, AvailableDatetime, Priority {
    /**
     * CACHE_REGION_NAME is used by CustomerSegmentImpl for both the entity cache and the cache of
     * its rule map.
     */
    String CACHE_REGION_NAME = "blCustomerSegmentElements";
    String CACHE_QUERY_REGION_NAME = "blCustomerSegmentQueryElements";

    String getName();

    void setName(String name);

    String getCode();

    void setCode(String code);

    String getDescription();

    void setDescription(String description);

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
