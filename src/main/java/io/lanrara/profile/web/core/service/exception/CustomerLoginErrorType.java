/*
 * Defines the login error constants, each built from a code, an English label, a description and a
 * message key. CustomerLoginException finds a constant by its code, so each code string must stay
 * unique.
 */
package io.lanrara.profile.web.core.service.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

/**
 * Reasons a logged-in customer must take a further step before going on.
 */
public class CustomerLoginErrorType extends EnumType<CustomerLoginErrorType> implements ErrorType {

    /**
     * The first argument is the code that CustomerLoginException carries as its message. Renaming
     * it breaks the lookup from an exception's message back to this constant.
     */
    public static final CustomerLoginErrorType MAX_RETRY_COUNT = new CustomerLoginErrorType("MAX_RETRY_COUNT"
            , "Login failed too many times"
            , "로그인 실패 횟수를 초과하였습니다."
            , "platform.message.profile.web.login.max.retry.count");

    public static final CustomerLoginErrorType REQUIRED_TWO_FACTOR = new CustomerLoginErrorType("REQUIRED_TWO_FACTOR"
            , "Two-factor authentication is required"
            , "2단계 인증이 필요합니다."
            , "platform.message.profile.web.login.required.two.factor");

    public static final CustomerLoginErrorType REQUIRED_CHANGE_PASSWORD = new CustomerLoginErrorType("REQUIRED_CHANGE_PASSWORD"
            , "Password change is required"
            , "비밀번호 변경이 필요합니다."
            , "platform.message.profile.web.login.required.change.password");

    public static final CustomerLoginErrorType REQUIRED_EMAIL_AUTH = new CustomerLoginErrorType("REQUIRED_EMAIL_AUTH"
            , "Email authentication is required"
            , "이메일 인증이 필요합니다."
            , "platform.message.profile.web.login.required.email.auth");

    public CustomerLoginErrorType(String type, String friendlyType, String description, String messageKey) {
        // Every constant passes the same first argument, 100, to EnumType along with its four
        // strings.
        super(100, type, friendlyType, description, messageKey);
    }
}
