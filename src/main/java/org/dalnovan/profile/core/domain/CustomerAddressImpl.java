/*
 * JPA entity that links a customer to an address under a name, with soft-delete state inherited
 * from AbstractSoftDeleteEntity; Lombok generates its accessors. The address link cascades every
 * operation, so saving or removing this row carries through to its AddressImpl row. The customer
 * link declares no cascade.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.template.AbstractSoftDeleteEntity;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A named address of a customer; deleting it archives or deactivates it instead.
 */
@Entity
@Table(name = "T_CUSTOMER_ADDRESS")
@Getter
@Setter
public class CustomerAddressImpl extends AbstractSoftDeleteEntity implements CustomerAddress {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "CustomerAddressId", columnName = "CUSTOMER_ADDRESS_ID")
    protected Long id;

    @Column(name = "ADDRESS_NAME")
    protected String addressName;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Because of cascade ALL, persist, merge and remove reach the address as well, so removing
     * this row also removes the address it points to.
     */
    @ManyToOne(targetEntity = AddressImpl.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "ADDRESS_ID")
    protected Address address;

    /**
     * The id is left unset, so saving the clone adds a new row. The clone shares the same customer
     * and address objects rather than copies, so a change to the address is seen through both.
     */
    @Override
    public CustomerAddress clone() {
        CustomerAddressImpl clone = new CustomerAddressImpl();
        clone.addressName = addressName;
        clone.customer = customer;
        clone.address = address;
        // Of the inherited state, only the active and archived flags are copied.
        clone.active = active;
        clone.archived = archived;
        return clone;
    }
}
