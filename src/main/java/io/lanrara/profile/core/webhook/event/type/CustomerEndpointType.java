/*
 * Defines the customer webhook endpoint constants as EnumType instances, each pairing a type code
 * with a friendly name.
 */
package io.lanrara.profile.core.webhook.event.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Customer webhook endpoints a profile event is raised for.
 */
public class CustomerEndpointType extends EnumType<CustomerEndpointType> {

    /**
     * The dormancy service raises CUSTOMER_ACTIVATED and CUSTOMER_DEACTIVATED after it has saved
     * the customer.
     */
    public static final CustomerEndpointType CUSTOMER_ACTIVATED = new CustomerEndpointType("CUSTOMER_ACTIVATED", "Customer Activated");
    public static final CustomerEndpointType CUSTOMER_DEACTIVATED = new CustomerEndpointType("CUSTOMER_DEACTIVATED", "Customer Deactivated");
    public static final CustomerEndpointType CUSTOMER_SECEDED = new CustomerEndpointType("CUSTOMER_SECEDED", "Customer Seceded");

    public CustomerEndpointType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
