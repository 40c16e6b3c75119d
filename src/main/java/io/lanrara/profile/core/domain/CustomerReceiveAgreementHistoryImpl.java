/*
 * Records one entry in a receive agreement's history as an audited JPA entity. Each entry points
 * to its agreement through AGREE_ID, which is the owning side of the agreement's histories list,
 * so the link must be set here for the row to be joined. The flag and timestamp are plain stored
 * values shown read-only in the admin screens; nothing in the class derives them.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import com.fasterxml.jackson.annotation.JsonBackReference;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import java.time.LocalDateTime;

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
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Places the inherited created.createdAt property in the general tab, between the two own fields.
 * Form order runs agree 100, createdAt 110, previousAgreeDate 200, while grid order puts createdAt
 * last at 300, after 100 and 200.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_RECEIVE_AGREEMENT_HISTORY")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerAgreementHistoryImpl")
@AdminPresentationMergeOverrides({
        @AdminPresentationMergeOverride(name = "created.createdAt", mergeEntries = {
                @AdminPresentationMergeEntry(propertyType = "tab", overrideValue = "Tab_General"),
                @AdminPresentationMergeEntry(propertyType = "tabOrder", intOverrideValue = 100),
                @AdminPresentationMergeEntry(propertyType = "prominent", booleanOverrideValue = true),
                @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 300),
                @AdminPresentationMergeEntry(propertyType = "order", intOverrideValue = 110)
        })
})
public class CustomerReceiveAgreementHistoryImpl extends AbstractAuditableEntity implements CustomerReceiveAgreementHistory {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerAgreementHistory", columnName = "HISTORY_ID")
    protected Long id;

    // Not marked optional, so an entry may be saved without an agreement. There is no cascade, so
    // saving an entry never saves the agreement. @JsonBackReference omits this field from Jackson
    // output, pairing with the @JsonManagedReference list on the agreement.
    @ManyToOne(targetEntity = CustomerReceiveAgreementImpl.class)
    @JoinColumn(name = "AGREE_ID")
    @IndexField(name = "IDX_T_CUSTOMER_RECEIVE_AGREEMENT")
    @JsonBackReference
    @AdminPresentation(excluded = true)
    protected CustomerReceiveAgreement customerReceiveAgreement;

    // A boxed Boolean, so null is kept as null here, unlike the agreement's isAgree, which reads
    // null as false.
    @Column(name = "IS_AGREE")
    @AdminPresentation(friendlyName = "CustomerAgreementImpl_Agree", order = 100, prominent = true, readOnly = true, gridOrder = 100)
    protected Boolean agree;

    // Stored as given; the class never fills it from the agreement's own timestamps.
    @Column(name = "PREVIOUS_AGREE_DATE")
    @AdminPresentation(friendlyName = "CustomerAgreementHistoryImpl_PreviousAgreeDate", order = 200, prominent = true, readOnly = true, gridOrder = 200)
    protected LocalDateTime previousAgreeDate;

    public Long getId() {
        return id;
    }

    @Override
    public CustomerReceiveAgreement getCustomerReceiveAgreement() {
        return customerReceiveAgreement;
    }

    @Override
    public Boolean getAgree() {
        return agree;
    }

    @Override
    public LocalDateTime getPreviousAgreeDate() {
        return previousAgreeDate;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomerReceiveAgreement(final CustomerReceiveAgreement customerReceiveAgreement) {
        this.customerReceiveAgreement = customerReceiveAgreement;
    }

    @Override
    public void setAgree(final Boolean agree) {
        this.agree = agree;
    }

    @Override
    public void setPreviousAgreeDate(final LocalDateTime previousAgreeDate) {
        this.previousAgreeDate = previousAgreeDate;
    }
}
