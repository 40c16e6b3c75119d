/*
 * Serializable copy of a customer attribute: its name, string value and owner's id, taken from the
 * entity or set one field at a time.
 */
package io.lanrara.profile.core.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.dalnovan.profile.core.domain.CustomerAttribute;

@Getter @ToString @NoArgsConstructor
public class CustomerAttributeDTO implements Serializable {
	
	protected String name;
	
	protected String value;
	
	protected Long customerId;
	
	/**
	 * The value is cast to String, so a value of another type throws ClassCastException, and an
	 * attribute without a customer throws NullPointerException.
	 */
	public CustomerAttributeDTO(final CustomerAttribute attribute) {
		this.name = attribute.getName();
		this.value = (String) attribute.getValue();
		this.customerId = attribute.getCustomer().getId();
	}
	
	/**
	 * Each with-method changes this instance and returns it, so calls chain.
	 */
	public CustomerAttributeDTO withName(String name) {
		this.name = name;
		return this;
	}
	
	public CustomerAttributeDTO withValue(String value) {
		this.value = value;
		return this;
	}
	
	public CustomerAttributeDTO withCustomerId(Long customerId) {
		this.customerId = customerId;
		return this;
	}
}
