/*
 * JPA entity for a customer's current state on one agreement key, with the list of its recorded
 * changes. The stored agree flag may be null: isAgree reads it as false, while getAgree returns
 * the raw value. clone starts a new, unsaved agreement from customer, key and flag.
 * setCustomerAgreementHistories swaps the list contents without replacing the list object the
 * entity holds.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationCollection;
import org.dalnovan.common.presentation.client.VisibilityEnum;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 고객의 특정 약관에 대한 상태 정보를 담는다.
 *
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_AGREEMENT")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerAgreementImpl")
public class CustomerAgreementImpl extends AbstractAuditableEntity implements CustomerAgreement {

    @Getter
    @Setter
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerAgreement", columnName = "AGREE_ID")
    protected Long id;

    @Getter
    @Setter
    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    @JsonBackReference
    protected Customer customer;

    @Setter
    @Getter
    @Column(name = "AGREEMENT_KEY")
    @IndexField
    @AdminPresentation(visibility = VisibilityEnum.HIDDEN_ALL)
    @Description(name="CustomerAgreementImpl_AgreementKey")
    protected String agreementKey;

    /**
     * No Lombok getter here. The explicit getAgree and isAgree below give the nullable view and
     * the false-defaulting view.
     */
    @Setter
    @Column(name = "IS_AGREE")
    @AdminPresentation(friendlyName = "CustomerAgreementImpl_Agree", order = 100, prominent = true)
    protected Boolean agree;

    /**
     * Initialised empty so new instances can be added to at once. Each element must have its
     * customerAgreement set to this entity, because that side writes AGREE_ID. Orphan removal
     * deletes rows dropped from this list.
     */
    @Getter
    @OneToMany(mappedBy = "customerAgreement", targetEntity = CustomerAgreementHistoryImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerElements")
    @BatchSize(size = 50)
    @AdminPresentationCollection(friendlyName = "CustomerAgreementImpl_AgreementHistories", order = 3000, readOnly = true)
    @JsonManagedReference
    protected List<CustomerAgreementHistory> customerAgreementHistories = new ArrayList<>();

    @Override
    public boolean isAgree() {
        // BooleanUtils.toBoolean maps null and false to false, and only TRUE to true.
        return BooleanUtils.toBoolean(agree);
    }

    @Override
    public CustomerAgreement clone() {
        // The copy gets no id and an empty history list, so saving it adds a new row. The flag
        // passes through isAgree, so a null agree becomes false in the copy: null in,
        // Boolean.FALSE out.
        CustomerAgreement customerAgreement = new CustomerAgreementImpl();
        customerAgreement.setCustomer(this.getCustomer());
        customerAgreement.setAgreementKey(this.getAgreementKey());
        customerAgreement.setAgree(this.isAgree());
        return customerAgreement;
    }

    @Override
    public void setCustomerAgreementHistories(final List<CustomerAgreementHistory> customerAgreementHistories) {
        // Replaces the contents in place: Hibernate tracks this list instance for orphan removal.
        List<CustomerAgreementHistory> histories = new ArrayList<>(customerAgreementHistories);
        // Copying first matters when the caller passes this entity's own list: clear would empty
        // the argument too, and addAll would then add nothing. A null argument throws from the
        // ArrayList constructor before anything is cleared.
        this.customerAgreementHistories.clear();
        this.customerAgreementHistories.addAll(histories);
    }

    public Boolean getAgree() {
        return agree;
    }
}
