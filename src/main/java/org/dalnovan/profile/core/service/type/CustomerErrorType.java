/*
 * Defines the fixed set of customer-profile errors as constants, each bundling a type code, an
 * English friendly text, a Korean user-facing description, a message key and an HTTP status code.
 * Every constant is built once at class initialisation through the public constructor. The
 * constructor hands the four text values, plus a fixed order of 100, to EnumType and keeps the
 * status in this class. A caller picks a constant and reads getStatus to choose the HTTP response
 * code, while the message key and texts come from EnumType.
 */
package org.dalnovan.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

/**
 * Core module error type
 */
public class CustomerErrorType extends EnumType<CustomerErrorType> implements ErrorType {


    /**
     * Maps to HttpStatus.UNAUTHORIZED.value(), which is 401, so an anonymous caller is told to
     * authenticate rather than being refused outright.
     */
    public static final CustomerErrorType CUSTOMER_NEED_LOGGED_IN = new CustomerErrorType("CUSTOMER_NEED_LOGGED_IN"
            , "Customer is needed to logged in"
            , "로그인한 회원만 이용가능합니다."
            , "platform.message.profile.core.customer.need.logged.in"
            , HttpStatus.UNAUTHORIZED.value());

    /**
     * A failure inside the password change itself is a server-side fault, so it carries 500 rather
     * than a 4xx code.
     */
    public static final CustomerErrorType PASSWORD_CHANGE_EXCEPTION = new CustomerErrorType("PASSWORD_CHANGE_EXCEPTION"
            , "Password change exception"
            , "비밀번호를 변경하는 중 에러가 발생하였습니다."
            , "platform.message.profile.core.password.change.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());


    /**
     * A missing customer record is reported as 404, unlike CUSTOMER_ID_NOT_FOUNDED below, which
     * uses 400.
     */
    public static final CustomerErrorType CUSTOMER_NOT_FOUNDED = new CustomerErrorType("CUSTOMER_NOT_FOUNDED"
            , "Customer has not founded"
            , "회원 정보를 찾을 수 없습니다."
            , "platform.message.profile.core.customer.not.founded"
            , HttpStatus.NOT_FOUND.value());

    /**
     * Being already logged in is treated as a bad request (400), not as an authorisation problem.
     */
    public static final CustomerErrorType CUSTOMER_ALREADY_LOGGED_IN = new CustomerErrorType("CUSTOMER_ALREADY_LOGGED_IN"
            , "Customer is already logged in"
            , "이미 로그인 된 회원입니다."
            , "platform.message.profile.core.customer.already.logged.in"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * Uses 400 even though the name says not found, so handlers that branch on 404 will not catch
     * this one.
     */
    public static final CustomerErrorType CUSTOMER_ID_NOT_FOUNDED = new CustomerErrorType("CUSTOMER_ID_NOT_FOUNDED"
            , "Customer Id hans not founded"
            , "회원 아이디를 찾을 수 없습니다."
            , "platform.message.profile.core.customer.id.not.founded"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * The request-auth pair splits by cause: a missing record gives 404, and a failed creation
     * (next constant) gives 500.
     */
    public static final CustomerErrorType REQUEST_AUTH_NOT_FOUNDED = new CustomerErrorType("REQUEST_AUTH_NOT_FOUNDED"
            , "Request auth has not founded"
            , "인증 정보를 찾을 수 없습니다."
            , "platform.message.profile.core.request.auth.not.founded"
            , HttpStatus.NOT_FOUND.value());

    public static final CustomerErrorType REQUEST_AUTH_CREATE_EXCEPTION = new CustomerErrorType("REQUEST_AUTH_CREATE_EXCEPTION"
            , "Request auth create exception"
            , "인증 정보 생성 중 에러가 발생하였습니다."
            , "platform.message.profile.core.request.auth.create.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());

    /**
     * A missing input value is a client error and maps to 400.
     */
    public static final CustomerErrorType IDENTIFIER_NOT_FOUNDED = new CustomerErrorType("IDENTIFIER_NOT_FOUNDED"
            , "Identifier has not founded"
            , "입력값이 존재하지 않습니다."
            , "platform.message.profile.core.identifier.not.founded"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * A missing identity-verification provider is reported as 404.
     */
    public static final CustomerErrorType IDENTITY_VERIFICATION_PROVIDER_NOT_FOUNDED = new CustomerErrorType("IDENTITY_VERIFICATION_PROVIDER_NOT_FOUNDED"
            , "Identity verification provider has not founded"
            , "본인 인증 프로바이더가 존재하지 않습니다."
            , "platform.message.profile.core.identity.verification.provider.not.exist"
            , HttpStatus.NOT_FOUND.value());


    /**
     * The three DUPLICATED_ constants all carry 400, so a uniqueness clash on personal code,
     * username or email is returned to the client as a bad request.
     */
    public static final CustomerErrorType DUPLICATED_PERSONAL_CODE = new CustomerErrorType("DUPLICATED_PERSONAL_CODE"
            , "Personal Code is duplicated"
            , "고객 고유 인증 번호가 이미 존재합니다."
            , "platform.message.profile.duplicated.personal.code"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType DUPLICATED_USER_NAME = new CustomerErrorType("DUPLICATED_USER_NAME"
            , "Username is duplicated"
            , "해당 회원 아이디는 이미 사용중입니다."
            , "platform.message.profile.duplicated.username"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType DUPLICATED_EMAIL_ADDRESS = new CustomerErrorType("DUPLICATED_EMAIL_ADDRESS"
            , "Email Address is duplicated"
            , "해당 이메일 주소는 이미 사용중입니다."
            , "platform.message.profile.duplicated.email.address"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * Refusing the site terms is a validation failure and gets 400 like the field checks that
     * follow.
     */
    public static final CustomerErrorType SITE_AGREEMENT_REQUIRED = new CustomerErrorType("SITE_AGREEMENT_REQUIRED"
            , "Site Agreement Required"
            , "사이트 약관 정보에 동의를 해야합니다."
            , "platform.message.profile.site.agreement.required"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * The four *_FIELD_REQUIRED constants cover empty required inputs, each with 400 and its own
     * message key, so the client can point at the exact field.
     */
    public static final CustomerErrorType PASSWORD_FIELD_REQUIRED = new CustomerErrorType("PASSWORD_FIELD_REQUIRED"
            , "Password field is required"
            , "패스워드 필드에 값을 입력하세요."
            , "platform.message.profile.password.field.required"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType PASSWORD_CONFIRM_FIELD_REQUIRED = new CustomerErrorType("PASSWORD_CONFIRM_FIELD_REQUIRED"
            , "Password confirm field is required"
            , "패스워드 확인 필드에 값을 입력하세요."
            , "platform.message.profile.password.confirm.field.required"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType FIRST_NAME_FIELD_REQUIRED = new CustomerErrorType("FIRST_NAME_FIELD_REQUIRED"
            , "First name field is required"
            , "이름 필드에 값을 입력하세요."
            , "platform.message.profile.first.name.field.required"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType EMAIL_ADDRESS_FIELD_REQUIRED = new CustomerErrorType("EMAIL_ADDRESS_FIELD_REQUIRED"
            , "Email Address field is required"
            , "이메일 주소 필드에 값을 입력하세요."
            , "platform.message.profile.email.address.field.required"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * The INVALID_*_TYPE constants are for values that are present but in a disallowed format, as
     * opposed to the *_FIELD_REQUIRED ones for empty values; all three use 400.
     */
    public static final CustomerErrorType INVALID_USER_NAME_TYPE = new CustomerErrorType("INVALID_USER_NAME_TYPE"
            , "Username is invalid type"
            , "허용되지 않는 회원 아이디 형식입니다."
            , "platform.message.profile.invalid.username.type"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType INVALID_PASSWORD_TYPE = new CustomerErrorType("INVALID_PASSWORD_TYPE"
            , "Password is invalid type"
            , "허용되지 않는 패스워드 형식입니다."
            , "platform.message.profile.invalid.password.type"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType INVALID_EMAIL_ADDRESS_TYPE = new CustomerErrorType("INVALID_EMAIL_ADDRESS_TYPE"
            , "Email Address is invalid type"
            , "허용되지 않는 이메일 형식입니다."
            , "platform.message.profile.invalid.email.address.type"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * Raised when the password and its confirmation differ; 400.
     */
    public static final CustomerErrorType NOT_MATCHED_PASSWORD_CONFIRM = new CustomerErrorType("NOT_MATCHED_PASSWORD_CONFIRM"
            , "Not matched password confirm"
            , "패스워드가 일치하지 않습니다."
            , "platform.message.profile.not.matched.password.confirm"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * Registration and update failures (this and the next constant) are server faults with 500.
     */
    public static final CustomerErrorType CUSTOMER_REGISTER_EXCEPTION = new CustomerErrorType("CUSTOMER_REGISTER_EXCEPTION"
            , "Customer register exception"
            , "회원 가입 중 에러가 발생하였습니다."
            , "platform.message.profile.password.change.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());

    public static final CustomerErrorType CUSTOMER_UPDATE_EXCEPTION = new CustomerErrorType("CUSTOMER_UPDATE_EXCEPTION"
            , "Customer update exception"
            , "회원 수정 중 에러가 발생하였습니다."
            , "platform.message.profile.customer.update.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());

    /**
     * Address create, update and remove failures all carry 500, while a missing address
     * (ADDRESS_NOT_FOUNDED) is 404.
     */
    public static final CustomerErrorType ADDRESS_CREATE_EXCEPTION = new CustomerErrorType("ADDRESS_CREATE_EXCEPTION"
            , "Address create exception"
            , "주소를 추가하는 중 에러가 발생했습니다."
            , "platform.message.profile.address.create.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());

    public static final CustomerErrorType ADDRESS_UPDATE_EXCEPTION = new CustomerErrorType("ADDRESS_UPDATE_EXCEPTION"
            , "Address update exception"
            , "주소를 수정하는 중 에러가 발생했습니다."
            , "platform.message.profile.address.update.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());

    public static final CustomerErrorType ADDRESS_REMOVE_EXCEPTION = new CustomerErrorType("ADDRESS_REMOVE_EXCEPTION"
            , "Address remove exception"
            , "주소를 삭제하는 중 에러가 발생했습니다."
            , "platform.message.profile.address.remove.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());

    public static final CustomerErrorType ADDRESS_NOT_FOUNDED = new CustomerErrorType("ADDRESS_NOT_FOUNDED"
            , "Address has not founded"
            , "회원 주소를 찾을 수 없습니다."
            , "platform.message.profile.address.not.founded"
            , HttpStatus.NOT_FOUND.value());

    /**
     * Used when an address does not belong to the customer; 400 rather than 403.
     */
    public static final CustomerErrorType CUSTOMER_ADDRESS_NOT_MATCHED = new CustomerErrorType("CUSTOMER_ADDRESS_NOT_MATCHED"
            , "Customer and address are not matched"
            , "회원 주소가 일치하지 않습니다."
            , "platform.message.profile.customer.address.not.matched"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * A failure during identity verification processing is a server fault (500), while the
     * cert-related constants after it are client errors with 400.
     */
    public static final CustomerErrorType IDENTITY_VERIFY_EXCEPTION = new CustomerErrorType("IDENTITY_VERIFY_EXCEPTION"
            , "Identity verify exception"
            , "본인 인증 처리중 에러가 발생하였습니다."
            , "platform.message.profile.identity.verify.exception"
            , HttpStatus.INTERNAL_SERVER_ERROR.value());

    public static final CustomerErrorType CERT_NUMBER_NOT_MATCHED = new CustomerErrorType("CERT_NUMBER_NOT_MATCHED"
            , "Cert number not matched"
            , "본인 인증 번호가 일치하지 않습니다."
            , "platform.message.profile.cert.number.not.match"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * An age check failing is reported as 400.
     */
    public static final CustomerErrorType AGE_RESTRICTION = new CustomerErrorType("AGE_RESTRICTION"
            , "Age restriction"
            , "해당 사이트에 방문 가능한 나이가 아닙니다."
            , "platform.message.profile.age.restriction"
            , HttpStatus.BAD_REQUEST.value());

    public static final CustomerErrorType ALREADY_HAS_CERT_INFO = new CustomerErrorType("ALREADY_HAS_CERT_INFO"
            , "Already has cert info"
            , "본인 인증 정보가 이미 존재합니다."
            , "platform.message.profile.already.has.cert.info"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * The only constant whose message key starts with platform.core.cert instead of
     * platform.message.profile, so its text resolves from that key.
     */
    public static final CustomerErrorType CODE_PASSED_FROM_CERT_AGENCY = new CustomerErrorType("CODE_PASSED_FROM_CERT_AGENCY"
            , "Code passed from cert agency"
            , "본인 인증이 정상적으로 처리되지 않았습니다. "
            , "platform.core.cert.error.code.passed.from.cert.agency"
            , HttpStatus.BAD_REQUEST.value());

    /**
     * HTTP status code for this constant, taken from HttpStatus.value() at construction, e.g. 404
     * for NOT_FOUND; EnumType does not receive it.
     */
    protected int status;

    /**
     * Passes 100 as the first EnumType argument for every error, the position the withdrawal types
     * call order, so all errors share one order value.
     */
    public CustomerErrorType(String type, String friendlyType, String description, String messageKey, int status) {
        super(100, type, friendlyType, description, messageKey);
        this.status = status;
    }

    /**
     * Returns the stored integer code, for example 401 for CUSTOMER_NEED_LOGGED_IN and 500 for
     * PASSWORD_CHANGE_EXCEPTION.
     */
    public int getStatus() {
        return status;
    }
}
