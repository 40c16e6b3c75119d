/*
 * JPA entity holding one rule expression in T_CUSTOMER_SEG_RULE. It is cached read-write in the
 * same second-level region as the segment-rule links that point to it, and it is created or
 * removed through those links' cascade.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.Text;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_SEG_RULE")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = CustomerSegment.CACHE_REGION_NAME)
public class CustomerSegmentRuleImpl implements CustomerSegmentRule {

	/**
	 * The generator is named "CustomerSegmentRule" and uses column RULE_ID, the same column name
	 * the link table uses for its join to this entity.
	 */
	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "CustomerSegmentRule", columnName = "RULE_ID")
	protected Long id;

	/**
	 * Stored as text in MATCH_RULE; the link entity reads and writes this field through its own
	 * match-rule methods.
	 */
	@Column(name = "MATCH_RULE")
	@Text
	@Description(name = "룰 표현식", comment = "룰에 대한 표현식")
	protected String matchRule;


	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getMatchRule() {
		return matchRule;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setMatchRule(final String matchRule) {
		this.matchRule = matchRule;
	}

}
