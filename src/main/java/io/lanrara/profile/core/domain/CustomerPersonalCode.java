/*
 * Contract for a typed code value held for one customer, exposed as plain get/set pairs on top of
 * EssentialEntity.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerPersonalCode extends EssentialEntity {

	Customer getCustomer();

	void setCustomer(Customer customer);

	String getCodeType();

	void setCodeType(String codeType);

	String getValue();

	void setValue(String value);

}
