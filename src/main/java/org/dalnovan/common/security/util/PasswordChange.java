package org.dalnovan.common.security.util;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A customer's request to change their password: the customer's username, the current password
 * (may be blank) and the new one twice.
 */
@Getter @Setter
public class PasswordChange implements Serializable {

    protected String username;

    protected String currentPassword;

    protected String newPassword;

    protected String newPasswordConfirm;
}
