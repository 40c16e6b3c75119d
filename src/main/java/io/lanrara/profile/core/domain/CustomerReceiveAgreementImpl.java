/*
 * Holds one customer's consent to one marketing message type as an audited JPA entity that owns
 * its list of history entries. The message type is stored as a key string and turned back into the
 * enum on each read through EnumTypeUtil. The consent flag is stored as a nullable Boolean but
 * read as a primitive. Histories are persisted, merged and deleted together with the agreement,
 * and clone makes an unsaved copy without them.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.type.MarketingMessageType;
import io.lanrara.common.util.EnumTypeUtil;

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

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationCollection;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Shows both inherited audit timestamps in the general tab. Both get grid order 100200, well past
 * marketing type at 100 and agree at 200, so they sit at the end of the grid.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_RECEIVE_AGREEMENT")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerAgreementImpl")
@AdminPresentationMergeOverrides({
        @AdminPresentationMergeOverride(name = "created.createdAt", mergeEntries = {
                @AdminPresentationMergeEntry(propertyType = "prominent", booleanOverrideValue = true),
                @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 100200),
                @AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL"),
                @AdminPresentationMergeEntry(propertyType = "tab", overrideValue = "Tab_General"),
                @AdminPresentationMergeEntry(propertyType = "tabOrder", intOverrideValue = 100)
        }),
        @AdminPresentationMergeOverride(name = "updated.updatedAt", mergeEntries = {
                @AdminPresentationMergeEntry(propertyType = "prominent", booleanOverrideValue = true),
                @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 100200),
                @AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL"),
                @AdminPresentationMergeEntry(propertyType = "tab", overrideValue = "Tab_General"),
                @AdminPresentationMergeEntry(propertyType = "tabOrder", intOverrideValue = 100)
        })
})
public class CustomerReceiveAgreementImpl extends AbstractAuditableEntity implements CustomerReceiveAgreement {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerReceiveAgreement", columnName = "AGREE_ID")
    protected Long id;

    // Optional and without cascade, unlike the personal-code link. @JsonBackReference keeps the
    // customer out of an agreement's Jackson output.
    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    @JsonBackReference
    protected Customer customer;

    @Column(name = "MARKETING_MESSAGE_TYPE")
    @IndexField
    @AdminPresentation(order = 100, prominent = true, gridOrder = 100, friendlyName = "CustomerReceiveAgreementImpl_MarketingMessageType")
    protected String marketingMessageType;

    @Column(name = "IS_AGREE")
    @AdminPresentation(friendlyName = "CustomerAgreementImpl_Agree", order = 200, prominent = true, gridOrder = 200)
    protected Boolean agree;

    // The history's customerReceiveAgreement field owns AGREE_ID, so an entry added to this list
    // without that field set is saved with no agreement link. CascadeType.ALL carries persist,
    // merge and remove to the entries, orphanRemoval deletes any entry taken out of the list, and
    // BatchSize lets Hibernate load up to 50 of these lists in one query.
    @OneToMany(mappedBy = "customerReceiveAgreement", targetEntity = CustomerReceiveAgreementHistoryImpl.class,
            cascade = { CascadeType.ALL }, orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerElements")
    @BatchSize(size = 50)
    @AdminPresentationCollection(friendlyName = "CustomerAgreementImpl_AgreementHistories", order = 3000, readOnly = true)
    @JsonManagedReference
    protected List<CustomerReceiveAgreementHistory> customerReceiveAgreementHistories = new ArrayList<>();

    @Override
    public MarketingMessageType getMarketingMessageType() {
        return EnumTypeUtil.getEnumType(MarketingMessageType.class, this.marketingMessageType);
    }

    @Override
    public void setMarketingMessageType(MarketingMessageType marketingMessageType) {
        // Only the key string is kept.
        this.marketingMessageType = EnumTypeUtil.getType(marketingMessageType);
    }

    // BooleanUtils.toBoolean maps null to false, so an agreement whose flag was never set reads as
    // not agreed; getAgree still returns the raw null.
    @Override
    public boolean isAgree() {
        return BooleanUtils.toBoolean(agree);
    }

    // Copies only customer, message type and flag, so the copy has a null id and an empty history
    // list, and saving it inserts a new row. A null flag becomes false in the copy because isAgree
    // is used. The type goes through getMarketingMessageType and back, so the copy holds whatever
    // key the enum converts to.
    @Override
    public CustomerReceiveAgreement clone() {
        CustomerReceiveAgreement customerAgreement = new CustomerReceiveAgreementImpl();
        customerAgreement.setCustomer(getCustomer());
        customerAgreement.setMarketingMessageType(getMarketingMessageType());
        customerAgreement.setAgree(isAgree());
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

    // The raw column value, possibly null; the interface exposes only isAgree.
    public Boolean getAgree() {
        return agree;
    }

    @Override
    public List<CustomerReceiveAgreementHistory> getCustomerReceiveAgreementHistories() {
        return customerReceiveAgreementHistories;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    @Override
    public void setAgree(final Boolean agree) {
        this.agree = agree;
    }

    @Override
    public void setCustomerReceiveAgreementHistories(final List<CustomerReceiveAgreementHistory> customerReceiveAgreementHistories) {
        // Replaces the contents in place: Hibernate tracks this list instance for orphan removal.
        List<CustomerReceiveAgreementHistory> histories = new ArrayList<>(customerReceiveAgreementHistories);
        // Taking the copy before clearing matters when the argument is this same list: clearing
        // first would empty the argument and leave no histories. A null argument throws from the
        // ArrayList constructor before anything is cleared.
        this.customerReceiveAgreementHistories.clear();
        this.customerReceiveAgreementHistories.addAll(histories);
    }


}
