package io.lanrara.profile.core.service.dto;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A customer registration form: the login candidates (username, email address, phone number) and
 * the submitted personal codes, keyed by code type.
 */
@Getter
public class CustomerRegisterForm extends ManageCustomerForm {

    private static final long serialVersionUID = 1L;

    @Setter
    protected String username;

    @Setter
    protected String emailAddress;

    @Setter
    protected String phoneNumber;

    protected Map<String, String> personalCodes = new HashMap<>();

    /**
     * A repeated code type replaces the earlier value.
     */
    public void addPersonalCode(String codeType, String value) {
        personalCodes.put(codeType, value);
    }
}
