package io.lanrara.profile.core.service;

import io.lanrara.profile.core.service.dto.CustomerAgreementDTO;
import io.lanrara.profile.core.service.dto.CustomerReceiveAgreementDTO;
import io.lanrara.profile.core.service.dto.ManageCustomerForm;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Builds the agreement views of a customer and fills customer forms from request parameters.
 */
public interface ManageCustomerService {

    /**
     * The site's agreements keyed by agreement key, with the customer's answers; the customer may
     * be null.
     */
    Map<String, CustomerAgreementDTO> getCustomerAgreements(Customer customer);

    /**
     * One entry per marketing message type, keyed by its type; the customer may be null.
     */
    Map<String, CustomerReceiveAgreementDTO> getCustomerReceiveAgreements(Customer customer);

    /**
     * Copies the request's agreements[..], receiveAgreements[..], attributes[..] (and, for a
     * register form, personalCodes[..]) parameters into the form.
     */
    void initializeForm(HttpServletRequest request, ManageCustomerForm form);
}
