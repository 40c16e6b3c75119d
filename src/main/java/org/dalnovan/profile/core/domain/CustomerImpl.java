/*
 * JPA entity for a customer with joined inheritance: subclasses keep their own columns in separate
 * tables, joined by the customer key. Derived values come from its fields and eagerly loaded child
 * collections: the full name from the two name fields, the failed login count from the login
 * records, the latest trace from the login traces, and the marketing answer and personal codes
 * from their collections. The clone methods copy state into a new or given CustomerImpl, with new
 * collection containers holding the same elements, and transform wraps the customer in a
 * CustomerDTO.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.template.AbstractSoftDeleteEntity;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerAgreementImpl;
import io.lanrara.profile.core.domain.CustomerLogin;
import io.lanrara.profile.core.domain.CustomerLoginImpl;
import io.lanrara.profile.core.domain.CustomerLoginTrace;
import io.lanrara.profile.core.domain.CustomerLoginTraceImpl;
import io.lanrara.profile.core.domain.CustomerPersonalCode;
import io.lanrara.profile.core.domain.CustomerPersonalCodeImpl;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;
import io.lanrara.profile.core.domain.CustomerReceiveAgreementImpl;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.common.money.Money;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import lombok.Getter;
import lombok.Setter;

/**
 * The customer entity. Unencoded password, cookied, logged-in, anonymous, locale, current device,
 * segments, ranks and transient properties are per-request state and are not stored; phones,
 * payments and accumulated order confirms are not mapped. The mapped collections load with the
 * customer, since callers change them on customers read in earlier transactions and then save.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER")
@Getter
@Setter
public class CustomerImpl extends AbstractSoftDeleteEntity implements Customer {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "CustomerId", columnName = "CUSTOMER_ID")
    protected Long id;

    @Column(name = "USER_NAME")
    protected String username;

    @Column(name = "PASSWORD")
    protected String password;

    @Column(name = "PASSWORD_CHANGE_REQUIRED")
    protected boolean passwordChangeRequired;

    @Column(name = "FIRST_NAME")
    protected String firstName;

    @Column(name = "LAST_NAME")
    protected String lastName;

    @Column(name = "EMAIL_ADDRESS")
    protected String emailAddress;

    @Column(name = "IS_REGISTERED")
    protected boolean registered;

    /**
     * This flag and the inherited active flag are both checked by isActiveUser.
     */
    @Column(name = "DEACTIVATED")
    protected boolean deactivated;

    /**
     * Any non-blank value makes isTaxExempt true.
     */
    @Column(name = "TAX_EXEMPTION_CODE")
    protected String taxExemptionCode;

    @Column(name = "PHONE_NUMBER")
    protected String phoneNumber;

    @Column(name = "BIRTH_DAY")
    protected String birthDay;

    @Column(name = "GENDER")
    protected String gender;

    /**
     * A new instance starts at 0, not null; a loaded row takes the column's value.
     */
    @Column(name = "LOGIN_COUNT")
    protected Integer loginCount = 0;

    @Column(name = "LAST_LOGIN_DATE")
    protected LocalDateTime lastLoginDate;

    @Column(name = "UTM_SOURCE")
    protected String utmSource;

    @Column(name = "DISCOUNTABLE")
    protected Boolean discountable;

    /**
     * Stored as a string. The explicit accessors convert it to and from DeviceType through
     * EnumTypeUtil, so Lombok generates neither accessor for this field.
     */
    @Column(name = "REGISTERED_DEVICE_TYPE")
    protected String registeredDeviceType;

    @Column(name = "REGISTERED_UTM_SOURCE")
    protected String registeredUtmSource;

    @Column(name = "EXTERNAL_ID")
    protected String externalId;

    /**
     * Null when the column is null. isNoticeDormancy reads null as false, and the explicit setter
     * takes a primitive, so it only ever stores true or false.
     */
    @Column(name = "NOTICE_DORMANCY")
    protected Boolean noticeDormancy;

    @Column(name = "ACC_ORDER_COUNT")
    protected Integer accumulatedOrderCount;

    @Column(name = "ACC_ORDER_ITEM_COUNT")
    protected Integer accumulatedOrderItemCount;

    /**
     * Stored as BigDecimal; the explicit getter converts it to Money on each call. The same holds
     * for the confirmed total below.
     */
    @Column(name = "ACC_ORDER_TOTAL")
    protected BigDecimal accumulatedOrderTotal;

    @Column(name = "ACC_ORDER_CONFIRM_COUNT")
    protected Integer accumulatedOrderConfirmCount;

    @Column(name = "ACC_ORDER_CONFIRM_ITEM_COUNT")
    protected Integer accumulatedOrderConfirmItemCount;

    @Column(name = "ACC_ORDER_CONFIRM_TOTAL")
    protected BigDecimal accumulatedOrderConfirmTotal;

    @Column(name = "LAST_AGGREGATED_AT")
    protected LocalDateTime lastAggregatedAt;

    @Column(name = "ACC_ORDER_VERSION_CODE")
    protected String accumulatedOrderVersionCode;

    /**
     * FetchMode.SELECT loads each eager collection with its own select instead of a join.
     * Hibernate cannot join-fetch several List bags at once, and several mapped collections here
     * are Lists. This list cascades but has no orphanRemoval, so dropping an element does not
     * delete its row.
     */
    @OneToMany(mappedBy = "customer", targetEntity = CustomerLoginImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    protected List<CustomerLogin> customerLogins = new ArrayList<>();

    @OneToMany(mappedBy = "customer", targetEntity = CustomerLoginTraceImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    protected List<CustomerLoginTrace> customerLoginTraces = new ArrayList<>();

    /**
     * Map keys come from each agreement's agreementKey. With orphanRemoval, removing an entry
     * deletes its row when the customer is saved.
     */
    @OneToMany(mappedBy = "customer", targetEntity = CustomerAgreementImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @Fetch(FetchMode.SELECT)
    @MapKey(name = "agreementKey")
    protected Map<String, CustomerAgreement> customerAgreements = new LinkedHashMap<>();

    /**
     * Keyed by the agreement's marketingMessageType; getAgreeReceiveMarketingMessage looks answers
     * up here.
     */
    @OneToMany(mappedBy = "customer", targetEntity = CustomerReceiveAgreementImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @Fetch(FetchMode.SELECT)
    @MapKey(name = "marketingMessageType")
    protected Map<String, CustomerReceiveAgreement> customerReceiveAgreements = new LinkedHashMap<>();

    @OneToMany(mappedBy = "customer", targetEntity = CustomerPersonalCodeImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @Fetch(FetchMode.SELECT)
    protected List<CustomerPersonalCode> customerPersonalCodes = new ArrayList<>();

    /**
     * Keyed by each attribute's name. A HashMap keeps no order.
     */
    @OneToMany(mappedBy = "customer", targetEntity = CustomerAttributeImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @Fetch(FetchMode.SELECT)
    @MapKey(name = "name")
    protected Map<String, CustomerAttribute> customerAttributes = new HashMap<>();

    /**
     * Without orphanRemoval, dropping an address from this list leaves its row in place.
     */
    @OneToMany(mappedBy = "customer", targetEntity = CustomerAddressImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    protected List<CustomerAddress> customerAddresses = new ArrayList<>();

    /**
     * Keyed by each accumulated order's accumulatedPeriodType, and orphaned entries are deleted on
     * save.
     */
    @OneToMany(mappedBy = "customer", targetEntity = AccumulatedOrderImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @Fetch(FetchMode.SELECT)
    @MapKey(name = "accumulatedPeriodType")
    protected Map<String, AccumulatedOrder> accumulatedOrders = new HashMap<>();

    /**
     * Transient, so these phones are never stored with the customer or loaded with it.
     */
    @Transient
    protected List<CustomerPhone> customerPhones = new ArrayList<>();

    @Transient
    protected List<CustomerPayment> customerPayments = new ArrayList<>();

    @Transient
    protected Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms = new HashMap<>();

    @Transient
    protected String unencodedPassword;

    @Transient
    protected boolean cookied;

    @Transient
    protected boolean loggedIn;

    @Transient
    protected boolean anonymous;

    @Transient
    protected Locale customerLocale;

    @Transient
    protected DeviceType currentDevice;

    @Transient
    protected boolean handledCustomerStateRefresher;

    /**
     * HashSets, so iteration order is not the order of insertion; getCustomerRank depends on this.
     */
    @Transient
    protected Set<String> customerSegments = new HashSet<>();

    @Transient
    protected Set<String> customerRanks = new HashSet<>();

    @Transient
    protected Map<String, Object> transientProperties = new HashMap<>();

    @Override
    public boolean isActiveUser() {
        // Both conditions must hold: not deactivated, and active by the inherited soft-delete
        // flag.
        return !deactivated && isActive();
    }

    @Override
    public boolean isTaxExempt() {
        return StringUtils.isNotBlank(taxExemptionCode);
    }

    @Override
    public String getFullName() {
        // Example: first name "Ana" and no last name gives "Ana " and then "Ana". If both names
        // are null, the result is " ", which trims to null.
        return StringUtils.trimToNull(StringUtils.defaultString(firstName) + " " + StringUtils.defaultString(lastName));
    }

    @Override
    public void addCustomerSegment(String segment) {
        customerSegments.add(segment);
    }

    /**
     * The first of the customer's ranks, or null without any.
     */
    @Override
    public String getCustomerRank() {
        // With several ranks, which one comes first follows HashSet iteration, not the order the
        // ranks were added.
        return customerRanks.stream().findFirst().orElse(null);
    }

    @Override
    public void addCustomerRank(String rank) {
        customerRanks.add(rank);
    }

    @Override
    public DeviceType getRegisteredDeviceType() {
        return EnumTypeUtil.getEnumType(DeviceType.class, registeredDeviceType);
    }

    @Override
    public void setRegisteredDeviceType(DeviceType registeredDeviceType) {
        this.registeredDeviceType = EnumTypeUtil.getType(registeredDeviceType);
    }

    @Override
    public boolean isNoticeDormancy() {
        // A null stored value reads as false.
        return BooleanUtils.isTrue(noticeDormancy);
    }

    @Override
    public void setNoticeDormancy(boolean noticeDormancy) {
        this.noticeDormancy = noticeDormancy;
    }

    @Override
    public Money getAccumulatedOrderTotal() {
        // Converts the stored amount each time it is called; no Money object is kept.
        return MoneyUtil.getMoney(accumulatedOrderTotal, null);
    }

    @Override
    public Money getAccumulatedOrderConfirmTotal() {
        return MoneyUtil.getMoney(accumulatedOrderConfirmTotal, null);
    }

    /**
     * The failed count of the last failed login record, 0 without one.
     */
    @Override
    public Integer getFailedLoginCount() {
        // Stays 0 when no login record has failed.
        Integer failedCount = 0;
        for (CustomerLogin login : customerLogins) {
            // BooleanUtils.isFalse skips records whose succeed value is null as well as those that
            // succeeded.
            if (BooleanUtils.isFalse(login.getSucceed())) {
                // Each failed record overwrites the last, so the last failed record in list order
                // wins, and successful records do not reset it. Example: [failed with 2,
                // succeeded, failed with 1] gives 1. If that record's count is null, the method
                // returns null.
                failedCount = login.getFailedCount();
            }
        }
        return failedCount;
    }

    /**
     * The most recently updated login trace, or null without any.
     */
    @Override
    public CustomerLoginTrace getFinalCustomerLoginTrace() {
        // Traces with a null lastUpdated sort lowest. Stream.max keeps the earlier of two equal
        // elements, so on a tie the first in list order is returned.
        return customerLoginTraces.stream()
                .max(Comparator.comparing(CustomerLoginTrace::getLastUpdated, Comparator.nullsFirst(Comparator.naturalOrder())))
                .orElse(null);
    }

    /**
     * The customer's answer for the marketing message type, or null when never asked.
     */
    @Override
    public Boolean getAgreeReceiveMarketingMessage(String marketingMessageType) {
        CustomerReceiveAgreement agreement = customerReceiveAgreements.get(marketingMessageType);
        // Returning null separates "never asked" from a refusal, which returns false.
        return agreement == null ? null : agreement.isAgree();
    }

    /**
     * The value of the first personal code, or null without any.
     */
    @Override
    public String getPersonalCode() {
        // This is the first code in list order, whatever its type.
        return customerPersonalCodes.isEmpty() ? null : customerPersonalCodes.get(0).getValue();
    }

    @Override
    public String getPersonalCode(String codeType) {
        // Objects.equals lets a null codeType match codes whose type is null.
        return customerPersonalCodes.stream()
                .filter(code -> Objects.equals(codeType, code.getCodeType()))
                .map(CustomerPersonalCode::getValue)
                .findFirst()
                .orElse(null);
    }

    @Override
    public Customer clone() {
        return clone(new CustomerImpl());
    }

    /**
     * Copies fields, transient state and copies of the collections, so changing this customer
     * afterwards leaves the clone as it was.
     */
    @Override
    public Customer clone(Customer clone) {
        // The cast throws ClassCastException if the target is not a CustomerImpl.
        CustomerImpl target = (CustomerImpl) clone;
        // The id, the creation and update stamps and the soft-delete flags are copied, so merging
        // the clone would update the same row rather than add one.
        target.id = id;
        target.created = created;
        target.updated = updated;
        target.archived = archived;
        target.active = active;
        target.username = username;
        target.password = password;
        target.passwordChangeRequired = passwordChangeRequired;
        target.firstName = firstName;
        target.lastName = lastName;
        target.emailAddress = emailAddress;
        target.registered = registered;
        target.deactivated = deactivated;
        target.taxExemptionCode = taxExemptionCode;
        target.phoneNumber = phoneNumber;
        target.birthDay = birthDay;
        target.gender = gender;
        target.loginCount = loginCount;
        target.lastLoginDate = lastLoginDate;
        target.utmSource = utmSource;
        target.discountable = discountable;
        target.registeredDeviceType = registeredDeviceType;
        target.registeredUtmSource = registeredUtmSource;
        target.externalId = externalId;
        target.noticeDormancy = noticeDormancy;
        target.accumulatedOrderCount = accumulatedOrderCount;
        target.accumulatedOrderItemCount = accumulatedOrderItemCount;
        target.accumulatedOrderTotal = accumulatedOrderTotal;
        target.accumulatedOrderConfirmCount = accumulatedOrderConfirmCount;
        target.accumulatedOrderConfirmItemCount = accumulatedOrderConfirmItemCount;
        target.accumulatedOrderConfirmTotal = accumulatedOrderConfirmTotal;
        target.lastAggregatedAt = lastAggregatedAt;
        target.accumulatedOrderVersionCode = accumulatedOrderVersionCode;
        // New containers hold the same element objects. Adding or removing elements on either
        // customer does not affect the other, but changing an element is seen by both. Phones,
        // payments, accumulated order confirms and the remaining transient flags are not assigned
        // here.
        target.customerLogins = new ArrayList<>(customerLogins);
        target.customerLoginTraces = new ArrayList<>(customerLoginTraces);
        target.customerAgreements = new LinkedHashMap<>(customerAgreements);
        target.customerReceiveAgreements = new LinkedHashMap<>(customerReceiveAgreements);
        target.customerPersonalCodes = new ArrayList<>(customerPersonalCodes);
        target.customerAttributes = new HashMap<>(customerAttributes);
        target.customerAddresses = new ArrayList<>(customerAddresses);
        target.accumulatedOrders = new HashMap<>(accumulatedOrders);
        target.customerSegments = new HashSet<>(customerSegments);
        target.customerRanks = new HashSet<>(customerRanks);
        target.resetTransientFields(this);
        // These two are set after resetTransientFields, so they always end up with this customer's
        // values, whatever that call did to the target.
        target.customerLocale = customerLocale;
        target.handledCustomerStateRefresher = handledCustomerStateRefresher;
        return target;
    }

    @Override
    public CustomerDTO transform() {
        // A new CustomerDTO is built from this customer on every call.
        return new CustomerDTO(this);
    }
}
