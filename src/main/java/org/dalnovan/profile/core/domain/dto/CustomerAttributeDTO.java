/*
 * Serializable value holder for one attribute, built from a CustomerAttribute or created empty and
 * filled through the fluent with-methods. Lombok supplies the getters and toString.
 */
package org.dalnovan.profile.core.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.dalnovan.profile.core.domain.CustomerAttribute;

/**
 * Attribute view that carries the owner's id rather than the Customer object.
 */
@NoArgsConstructor
@Getter
@ToString
public class CustomerAttributeDTO implements Serializable {

    protected String name;
    protected String value;
    protected Long customerId;

    /**
     * The attribute's customer must be non-null.
     */
    public CustomerAttributeDTO(final CustomerAttribute attribute) {
        this.name = attribute.getName();
        this.value = attribute.getValue();
        // Only the customer's id is kept, so the holder has no reference to the customer entity.
        this.customerId = attribute.getCustomer().getId();
    }

    /**
     * Each with-method sets one field on this same instance and returns it, so calls can be
     * chained.
     */
    public CustomerAttributeDTO withName(final String name) {
        this.name = name;
        return this;
    }

    public CustomerAttributeDTO withValue(final String value) {
        this.value = value;
        return this;
    }

    public CustomerAttributeDTO withCustomerId(final Long customerId) {
        this.customerId = customerId;
        return this;
    }
}
