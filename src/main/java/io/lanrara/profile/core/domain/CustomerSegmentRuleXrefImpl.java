/*
 * JPA entity in T_CUSTOMER_SEG_RULE_MAP that joins a segment to a rule under a non-null key,
 * cached read-write in the segment region. It also acts as a SimpleRule by passing match-rule
 * reads and writes to its linked rule, creating an empty rule first when none is set. It declares
 * the named query that the segment DAO runs to fetch one segment's links.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.dalnovan.common.extensibility.jpa.clone.ClonePolicy;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.client.VisibilityEnum;
import org.dalnovan.common.rule.SimpleRule;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_SEG_RULE_MAP")
@AdminPresentationClass(friendlyName = "CustomerSegmentRuleXrefImpl", populateToOneFields = PopulateToOneFieldsEnum.TRUE)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = CustomerSegment.CACHE_REGION_NAME)
@NamedQueries({
	// Selects links by the id of their segment; the DAO binds SEGMENT_ID and marks the result
	// cacheable.
	@NamedQuery(name = "BC_READ_CUSTOMER_SEGMENT_RULES",
		query = "select xref from io.lanrara.profile.core.domain.CustomerSegmentRuleXref xref " +
			"where xref.customerSegment.id = :SEGMENT_ID")
})
public class CustomerSegmentRuleXrefImpl extends AbstractAuditableEntity implements CustomerSegmentRuleXref, SimpleRule {

	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "CustomerSegmentRuleXref", columnName = "XREF_ID")
	protected Long id;

	// The segment is mandatory and only refresh cascades, so persisting or removing a link never
	// persists or removes its segment.
	@ManyToOne(targetEntity = CustomerSegmentImpl.class, optional = false, cascade = { CascadeType.REFRESH })
	@JoinColumn(name = "SEG_ID")
	@AdminPresentation(excluded = true)
	protected CustomerSegment customerSegment;

	// Every operation cascades, so saving or deleting a link also saves or deletes its rule,
	// including a rule created lazily by createEntityInstance.
	@ManyToOne(targetEntity = CustomerSegmentRuleImpl.class, cascade = { CascadeType.ALL })
	@JoinColumn(name = "RULE_ID")
	@ClonePolicy
	protected CustomerSegmentRule customerSegmentRule;

	// Stored in MAP_KEY, must not be null, and is hidden in every admin view.
	@Column(name = "MAP_KEY", nullable = false)
	@AdminPresentation(visibility = VisibilityEnum.HIDDEN_ALL)
	protected String key;


	// No-argument constructor required for JPA instantiation.
	public CustomerSegmentRuleXrefImpl() {

	}

	// Stores the given references as they are; a null rule is replaced lazily on the first
	// match-rule access.
	public CustomerSegmentRuleXrefImpl(CustomerSegment customerSegment, CustomerSegmentRule customerSegmentRule, String key) {
		this.customerSegment = customerSegment;
		this.customerSegmentRule = customerSegmentRule;
		this.key = key;
	}

	// Never fails on a missing rule: a new link gets an empty CustomerSegmentRuleImpl, and this
	// then returns that rule's null expression.
	public String getMatchRule() {
		createEntityInstance();
		return customerSegmentRule.getMatchRule();
	}

	// Writes through to the linked rule, which is saved with the link because of the cascade.
	public void setMatchRule(String matchRule) {
		createEntityInstance();
		customerSegmentRule.setMatchRule(matchRule);
	}

	// Shared by both match-rule methods; it does nothing when a rule is already attached.
	protected void createEntityInstance() {
		if (customerSegmentRule == null) {
			customerSegmentRule = new CustomerSegmentRuleImpl();
		}
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public CustomerSegment getCustomerSegment() {
		return customerSegment;
	}

	@Override
	public CustomerSegmentRule getCustomerSegmentRule() {
		return customerSegmentRule;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setCustomerSegment(final CustomerSegment customerSegment) {
		this.customerSegment = customerSegment;
	}

	@Override
	public void setCustomerSegmentRule(final CustomerSegmentRule customerSegmentRule) {
		// Accepts null; a later match-rule call then attaches a fresh empty rule.
		this.customerSegmentRule = customerSegmentRule;
	}

	@Override
	public void setKey(final String key) {
		this.key = key;
	}

}
