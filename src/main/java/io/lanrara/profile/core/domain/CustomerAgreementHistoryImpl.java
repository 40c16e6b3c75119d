/*
 * JPA entity recording one change to a customer agreement: the agreement it belongs to, the agree
 * flag at that point, and a previous agreement time. Rows are reached from CustomerAgreementImpl's
 * history list, which cascades all operations and deletes orphans, while the foreign key itself
 * lives here. The class-level override places the inherited created.createdAt column after this
 * class's own fields, giving grid order agree 100, previous date 200, creation time 300.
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

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_AGREEMENT_HISTORY")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerAgreementHistoryImpl")
@AdminPresentationMergeOverrides(@AdminPresentationMergeOverride(name = "created.createdAt", mergeEntries = {
        @AdminPresentationMergeEntry(propertyType = "tab", overrideValue = "Tab_General"),
        @AdminPresentationMergeEntry(propertyType = "tabOrder", intOverrideValue = 100),
        @AdminPresentationMergeEntry(propertyType = "prominent", booleanOverrideValue = true),
        @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 300),
        @AdminPresentationMergeEntry(propertyType = "order", intOverrideValue = 110)}))
public class CustomerAgreementHistoryImpl extends AbstractAuditableEntity implements CustomerAgreementHistory {

    @Getter
    @Setter
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerAgreementHistory", columnName = "HISTORY_ID")
    protected Long id;

    // Owning side of the link: AGREE_ID is written from this field, so a history added only to the
    // parent's list is saved without its agreement unless this is set too. Jackson skips it when
    // serializing, which pairs with the managed list on the parent and breaks the cycle.
    @Getter
    @Setter
    @ManyToOne(targetEntity = CustomerAgreementImpl.class)
    @JoinColumn(name = "AGREE_ID")
    @IndexField
    @JsonBackReference
    @AdminPresentation(excluded = true)
    protected CustomerAgreement customerAgreement;

    // Nullable Boolean kept as given. Unlike CustomerAgreementImpl.isAgree, it is not turned into
    // false when absent. The admin view shows it read-only.
    @Getter
    @Setter
    @Column(name = "IS_AGREE")
    @AdminPresentation(friendlyName = "CustomerAgreementImpl_Agree", order = 100, prominent = true, readOnly = true, gridOrder = 100)
    protected Boolean agree;

    @Getter
    @Setter
    @Column(name = "PREVIOUS_AGREE_DATE")
    @AdminPresentation(friendlyName = "CustomerAgreementHistoryImpl_PreviousAgreeDate", order = 200, prominent = true, readOnly = true, gridOrder = 200)
    protected LocalDateTime previousAgreeDate;

}
