/*
 * Declares the two request-auth purposes as EnumType constants. Each construction registers the
 * instance under its code, and the order values 10 and 20 decide where it appears in getInstances.
 */
package io.lanrara.common.auth.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Purposes of a request-auth message.
 */
public class AuthType extends EnumType<AuthType> {

    public static final AuthType CHANGE_PASSWORD = new AuthType(10, "CHANGE_PASSWORD", "Change Password");

    public static final AuthType GUEST_ORDER = new AuthType(20, "GUEST_ORDER", "Guest Order");

    public AuthType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
