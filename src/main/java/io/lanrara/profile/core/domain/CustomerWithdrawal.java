/*
 * Contract for a customer withdrawal record: its own id, a customer link, a username and personal
 * code stored alongside, and a reason code with free-text detail. Creation audit comes from
 * AuditCreated.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;

import java.io.Serializable;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerWithdrawal extends Serializable, AuditCreated {

	Long getId();

	void setId(Long id);

	Customer getCustomer();

	void setCustomer(Customer customer);

	String getUsername();

	void setUsername(String username);

	String getPersonalCode();

	void setPersonalCode(String personalCode);

	String getReason();

	void setReason(String reason);

	String getReasonDetail();

	void setReasonDetail(String reasonDetail);
}
