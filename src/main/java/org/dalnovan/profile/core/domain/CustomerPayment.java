package org.dalnovan.profile.core.domain;

import java.io.Serializable;
import java.util.Map;

import org.dalnovan.common.copy.MultiTenantCloneable;

/**
 * Payment information stored with a customer account. What is persisted is any
 * additional fields applied to the payment by the <code>AdditionalFields</code>
 * service. Additionally, available for persistence is the billing
 * <code>Address</code> and a payment token.
 */
public interface CustomerPayment extends AdditionalFields, Serializable, MultiTenantCloneable<CustomerPayment> {

    Long getId();

    void setId(Long id);

    Customer getCustomer();

    void setCustomer(Customer customer);

    Address getBillingAddress();

    void setBillingAddress(Address billingAddress);

    String getPaymentToken();

    void setPaymentToken(String paymentToken);

    /**
     * Under JavaBeans this getter reads a property named "default", while setIsDefault writes one
     * named "isDefault". Tools binding by property name therefore do not pair them.
     */
    boolean isDefault();

    void setIsDefault(boolean isDefault);

    /**
     * Redeclared from AdditionalFields. This map is what gets persisted alongside the billing
     * address and token.
     */
    @Override
    Map<String, String> getAdditionalFields();

    @Override
    void setAdditionalFields(Map<String, String> additionalFields);

    /**
     * Redeclared so implementations expose a public clone typed as CustomerPayment.
     */
    CustomerPayment clone();
}
