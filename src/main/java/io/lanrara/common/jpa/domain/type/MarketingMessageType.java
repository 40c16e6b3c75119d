package io.lanrara.common.jpa.domain.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Marketing message channels a customer can agree to receive; each customer gets one receive
 * agreement per constant.
 */
public class MarketingMessageType extends EnumType<MarketingMessageType> {

    public static final MarketingMessageType EMAIL = new MarketingMessageType(10, "EMAIL", "Email");

    public static final MarketingMessageType SMS = new MarketingMessageType(20, "SMS", "SMS");

    public MarketingMessageType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
