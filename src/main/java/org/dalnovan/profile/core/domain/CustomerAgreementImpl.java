/*
 * JPA entity storing one row per customer and agreement key, with a nullable Boolean agree flag.
 * Reads through isAgree treat a missing answer as not agreed, while getAgree exposes the raw
 * value. clone builds a new entity from the same customer, key and answer and leaves the id unset.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.client.VisibilityEnum;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 고객 별 약관 동의 처리를 위한 클래스입니다.
 */
@Entity
@Table(name = "T_CUSTOMER_AGREEMENT")
@Inheritance(strategy = InheritanceType.JOINED)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerAgreementImpl")
public class CustomerAgreementImpl implements CustomerAgreement {
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerAgreement", columnName = "AGREE_ID")
    protected Long id;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    protected Customer customer;

    @Column(name = "AGREEMENT_KEY")
    @IndexField
    @AdminPresentation(visibility = VisibilityEnum.HIDDEN_ALL)
    protected String agreementKey;

    /**
     * Boolean rather than boolean, so the column can hold no answer at all; isAgree reads null as
     * false.
     */
    @Column(name = "IS_AGREE")
    @AdminPresentation(
            friendlyName = "CustomerAgreementImpl_Agree"
            , order = 100
            , prominent = true
    )
    protected Boolean agree;

    @Override
    public boolean isAgree() {
        // BooleanUtils.toBoolean returns false for null, so an unanswered agreement counts as not
        // agreed.
        return BooleanUtils.toBoolean(agree);
    }

    @Override
    public CustomerAgreement clone() {
        // A fresh instance carries no id, so the copy is not tied to this row.
        CustomerAgreement customerAgreement = new CustomerAgreementImpl();
        // The customer reference is shared with this instance, not copied.
        customerAgreement.setCustomer(this.getCustomer());
        customerAgreement.setAgreementKey(this.getAgreementKey());
        // Copied through isAgree, so a null answer becomes false in the clone; for example, agree
        // null here gives agree FALSE in the copy.
        customerAgreement.setAgree(this.isAgree());
        return customerAgreement;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public String getAgreementKey() {
        return agreementKey;
    }

    /**
     * Raw value, which may be null; isAgree is the null-safe reading.
     */
    public Boolean getAgree() {
        return agree;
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
    public void setAgreementKey(final String agreementKey) {
        this.agreementKey = agreementKey;
    }

    @Override
    public void setAgree(final Boolean agree) {
        this.agree = agree;
    }
}
