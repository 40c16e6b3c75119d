/*
 * Holds registration input as a serializable bean whose getters, setters, constructors and builder
 * Lombok generates. The hand-written setEmailAddress also copies the email into username whenever
 * email login is enabled.
 */
package org.dalnovan.profile.web.core.form;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import org.dalnovan.common.util.BLCSystemProperty;

@Getter(AccessLevel.PUBLIC)
@Setter(AccessLevel.PUBLIC)
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@FieldDefaults(level = AccessLevel.PRIVATE)
@Builder
public class RegisterCustomerForm implements Serializable {

    protected static final long serialVersionUID = 1L;

    @Setter(value = AccessLevel.PUBLIC)
    String username;

    String firstName;

    String lastName;

    String phoneNumber;

    String gender;

    String birthDay;

    Boolean isReceiveSms;

    Boolean isReceiveEmail;

    String emailAddress;

    String personalCode;

    String password;

    String passwordConfirm;

    String redirectUrl;

    @Builder.Default
    Map<String, Boolean> agreements = new HashMap<>();

    /**
     * Replaces the Lombok setter for this field. The builder and the all-args constructor set
     * fields directly, so they skip this username copy.
     */
    public void setEmailAddress(String emailAddress) {
        if (isUseEmailForLogin()) {
            this.username = emailAddress;
        }

        this.emailAddress = emailAddress;
    }

    /**
     * Re-read on each call; when the property is unset it resolves to true, so email login is on.
     */
    public Boolean isUseEmailForLogin() {
        return BLCSystemProperty.resolveBooleanSystemProperty("use.email.for.site.login", true);
    }
}
