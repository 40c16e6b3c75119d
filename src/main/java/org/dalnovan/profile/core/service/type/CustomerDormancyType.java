/*
 * Names the three dormancy stages NOTIFICATION, DEACTIVATION and WITHDRAWAL as EnumType constants.
 */
package org.dalnovan.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

public class CustomerDormancyType extends EnumType<CustomerDormancyType> {

    public static final CustomerDormancyType NOTIFICATION = new CustomerDormancyType("NOTIFICATION", "Notification");
    public static final CustomerDormancyType DEACTIVATION = new CustomerDormancyType("DEACTIVATION", "Deactivation");
    public static final CustomerDormancyType WITHDRAWAL = new CustomerDormancyType("WITHDRAWAL", "Withdrawal");

    /**
     * Uses the two-argument EnumType constructor, so these constants carry no order, description
     * or message key.
     */
    public CustomerDormancyType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
