package org.dalnovan.profile.core.domain;

import java.io.Serializable;

import org.dalnovan.common.copy.MultiTenantCloneable;

/**
 * This is a join entity that is used to associate Phones with Customers and allows for the association of a nickname. Customers may have multiple Phones.
 */
public interface CustomerPhone extends Serializable, MultiTenantCloneable<CustomerPhone> {

    /**
     * @return the id
     */
    Long getId();

    /**
     * @param id the id to set
     */
    void setId(Long id);

    /**
     * @return the phoneName
     */
    String getPhoneName();

    /**
     * @param phoneName the phoneName to set
     */
    void setPhoneName(String  phoneName);

    /**
     * @return the Customer
     */
    Customer getCustomer();

    /**
     * @param customer the customer to set
     */
    void setCustomer(Customer customer);

    /**
     * @return the phone
     */
    Phone getPhone();

    /**
     * @param phone the phone to set
     */
    void setPhone(Phone phone);

    /**
     * Declared here so implementations must offer a public clone typed as CustomerPhone, since
     * Object.clone is protected. Callers receive a CustomerPhone without casting.
     */
    CustomerPhone clone();

}
