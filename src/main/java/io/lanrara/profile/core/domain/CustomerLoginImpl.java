/*
 * JPA entity recording one login attempt: the customer, an optional RequestAuth reference, whether
 * the attempt succeeded, and a failure count. Both references cascade only REFRESH, so refreshing
 * a login re-reads them. Persisting or deleting a login never saves or removes the customer or the
 * RequestAuth, so they must already be persisted.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import com.fasterxml.jackson.annotation.JsonBackReference;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.auth.domain.RequestAuthImpl;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.presentation.client.ModifiableType;

import javax.persistence.CascadeType;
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
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_LOGIN")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerLoginImpl")
public class CustomerLoginImpl extends AbstractAuditableEntity implements CustomerLogin {
    @Getter
    @Setter
    @Id
    @IdGenerator(value = "CustomerLogin", columnName = "CUS_LOG_ID")
    protected Long id;
    /**
     * Owning side of CUSTOMER_ID. Jackson leaves it out when serializing this entity, so
     * serialized logins carry no customer. The admin lookup for this field displays the customer's
     * firstName.
     */
    @Getter
    @Setter
    @IndexField
    @ManyToOne(targetEntity = CustomerImpl.class, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "CUSTOMER_ID")
    @AdminPresentation(friendlyName = "CustomerLoginImpl_Customer", order = 600, prominent = true, gridOrder = 600, modifiableType = ModifiableType.ADD_ONLY)
    @AdminPresentationToOneLookup(lookupDisplayProperty = "firstName")
    @JsonBackReference
    protected Customer customer;

    @Getter
    @Setter
    @ManyToOne(targetEntity = RequestAuthImpl.class, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "REQUEST_AUTH_ID")
    @AdminPresentation(excluded = true)
    @Description(name = "CustomerLoginImpl_RequestAuth", comment = "CustomerLoginImpl_RequestAuth_Tooltip")
    protected RequestAuth requestAuth;

    /**
     * Nullable, so a stored null marks neither a success nor a failure.
     */
    @Getter
    @Setter
    @Column(name = "IS_SUCCEED")
    @Description(name = "CustomerLoginImpl_IsSucceed")
    protected Boolean succeed;

    /**
     * Nullable Integer. Nothing in this class derives it from succeed, so callers set both values
     * themselves.
     */
    @Getter
    @Setter
    @Column(name = "FAILED_COUNT")
    @Description(name = "CustomerLoginImpl_FailedCount")
    protected Integer failedCount;

}
