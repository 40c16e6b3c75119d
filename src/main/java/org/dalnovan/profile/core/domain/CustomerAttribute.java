package org.dalnovan.profile.core.domain;

import org.dalnovan.common.copy.MultiTenantCloneable;
import org.dalnovan.common.value.ValueAssignable;

/**
 * Instances of this class represent user-defined fields and values that can be associated with a Customer
 * instance.
 */
public interface CustomerAttribute extends ValueAssignable<String>, MultiTenantCloneable<CustomerAttribute> {

    Long getId();

    void setId(Long id);

    Customer getCustomer();

    void setCustomer(Customer customer);

    /**
     * Redeclared so implementations expose a public clone returning CustomerAttribute without a
     * cast.
     */
    CustomerAttribute clone();
}
