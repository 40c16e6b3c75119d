package org.dalnovan.profile.core.domain;

import org.dalnovan.common.rule.SimpleRule;

/**
 * 고객 분류 설정의 조건 정보를 위한 엔티티
 */
public interface CustomerSegmentRule extends SimpleRule {

    Long getId();

    void setId(Long id);

    /**
     * The match rule is the expression text that the implementation stores in the MATCH_RULE
     * column.
     */
    String getMatchRule();

    void setMatchRule(String matchRule);
}
