/*
 * Carries one customer agreement as a mutable value object. The entity constructor fills the
 * alias, the agree flag and the customer id. Each with method overwrites one field and returns the
 * same instance, so calls can be chained. CustomerDTO builds one of these for each entry of a
 * customer's agreement map, and content, modifiable and required are set only through their with
 * methods.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.site.domain.dto.SiteAgreementContentDTO;
import io.lanrara.profile.core.domain.CustomerAgreement;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;

@Getter @ToString @NoArgsConstructor
public class CustomerAgreementDTO implements Serializable {
	
	/**
	 * Holds the entity's agreement key, so it is what tells the agreements apart once CustomerDTO
	 * has dropped the map keys.
	 */
	protected String alias;
	
	protected SiteAgreementContentDTO content;

	protected Boolean agree;
	
	protected Boolean modifiable;
	protected Boolean required;
	
	protected Long customerId;
	
	/**
	 * The key, the agree flag and the customer are read from the entity; content, modifiable and
	 * required stay null. An agreement with no customer throws NullPointerException.
	 */
	public CustomerAgreementDTO(final CustomerAgreement agreement) {
		this.alias = agreement.getAgreementKey();
		this.agree = agreement.isAgree();
		this.customerId = agreement.getCustomer().getId();
	}
	
	public CustomerAgreementDTO withAlias(String alias) {
		this.alias = alias;
		return this;
	}
	
	public CustomerAgreementDTO withAgree(Boolean agree) {
		this.agree = agree;
		return this;
	}
	
	public CustomerAgreementDTO withCustomerId(Long customerId) {
		this.customerId = customerId;
		return this;
	}
	
	public CustomerAgreementDTO withModifiable(Boolean modifiable) {
		this.modifiable = modifiable;
		return this;
	}
	
	public CustomerAgreementDTO withRequired(Boolean required) {
		this.required = required;
		return this;
	}
	
	/**
	 * Changes this instance rather than a copy, so a DTO already added to a CustomerDTO list
	 * changes there too.
	 */
	public CustomerAgreementDTO withContent(SiteAgreementContentDTO content) {
		this.content = content;
		return this;
	}
}
