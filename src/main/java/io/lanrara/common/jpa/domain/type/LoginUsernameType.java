/*
 * Defines the two possible login username fields as registered EnumType constants. They are found
 * by their codes EMAIL_ADDRESS and PHONE_NUMBER, and getInstances lists email first because of the
 * order values 10 and 20.
 */
package io.lanrara.common.jpa.domain.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Which customer field serves as the login username.
 */
public class LoginUsernameType extends EnumType<LoginUsernameType> {

    public static final LoginUsernameType EMAIL_ADDRESS = new LoginUsernameType(10, "EMAIL_ADDRESS", "Email Address");

    public static final LoginUsernameType PHONE_NUMBER = new LoginUsernameType(20, "PHONE_NUMBER", "Phone Number");

    public LoginUsernameType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
