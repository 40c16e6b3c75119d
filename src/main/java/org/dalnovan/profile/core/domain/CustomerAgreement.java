/*
 * Contract for one customer's answer to a single agreement, identified by a key string, with a
 * yes/no flag and a copy method.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

public interface CustomerAgreement extends EssentialEntity {
    Customer getCustomer();

    void setCustomer(Customer customer);

    String getAgreementKey();

    void setAgreementKey(String agreementKey);

    boolean isAgree();

    void setAgree(Boolean agree);

    CustomerAgreement clone();
}
