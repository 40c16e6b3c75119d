/*
 * Declares three address kinds, shipping, billing and other, as static instances of a typed
 * enumeration, numbered 1 to 3.
 */
package org.dalnovan.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

public class CustomerAddressType extends EnumType<CustomerAddressType> {

    public static final CustomerAddressType SHIPPING = new CustomerAddressType(1, "SHIPPING", "Shipping");

    public static final CustomerAddressType BILLING = new CustomerAddressType(2, "BILLING", "Billing");

    public static final CustomerAddressType OTHER = new CustomerAddressType(3, "OTHER", "Other");

    public CustomerAddressType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /**
     * All three constants use this form, which leaves out the description and message key that the
     * other constructor passes.
     */
    public CustomerAddressType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
