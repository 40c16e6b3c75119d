/*
 * Declares the contract for a shopper account: login credentials and status flags, profile and
 * contact data, address, phone and payment lists, segments and ranks, agreements, login records,
 * personal codes, and running totals for orders and confirmed orders with per-key breakdowns. Its
 * generic parents tie cloning to Customer and webhooks to CustomerDTO. Two default methods carry
 * logic. resetTransientFields copies login, anonymity, device, unencoded-password and
 * extra-property state from another instance. isNullCustomer reports whether no id has been
 * assigned.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.ExternalId;
import io.lanrara.common.jpa.domain.template.SiteAware;
import io.lanrara.common.jpa.domain.template.User;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.common.webhook.event.dto.WebhookEntity;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerLogin;
import io.lanrara.profile.core.domain.CustomerLoginTrace;
import io.lanrara.profile.core.domain.CustomerPersonalCode;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dalnovan.common.copy.MultiTenantCloneable;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.common.money.Money;

/**
 * Represents an entity that has committed an Order or is associated with a profiled entity and provides identification and contact related functions.
 * With respect to e-commerce, the Customer is considered the Shopper for the order and contains all of the appropriate data to store information about that
 * Customer across and between each Order.
 *
 * <p>isDeactivated is a flag which can be used in different ways in different implementations.  It may indicate the customer has been deleted from the system, the
 * customer has been &quot;blocked&quot; for some reason, payment failed multiple times, etc.
 */
public interface Customer extends User, SiteAware, ExternalId, MultiTenantCloneable<Customer>, WebhookEntity<CustomerDTO> {

    String PERSISTENCE_FILTER_KEY = "CUSTOMER_FILTER_KEY";
    String CACHE_REGION_NAME = "blCustomerElements";
    String CACHE_QUERY_REGION_NAME = "query.Customer";

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    boolean isActiveUser();

    boolean isPasswordChangeRequired();

    void setPasswordChangeRequired(boolean changeRequired);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    /**
     * Held apart from getPassword, and one of the values resetTransientFields carries over from
     * another instance.
     */
    String getUnencodedPassword();

    void setUnencodedPassword(String unencodedPassword);

    boolean isRegistered();

    void setRegistered(boolean registered);

    boolean isCookied();

    void setCookied(boolean cookied);

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    boolean isAnonymous();

    void setAnonymous(boolean anonymous);

    Locale getCustomerLocale();

    void setCustomerLocale(Locale locale);

    Map<String, CustomerAttribute> getCustomerAttributes();

    void setCustomerAttributes(Map<String, CustomerAttribute> customerAttributes);

    boolean isDeactivated();

    void setDeactivated(boolean deactivated);

    List<CustomerAddress> getCustomerAddresses();

    void setCustomerAddresses(List<CustomerAddress> customerAddresses);

    List<CustomerPhone> getCustomerPhones();

    void setCustomerPhones(List<CustomerPhone> customerPhones);

    List<CustomerPayment> getCustomerPayments();

    void setCustomerPayments(List<CustomerPayment> customerPayments);

    String getTaxExemptionCode();

    void setTaxExemptionCode(String taxExemptionCode);

    boolean isTaxExempt();

    /**
     * Has no setter. resetTransientFields writes into the returned map with putAll, so
     * implementations must return a non-null, modifiable map that belongs to the object.
     */
    Map<String, Object> getTransientProperties();

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    String getBirthDay();

    void setBirthDay(String birthDay);

    String getGender();

    void setGender(String gender);

    Integer getLoginCount();

    void setLoginCount(Integer customerLoginCount);

    LocalDateTime getLastLoginDate();

    void setLastLoginDate(LocalDateTime customerLastLoginDate);

    String getFullName();

    Set<String> getCustomerSegments();

    void setCustomerSegments(Set<String> segments);

    void addCustomerSegment(String segment);

    String getCustomerRank();

    Set<String> getCustomerRanks();

    void setCustomerRanks(Set<String> ranks);

    void addCustomerRank(String rank);

    Map<String, CustomerAgreement> getCustomerAgreements();

    void setCustomerAgreements(Map<String, CustomerAgreement> agreements);

    Map<String, CustomerReceiveAgreement> getCustomerReceiveAgreements();

    void setCustomerReceiveAgreements(Map<String, CustomerReceiveAgreement> agreements);

    DeviceType getCurrentDevice();

    void setCurrentDevice(DeviceType deviceType);

    Integer getAccumulatedOrderCount();

    void setAccumulatedOrderCount(Integer accumulatedOrderCount);

    Integer getAccumulatedOrderItemCount();

    void setAccumulatedOrderItemCount(Integer accumulatedOrderItemCount);

    /**
     * The setter takes a plain BigDecimal while the getter returns Money, so the currency attached
     * on read is chosen by the implementation, not by the caller.
     */
    Money getAccumulatedOrderTotal();

    void setAccumulatedOrderTotal(BigDecimal accumulatedOrderTotal);

    Map<String, AccumulatedOrder> getAccumulatedOrders();

    void setAccumulatedOrders(Map<String, AccumulatedOrder> accumulatedOrders);

    Integer getAccumulatedOrderConfirmCount();

    void setAccumulatedOrderConfirmCount(Integer accumulatedOrderConfirmCount);

    Integer getAccumulatedOrderConfirmItemCount();

    void setAccumulatedOrderConfirmItemCount(Integer accumulatedOrderConfirmItemCount);

    /**
     * Same BigDecimal-in, Money-out pairing as the accumulated order total.
     */
    Money getAccumulatedOrderConfirmTotal();

    void setAccumulatedOrderConfirmTotal(BigDecimal accumulatedOrderConfirmTotal);

    Map<String, AccumulatedOrderConfirm> getAccumulatedOrderConfirms();

    void setAccumulatedOrderConfirms(Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms);

    LocalDateTime getLastAggregatedAt();

    void setLastAggregatedAt(LocalDateTime lastAggregatedAt);

    String getAccumulatedOrderVersionCode();

    void setAccumulatedOrderVersionCode(String version);

    Customer clone(Customer clone);

    /**
     * Overwrites this instance's unencoded password, anonymous, cookied and logged-in flags and
     * current device with the argument's values. Properties are merged rather than replaced: keys
     * from the argument overwrite matching keys here, and keys present only here are kept. A null
     * argument throws NullPointerException on the first call.
     */
    default void resetTransientFields(Customer preMergedCustomer) {
        setUnencodedPassword(preMergedCustomer.getUnencodedPassword());
        setAnonymous(preMergedCustomer.isAnonymous());
        setCookied(preMergedCustomer.isCookied());
        setLoggedIn(preMergedCustomer.isLoggedIn());
        getTransientProperties().putAll(preMergedCustomer.getTransientProperties());
        setCurrentDevice(preMergedCustomer.getCurrentDevice());
    }

    List<CustomerLogin> getCustomerLogins();

    void setCustomerLogins(List<CustomerLogin> customerLogins);

    /**
     * Read-only in this interface, unlike getLoginCount, which has a matching setter.
     */
    Integer getFailedLoginCount();

    List<CustomerLoginTrace> getCustomerLoginTraces();

    void setCustomerLoginTraces(List<CustomerLoginTrace> customerLoginTraces);

    CustomerLoginTrace getFinalCustomerLoginTrace();

    /**
     * Looks up consent by message type and returns a boxed Boolean, so callers should allow for
     * null as well as true and false.
     */
    Boolean getAgreeReceiveMarketingMessage(String marketingMessageType);

    List<CustomerPersonalCode> getCustomerPersonalCodes();

    void setCustomerPersonalCodes(List<CustomerPersonalCode> customerPersonalCodes);

    String getPersonalCode();

    String getPersonalCode(String codeType);

    String getUtmSource();

    void setUtmSource(String utmSource);

    /**
     * Decided by the id alone: an instance with every other field filled in but no id still
     * reports true, and an id of zero reports false.
     */
    default boolean isNullCustomer() {
        return getId() == null;
    }

    /**
     * Boxed Boolean, so an unset value can be told apart from false.
     */
    Boolean getDiscountable();

    void setDiscountable(Boolean discountable);

    DeviceType getRegisteredDeviceType();

    void setRegisteredDeviceType(DeviceType registeredDeviceType);

    String getRegisteredUtmSource();

    void setRegisteredUtmSource(String registeredUtmSource);

    boolean isHandledCustomerStateRefresher();

    void setHandledCustomerStateRefresher(boolean value);

    /**
     * Whether the customer has been sent the dormancy notice.
     */
    boolean isNoticeDormancy();

    void setNoticeDormancy(boolean noticeDormancy);
}
