/*
 * Records one customer's withdrawal: the customer, an email address and personal code, a reason
 * code and free-text detail, plus creation auditing inherited from AuditCreated.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;

import java.io.Serializable;

public interface CustomerWithdrawal extends Serializable, AuditCreated {

    Long getId();

    void setId(Long id);

    Customer getCustomer();

    void setCustomer(Customer customer);

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    String getPersonalCode();

    void setPersonalCode(String personalCode);

    String getReason();

    void setReason(String reason);

    String getReasonDetail();

    void setReasonDetail(String reasonDetail);
}
