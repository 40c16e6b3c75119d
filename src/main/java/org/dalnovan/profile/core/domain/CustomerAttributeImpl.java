/*
 * JPA entity for one name/value pair of a customer in T_CUSTOMER_ATTRIBUTE; Lombok generates its
 * accessors. CustomerImpl keys its attribute map by the name field.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A named value stored for a customer.
 */
@Entity
@Table(name = "T_CUSTOMER_ATTRIBUTE")
@Getter
@Setter
public class CustomerAttributeImpl implements CustomerAttribute {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "CustomerAttributeId", columnName = "CUSTOMER_ATTR_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "VALUE")
    protected String value;

    /**
     * This is the owning side of CustomerImpl.customerAttributes, which maps by this field. It
     * declares no cascade toward the customer.
     */
    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Copies name, value and the customer reference but not the id, so persisting the clone adds a
     * second row for the same customer.
     */
    @Override
    public CustomerAttribute clone() {
        CustomerAttributeImpl clone = new CustomerAttributeImpl();
        clone.name = name;
        clone.value = value;
        clone.customer = customer;
        return clone;
    }
}
