/*
 * Maps a stored password entry to a customer as a JPA entity. The encoded password string is kept
 * exactly as it is set; nothing here encodes or compares passwords. Each row points to one
 * customer through CUSTOMER_ID, so a customer can own many entries. Unlike the agreement and
 * personal-code entities beside it, this class does not extend AbstractAuditableEntity, so it
 * carries no inherited audit fields.
 */
package io.lanrara.profile.core.domain;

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
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * JOINED inheritance gives any subclass its own table, joined to T_CUSTOMER_PASSWORD_HISTORY by
 * primary key. READ_WRITE caching keeps entries in the Hibernate second-level cache region that
 * the other customer entities here also use.
 */
@Entity
@Table(name = "T_CUSTOMER_PASSWORD_HISTORY")
@Inheritance(strategy = InheritanceType.JOINED)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerPasswordHistoryImpl")
public class CustomerPasswordHistoryImpl implements CustomerPasswordHistory {

    private static final long serialVersionUID = 1L;

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerPasswordHistoryId", columnName = "HISTORY_ID")
    protected Long id;

    /**
     * optional = false means the association may not be null. Only REFRESH cascades, so saving or
     * deleting an entry never saves or deletes the customer.
     */
    @ManyToOne(targetEntity = CustomerImpl.class, optional = false, cascade = { CascadeType.REFRESH })
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField()
    @AdminPresentation(excluded = true, friendlyName = "CustomerImpl")
    protected Customer customer;

    @Column(name = "ENCODED_PASSWORD")
    @IndexField()
    @AdminPresentation(excluded = true, friendlyName = "CustomerPasswordHistoryImpl_EncodedPassword")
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

    public void setId(final Long id) {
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
