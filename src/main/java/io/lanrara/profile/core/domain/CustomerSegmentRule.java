/*
 * Exposes a rule's ID and its match-rule expression as a SimpleRule.
 */
package io.lanrara.profile.core.domain;

import org.dalnovan.common.rule.SimpleRule;

public interface CustomerSegmentRule extends SimpleRule{

	Long getId();

	void setId(Long id);

	String getMatchRule();

	void setMatchRule(String matchRule);

}
