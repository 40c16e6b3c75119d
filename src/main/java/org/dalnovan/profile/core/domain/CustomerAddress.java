package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.SoftDelete;

import java.io.Serializable;

import org.dalnovan.common.copy.MultiTenantCloneable;

/**
 * This is a join entity that is used to associate Addresses with Customers and
 * allows for the association of a nickname. Customers may have multiple
 * Addresses.
 */
public interface CustomerAddress extends SoftDelete, Serializable, MultiTenantCloneable<CustomerAddress> {

    /**
     * @return the object's id
     */
    Long getId();

    /**
     * @param id the id to set
     */
    void setId(Long id);

    /**
     * @return the addressName
     */
    String getAddressName();

    /**
     * @param addressName the addressName to set
     */
    void setAddressName(String addressName);

    /**
     * @return the customer
     */
    Customer getCustomer();

    /**
     * @param customer the customer to set
     */
    void setCustomer(Customer customer);

    /**
     * @return the address
     */
    Address getAddress();

    /**
     * @param address the address to set
     */
    void setAddress(Address address);

    /**
     * Declared here so implementations must expose a public clone typed as CustomerAddress, since
     * Object.clone is protected. Callers get a CustomerAddress back without casting, and with it
     * the soft-delete state of the copy.
     */
    CustomerAddress clone();
}
