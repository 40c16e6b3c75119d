/*
 * Interface for a password history entry linking a customer to an encoded password string,
 * extending EssentialEntity.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerPasswordHistory extends EssentialEntity {


    Customer getCustomer();

    void setCustomer(Customer customer);

    String getEncodedPassword();

    void setEncodedPassword(String encodedPassword);
}
