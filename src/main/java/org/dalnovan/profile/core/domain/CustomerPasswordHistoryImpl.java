/*
 * JPA entity recording an encoded password against a customer, with auditing fields inherited from
 * AbstractAuditableEntity. Each instance is one history row. The customer link is mandatory, and
 * both data fields are excluded from the admin presentation. The value is stored exactly as passed
 * to setEncodedPassword, and no encoding happens in this class.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Uses READ_WRITE caching in the shared blCustomerElements region, unlike the NONSTRICT_READ_WRITE
 * setting that the agreement and accumulated-order entities use in the same region.
 */
@Entity
@Table(name = "T_CUSTOMER_PASSWORD_HISTORY")
@Inheritance(strategy = InheritanceType.JOINED)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerPasswordHistoryImpl")
public class CustomerPasswordHistoryImpl extends AbstractAuditableEntity implements CustomerPasswordHistory {
    private static final long serialVersionUID = 1L;

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerPasswordHistoryId", columnName = "HISTORY_ID")
    protected Long id;

    /**
     * optional=false requires a customer on every row. Cascade is limited to REFRESH, so saving or
     * deleting a history entry does not save or delete the customer.
     */
    @ManyToOne(targetEntity = CustomerImpl.class, optional = false, cascade = {CascadeType.REFRESH})
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    @AdminPresentation(excluded = true)
    protected Customer customer;

    @Column(name = "ENCODED_PASSWORD")
    @IndexField
    @AdminPresentation(excluded = true)
    protected String encodedPassword;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public String getEncodedPassword() {
        return encodedPassword;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    @Override
    public void setEncodedPassword(final String encodedPassword) {
        this.encodedPassword = encodedPassword;
    }
}
