package io.lanrara.profile.core.service.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

/**
 * Agreements, receive agreements and attributes submitted with a customer form. The maps start
 * empty and are filled in place (ManageCustomerService.initializeForm).
 */
@Getter
public class ManageCustomerForm implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Map<String, CustomerAgreementDTO> agreements = new HashMap<>();

    protected Map<String, CustomerReceiveAgreementDTO> receiveAgreements = new HashMap<>();

    protected Map<String, String> attributes = new HashMap<>();
}
