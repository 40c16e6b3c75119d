/*
 * Defines the reserved customer notification kinds. ReservedNotificationHelper prefixes the
 * channel to the lower-cased type, so CUSTOMER_LOGGED_IN_NEW_DEVICE selects the template alias
 * "email_customer_logged_in_new_device".
 */
package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Reserved customer notifications; the lower-case type names the template.
 */
public class NotificationTemplateType extends EnumType<NotificationTemplateType> {

    public static final NotificationTemplateType CUSTOMER_LOGGED_IN_NEW_DEVICE =
            new NotificationTemplateType(10, "CUSTOMER_LOGGED_IN_NEW_DEVICE", "Customer logged in from a new device");

    public static final NotificationTemplateType CUSTOMER_LOGIN_FAILED =
            new NotificationTemplateType(20, "CUSTOMER_LOGIN_FAILED", "Customer login failed");

    /**
     * The type string is also the code EnumTypeUtil.getEnumType matches, so renaming it changes
     * both lookup and alias.
     */
    public NotificationTemplateType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
