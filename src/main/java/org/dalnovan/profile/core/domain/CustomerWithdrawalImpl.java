/*
 * Persists a withdrawal record as a JPA entity in T_CUSTOMER_WITHDRAWAL, extending the audited
 * base entity for creation audit data and keeping plain field accessors. Every field except the id
 * is excluded from the admin presentation. The entity is cached NONSTRICT_READ_WRITE in the region
 * named for customer elements.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_WITHDRAWAL")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerWithdrawalImpl")
public class CustomerWithdrawalImpl extends AbstractAuditableEntity implements CustomerWithdrawal {

    /**
     * Fixed serial version for the Serializable contract the interface inherits; changing it makes
     * earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerWithdrawalId", columnName = "WITHDRAWAL_ID")
    protected Long id;

    /**
     * Required link to the customer; only REFRESH cascades, so persisting or deleting a withdrawal
     * leaves the customer row untouched.
     */
    @ManyToOne(targetEntity = CustomerImpl.class, optional = false, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    @AdminPresentation(excluded = true)
    protected Customer customer;

    /**
     * Email is stored in its own non-null column, separate from the customer link, so a withdrawal
     * saved without it violates that constraint.
     */
    @Column(name = "EMAIL_ADDRESS", nullable = false)
    @AdminPresentation(excluded = true)
    protected String emailAddress;

    @Column(name = "PERSONAL_CODE")
    @AdminPresentation(excluded = true)
    protected String personalCode;

    /**
     * Stored in REASON_CODE and nullable; any longer explanation goes in reasonDetail.
     */
    @Column(name = "REASON_CODE")
    @AdminPresentation(excluded = true)
    protected String reason;

    /**
     * Mapped as a LOB through Hibernate's MaterializedClobType so it reads as a plain String, with
     * a declared length just under Integer.MAX_VALUE to allow effectively unbounded text.
     */
    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    @Column(name = "REASON_DETAIL", length = Integer.MAX_VALUE - 1)
    @AdminPresentation(excluded = true)
    protected String reasonDetail;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public Customer getCustomer() {
        return this.customer;
    }

    @Override
    public String getEmailAddress() {
        return this.emailAddress;
    }

    @Override
    public String getPersonalCode() {
        return this.personalCode;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public String getReasonDetail() {
        return this.reasonDetail;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    @Override
    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public void setPersonalCode(final String personalCode) {
        this.personalCode = personalCode;
    }

    @Override
    public void setReason(final String reason) {
        this.reason = reason;
    }

    @Override
    public void setReasonDetail(final String reasonDetail) {
        this.reasonDetail = reasonDetail;
    }
}
