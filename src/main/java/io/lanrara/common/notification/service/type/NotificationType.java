/*
 * Defines the delivery channels. ReservedNotificationHelper uses EMAIL, whose lower-cased type
 * "email" becomes the prefix of every template alias it builds.
 */
package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Channels a notification is sent through.
 */
public class NotificationType extends EnumType<NotificationType> {

    public static final NotificationType EMAIL = new NotificationType(10, "EMAIL", "Email");

    public static final NotificationType SMS = new NotificationType(20, "SMS", "SMS");

    public NotificationType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
