/*
 * Stores one rule expression as a JPA entity in table T_CUSTOMER_SEG_RULE, using joined
 * inheritance so subclasses add their own tables. It is cached READ_WRITE in the same second-level
 * cache region that the segment-to-rule mapping entity uses, and its accessors only read and write
 * the two fields.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.Text;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.dalnovan.common.extensibility.jpa.copy.DirectCopyTransform;
import org.dalnovan.common.extensibility.jpa.copy.DirectCopyTransformMember;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 고객 분류 설정의 조건 정보를 위한  엔티티
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_SEG_RULE")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerSegmentElements")
@DirectCopyTransform({
        @DirectCopyTransformMember(templateTokens = "sandbox", skipOverlaps = true),
        @DirectCopyTransformMember(templateTokens = "multiTenantCatalog"),
})
public class CustomerSegmentRuleImpl implements CustomerSegmentRule {

    // Primary key assigned by the generator configured as CustomerSegmentRule with column name
    // RULE_ID, the same name the mapping entity's join column uses.
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerSegmentRule", columnName = "RULE_ID")
    protected Long id;

    // Expression text kept in MATCH_RULE; it is null until set, and the mapping entity reads and
    // writes it through its own getMatchRule and setMatchRule.
    @Column(name = "MATCH_RULE")
    @Text
    @Description(name = "룰 표현식", comment = "룰에 대한 표현식")
    protected String matchRule;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public String getMatchRule() {
        return matchRule;
    }

    @Override
    public void setMatchRule(final String matchRule) {
        this.matchRule = matchRule;
    }
}
