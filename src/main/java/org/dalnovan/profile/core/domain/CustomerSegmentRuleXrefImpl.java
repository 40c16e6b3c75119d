/*
 * Maps a customer segment to a rule entity under a key, stored in T_CUSTOMER_SEG_RULE_MAP, and
 * also exposes the rule's match expression directly as a SimpleRule. getMatchRule and setMatchRule
 * first call createEntityInstance, which creates an empty CustomerSegmentRuleImpl when no rule is
 * set, and then delegate to that rule. Setting an expression on a fresh mapping therefore builds
 * the rule it will cascade to on save. The named query loads the mappings of one segment by its
 * id.
 */
package org.dalnovan.profile.core.domain;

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
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerSegmentElements")
@NamedQueries({
    // Bind SEGMENT_ID to a segment's id; the query returns every mapping row for that segment,
    // each with its key and rule.
    @NamedQuery(name = "BC_READ_CUSTOMER_SEGMENT_RULES",
        query = "select xref from org.dalnovan.profile.core.domain.CustomerSegmentRuleXref xref where xref.customerSegment.id = :SEGMENT_ID"
    )
})
public class CustomerSegmentRuleXrefImpl implements CustomerSegmentRuleXref, SimpleRule {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerSegmentRuleXref", columnName = "XREF_ID")
    protected Long id;

    // The owning segment is required and only REFRESH cascades, so saving or deleting a mapping
    // never saves or deletes the segment itself.
    @ManyToOne(targetEntity = CustomerSegmentImpl.class, optional = false, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "SEG_ID")
    @AdminPresentation(excluded = true)
    protected CustomerSegment customerSegment;

    // All operations cascade to the rule, so persisting or removing a mapping persists or removes
    // its rule as well.
    @ManyToOne(targetEntity = CustomerSegmentRuleImpl.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "RULE_ID")
    @ClonePolicy
    protected CustomerSegmentRule customerSegmentRule;

    // Required key that tells mappings apart; hidden from every admin view.
    @Column(name = "MAP_KEY", nullable = false)
    @AdminPresentation(visibility = VisibilityEnum.HIDDEN_ALL)
    protected String key;

    public CustomerSegmentRuleXrefImpl() { }

    public CustomerSegmentRuleXrefImpl(CustomerSegment customerSegment, CustomerSegmentRule customerSegmentRule, String key) {
        this.customerSegment = customerSegment;
        this.customerSegmentRule = customerSegmentRule;
        this.key = key;
    }

    /* ----------------- SimpleRule ------------------ */

    public String getMatchRule() {
        // Reading from a mapping with no rule creates one, so the result is null rather than a
        // NullPointerException, and the mapping then holds a new unsaved rule.
        createEntityInstance();
        return customerSegmentRule.getMatchRule();
    }

    public void setMatchRule(String matchRule) {
        createEntityInstance();
        customerSegmentRule.setMatchRule(matchRule);
    }

    protected void createEntityInstance() {
        if (customerSegmentRule == null) {
            customerSegmentRule = new CustomerSegmentRuleImpl();
        }
    }

    /* ----------------- CustomerSegmentRuleXref ------------------ */

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public CustomerSegment getCustomerSegment() {
        return this.customerSegment;
    }

    @Override
    public CustomerSegmentRule getCustomerSegmentRule() {
        return this.customerSegmentRule;
    }

    @Override
    public String getKey() {
        return this.key;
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
        this.customerSegmentRule = customerSegmentRule;
    }

    @Override
    public void setKey(final String key) {
        this.key = key;
    }
}
