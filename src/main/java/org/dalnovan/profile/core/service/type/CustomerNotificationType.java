/*
 * Declares six customer notification kinds as static instances of a typed enumeration: three
 * dormancy stages, a birthday greeting, a marketing consent notice and a privacy terms notice.
 * Each has an order, a code, an English name, a Korean description and a message key.
 */
package org.dalnovan.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

public class CustomerNotificationType extends EnumType<CustomerNotificationType> {

    /**
     * Orders step by ten from 10 to 60, leaving gaps between kinds, and the three dormancy kinds
     * take 10, 20 and 30.
     */
    public static final CustomerNotificationType DORMANCY_NOTIFICATION =
            new CustomerNotificationType(10,
                    "DORMANCY_NOTIFICATION",
                    "Customer Dormancy Notification",
                    "로그인을 안한지 오래된 고객에 대한 휴면 처리 예정 안내",
                    "global.type.profile.core.customer.dormancy.notification");

    public static final CustomerNotificationType DORMANCY_DEACTIVATION =
            new CustomerNotificationType(20,
                    "DORMANCY_DEACTIVATION",
                    "Customer Dormancy Deactivation",
                    "로그인을 안한지 오래된 고객에 대한 비활성화 처리 안내",
                    "global.type.profile.core.customer.dormancy.deactivation");

    public static final CustomerNotificationType DORMANCY_WITHDRAWAL =
            new CustomerNotificationType(30,
                    "DORMANCY_WITHDRAWAL",
                    "Customer Dormancy Withdrawal",
                    "로그인을 안한지 오래된 고객에 대한 탈퇴 처리 안내",
                    "global.type.profile.core.customer.dormancy.withdrawal");

    /**
     * Each message key is global.type.profile.core.customer. followed by the code in lowercase
     * with underscores turned into dots, so UPCOMING_BIRTHDAY becomes customer.upcoming.birthday.
     */
    public static final CustomerNotificationType UPCOMING_BIRTHDAY =
            new CustomerNotificationType(40,
                    "UPCOMING_BIRTHDAY",
                    "Customer Birthday",
                    "고객 생일 축하",
                    "global.type.profile.core.customer.upcoming.birthday");

    public static final CustomerNotificationType MARKETING_RECEIVE_AGREEMENT =
            new CustomerNotificationType(50,
                    "MARKETING_RECEIVE_AGREEMENT",
                    "Marketing Receive Agreement",
                    "마케팅 수신 동의 안내",
                    "global.type.profile.core.customer.marketing.receive.agreement");

    public static final CustomerNotificationType PRIVACY_TERMS =
            new CustomerNotificationType(60,
                    "PRIVACY_TERMS",
                    "Privacy and Terms",
                    "개인 정보 보호 방침 안내",
                    "global.type.profile.core.customer.privacy.terms");

    /**
     * This class has only the five-argument constructor, so each kind must supply a description
     * and a message key. The constructor is public, so other code can create more instances.
     */
    public CustomerNotificationType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

}
