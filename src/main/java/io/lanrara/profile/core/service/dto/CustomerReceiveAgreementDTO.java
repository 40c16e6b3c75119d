/*
 * Carries one customer's opt-in for one marketing message type. The entity constructor copies the
 * type, the agree flag and the customer id. Each with method overwrites one field and returns the
 * same instance for chaining. CustomerDTO builds one of these for each entry of a customer's
 * receive-agreement map.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.jpa.domain.type.MarketingMessageType;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;

@Getter @ToString @NoArgsConstructor
public class CustomerReceiveAgreementDTO implements Serializable {
	
	/**
	 * Comes from the entity, so it is the only field that tells which message kind the agree flag
	 * applies to.
	 */
	protected MarketingMessageType marketingMessageType;
	protected Boolean agree;
	
	protected Long customerId;

	/**
	 * As in CustomerAgreementDTO, the agree flag is copied from the entity. An agreement with no
	 * customer throws NullPointerException.
	 */
	public CustomerReceiveAgreementDTO(final CustomerReceiveAgreement agreement) {
		this.marketingMessageType = agreement.getMarketingMessageType();
		this.agree = agreement.isAgree();
		this.customerId = agreement.getCustomer().getId();
	}
	
	public CustomerReceiveAgreementDTO withMarketingMessageType(MarketingMessageType marketingMessageType) {
		this.marketingMessageType = marketingMessageType;
		return this;
	}
	
	public CustomerReceiveAgreementDTO withAgree(Boolean agree) {
		this.agree = agree;
		return this;
	}
	
	public CustomerReceiveAgreementDTO withCustomerId(Long customerId) {
		this.customerId = customerId;
		return this;
	}
}
