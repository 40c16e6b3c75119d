/*
 * Contract for one stored encoded password of a customer, kept as a history entry on top of the
 * entity base contract.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

public interface CustomerPasswordHistory extends EssentialEntity {
    Customer getCustomer();

    void setCustomer(Customer customer);

    String getEncodedPassword();

    void setEncodedPassword(String encodedPassword);
}
