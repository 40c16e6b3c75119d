/*
 * Builds a customer's site agreement entities and marketing-message receive agreement entities
 * from submitted form maps, and turns stored ones back into DTO maps for display. Site agreements
 * always come from getSiteAgreementDTO. Receive agreements come from every MarketingMessageType
 * that EnumTypeUtil lists. Submitted keys outside those sets are ignored. initializeForm fills a
 * form's maps from request parameters, and the create and update methods then read those maps. The
 * update methods reuse the customer's existing entities, log a history entry when a persisted
 * entry's agree value flips, and merge their results back into the customer's own map.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.jpa.domain.type.LoginUsernameType;
import io.lanrara.common.jpa.domain.type.MarketingMessageType;
import io.lanrara.common.site.domain.dto.SiteAgreementContentDTO;
import io.lanrara.common.site.domain.dto.SiteAgreementDTO;
import io.lanrara.common.site.service.SiteAgreementService;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerAgreementHistory;
import io.lanrara.profile.core.domain.CustomerAgreementHistoryImpl;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;
import io.lanrara.profile.core.domain.CustomerReceiveAgreementHistory;
import io.lanrara.profile.core.domain.CustomerReceiveAgreementHistoryImpl;
import io.lanrara.profile.core.service.dto.CustomerAgreementDTO;
import io.lanrara.profile.core.service.dto.CustomerReceiveAgreementDTO;
import io.lanrara.profile.core.service.dto.CustomerRegisterForm;
import io.lanrara.profile.core.service.dto.ManageCustomerForm;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.site.service.SiteService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;

public abstract class AbstractManageCustomerService implements ManageCustomerService {

    /**
     * Creates the agreement and receive agreement entities and supplies the configured login
     * username type.
     */
    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerPersonalCodeService")
    protected CustomerPersonalCodeService customerPersonalCodeService;

    @Resource(name = "blSiteService")
    protected SiteService siteService;

    /**
     * Source of the site's configured agreements, read only through getSiteAgreementDTO.
     */
    @Resource(name = "rcmSiteAgreementService")
    protected SiteAgreementService siteAgreementService;

    /**
     * Makes one new entity per agreement key the site configures, under the same key. A submitted
     * key the site does not configure is dropped. Returns an empty map when the site has no
     * agreement configuration.
     */
    protected Map<String, CustomerAgreement> createCustomerAgreements(Customer customer, Map<String, CustomerAgreementDTO> agreements) {
        Map<String, CustomerAgreement> customerAgreements = new HashMap<>();

        SiteAgreementDTO siteAgreements = getSiteAgreementDTO();
        if (siteAgreements != null) {
            for (Map.Entry<String, SiteAgreementContentDTO> entry : siteAgreements.getAgreements().entrySet()) {
                CustomerAgreement customerAgreement = customerService.createCustomerAgreement();
                customerAgreement.setAgreementKey(entry.getKey());
                // Agree is set only for submitted keys; unsubmitted ones keep the entity's initial
                // value. A null submitted value converts to false.
                if (agreements.containsKey(entry.getKey())) {
                    customerAgreement.setAgree(BooleanUtils.toBoolean(agreements.get(entry.getKey()).getAgree()));
                }

                customerAgreement.setCustomer(customer);
                customerAgreements.put(entry.getKey(), customerAgreement);
            }
        }

        return customerAgreements;
    }

    /**
     * Single lookup point for the site agreements, shared by the create, update and read methods,
     * so overriding it changes all three.
     */
    protected SiteAgreementDTO getSiteAgreementDTO() {
        return siteAgreementService.getSiteAgreementValues();
    }

    /**
     * Unlike creation, a configured key missing from the submission counts as a refusal, so its
     * agree becomes false. Returns the customer's own agreement map after merging, not a new map.
     */
    protected Map<String, CustomerAgreement> updateCustomerAgreements(Customer customer, Map<String, CustomerAgreementDTO> agreements) {
        Map<String, CustomerAgreement> customerAgreements = new HashMap<>();
        Map<String, CustomerAgreement> previous = customer.getCustomerAgreements();

        SiteAgreementDTO siteAgreements = getSiteAgreementDTO();
        if (siteAgreements != null) {
            for (Map.Entry<String, SiteAgreementContentDTO> entry : siteAgreements.getAgreements().entrySet()) {
                // Reuses the stored entity for this key so its id and history stay attached;
                // otherwise a fresh one is created.
                CustomerAgreement customerAgreement = previous.containsKey(entry.getKey()) ?
                        previous.get(entry.getKey()) : customerService.createCustomerAgreement();

                boolean newAgree = agreements.containsKey(entry.getKey()) ?
                        BooleanUtils.toBoolean(agreements.get(entry.getKey()).getAgree()) : false;

                // Only persisted entities (non-null id) are compared, since a new one has no
                // earlier state to record.
                if (customerAgreement.getId() != null) {
                    boolean previousAgree = customerAgreement.isAgree();

                    // 기존 데이터와 다르면 변경 이력을 남긴다.
                    if (previousAgree != newAgree) {
                        // The history is built before setAgree below, so it captures the old value
                        // and its timestamp. Example: stored agree is true and the key is not
                        // submitted, so newAgree is false and the history records agree true with
                        // the old last-updated date.
                        CustomerAgreementHistory history = new CustomerAgreementHistoryImpl();
                        history.setCustomerAgreement(customerAgreement);
                        history.setAgree(customerAgreement.isAgree());
                        history.setPreviousAgreeDate(customerAgreement.getLastUpdated());

                        customerAgreement.getCustomerAgreementHistories().add(history);
                    }
                }

                customerAgreement.setAgreementKey(entry.getKey());
                customerAgreement.setAgree(newAgree);
                customerAgreement.setCustomer(customer);

                customerAgreements.put(entry.getKey(), customerAgreement);
            }
        }

        // Agreements stored under keys the site no longer configures stay in the customer's map
        // unchanged. Configured keys are overwritten by the entities built above, which for
        // existing keys are the same objects.
        previous.putAll(customerAgreements);

        return previous;
    }

    /**
     * One new entity per MarketingMessageType, keyed by the type's getType() string, which is also
     * the key looked up in the submitted map.
     */
    protected Map<String, CustomerReceiveAgreement> createCustomerReceiveAgreements(Customer customer, Map<String, CustomerReceiveAgreementDTO> receiveAgreements) {
        Map<String, CustomerReceiveAgreement> customerReceiveAgreements = new HashMap<>();

        List<MarketingMessageType> types = EnumTypeUtil.getTypes(MarketingMessageType.class);
        for (MarketingMessageType type : types) {
            CustomerReceiveAgreement agreement = customerService.createCustomerReceiveAgreement();
            agreement.setMarketingMessageType(type);
            if (receiveAgreements.containsKey(type.getType())) {
                agreement.setAgree(BooleanUtils.toBoolean(receiveAgreements.get(type.getType()).getAgree()));
            }
            agreement.setCustomer(customer);

            customerReceiveAgreements.put(type.getType(), agreement);
        }

        return customerReceiveAgreements;
    }

    /**
     * Mirrors updateCustomerAgreements for marketing types. An absent submitted key means false,
     * and a flip on a persisted entity is logged with the old value and date before overwriting.
     * The customer's own map is returned after merging.
     */
    protected Map<String, CustomerReceiveAgreement> updateCustomerReceiveAgreements(Customer customer, Map<String, CustomerReceiveAgreementDTO> receiveAgreements) {
        Map<String, CustomerReceiveAgreement> customerReceiveAgreements = new HashMap<>();
        Map<String, CustomerReceiveAgreement> previous = customer.getCustomerReceiveAgreements();

        List<MarketingMessageType> types = EnumTypeUtil.getTypes(MarketingMessageType.class);
        for (MarketingMessageType type : types) {
            CustomerReceiveAgreement agreement = previous.containsKey(type.getType()) ?
                    previous.get(type.getType()) : customerService.createCustomerReceiveAgreement();
            boolean newAgree =  receiveAgreements.containsKey(type.getType()) ?
                    BooleanUtils.toBoolean(receiveAgreements.get(type.getType()).getAgree()) : false;

            if (agreement.getId() != null) {
                if (agreement.isAgree() != newAgree) {
                    CustomerReceiveAgreementHistory history = new CustomerReceiveAgreementHistoryImpl();
                    history.setCustomerReceiveAgreement(agreement);
                    history.setAgree(agreement.isAgree());
                    history.setPreviousAgreeDate(agreement.getLastUpdated());

                    agreement.getCustomerReceiveAgreementHistories().add(history);
                }
            }

            agreement.setMarketingMessageType(type);
            agreement.setAgree(newAgree);
            agreement.setCustomer(customer);

            customerReceiveAgreements.put(type.getType(), agreement);
        }

        previous.putAll(customerReceiveAgreements);

        return previous;
    }

    /**
     * Picks the form field that serves as login name for the configured type: email address, phone
     * number, or the plain username for any other type.
     */
    protected String getValidUserNameValue(CustomerRegisterForm customerRegisterForm) {
        final LoginUsernameType loginUsernameType = customerService.getLoginUserNameType();
        if (loginUsernameType.equals(LoginUsernameType.EMAIL_ADDRESS)) {
            return customerRegisterForm.getEmailAddress();
        } else if (loginUsernameType.equals(LoginUsernameType.PHONE_NUMBER)) {
            return customerRegisterForm.getPhoneNumber();
        }
        return customerRegisterForm.getUsername();
    }

    /**
     * Lists every site agreement in the site's iteration order, which the LinkedHashMap keeps.
     */
    @Override
    public Map<String, CustomerAgreementDTO> getCustomerAgreements(Customer customer) {
        Map<String, CustomerAgreementDTO> result = new LinkedHashMap<>();

        SiteAgreementDTO agreement = getSiteAgreementDTO();
        // If no site agreements are configured, the result is empty, as on the create and update
        // paths.
        if (agreement == null) {
            return result;
        }
        for (Map.Entry<String, SiteAgreementContentDTO> entry : agreement.getAgreements().entrySet()) {
            CustomerAgreementDTO dto = new CustomerAgreementDTO()
                    .withAlias(entry.getKey())
                    .withContent(entry.getValue())
                    .withRequired(entry.getValue().getRequired());

            // With no customer, as on registration, every agreement is editable and unchecked. For
            // a customer with a stored entry, a required agreement becomes read-only and shows the
            // stored choice. A configured agreement the customer has no entry for gets neither
            // modifiable nor agree set here.
            if (customer == null) {
                dto = dto.withModifiable(true)
                        .withAgree(false);
            } else if (customer.getCustomerAgreements().containsKey(entry.getKey())) {
                dto.withModifiable(!dto.getRequired())
                        .withAgree(customer.getCustomerAgreements().get(entry.getKey()).isAgree());
            }

            result.put(entry.getKey(), dto);
        }

        return result;
    }

    /**
     * Returns one DTO per MarketingMessageType in enum listing order. With a null customer only
     * the type is set. Otherwise the customer id is set, and agree is the stored value, or false
     * when no entry exists.
     */
    @Override
    public Map<String, CustomerReceiveAgreementDTO> getCustomerReceiveAgreements(Customer customer) {
        Map<String, CustomerReceiveAgreementDTO> result = new LinkedHashMap<>();

        List<MarketingMessageType> types = EnumTypeUtil.getTypes(MarketingMessageType.class);
        for (MarketingMessageType type : types) {
            CustomerReceiveAgreementDTO dto = new CustomerReceiveAgreementDTO()
                    .withMarketingMessageType(type);

            if (customer != null) {
                dto.withCustomerId(customer.getId());

                if (customer.getCustomerReceiveAgreements().containsKey(type.getType())) {
                    dto.withAgree(customer.getCustomerReceiveAgreements().get(type.getType()).isAgree());
                } else {
                    dto.withAgree(false);
                }
            }

            result.put(type.getType(), dto);
        }

        return result;
    }

    /**
     * Only request parameters containing a dot are used. Agreement values go through BooleanUtils,
     * so only strings it recognises as true count as agreed; unrecognised field names are ignored.
     */
    @Override
    public void initializeForm(HttpServletRequest request, ManageCustomerForm form) {
        Enumeration<String> e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String parameter = e.nextElement();

            // skip parameters without a dot
            if (!parameter.contains(".")) {
                continue;
            }

            // The text before '[' picks the target map and the text between "['" and "']" is the
            // key. For example, attributes['x.y']=v puts v under key x.y in the attributes map.
            // The key is null when that bracket pair is missing.
            String fieldName = StringUtils.substringBefore(parameter, "[");
            String keyName = StringUtils.substringBetween(parameter, "['", "']");

            String value = request.getParameter(parameter);
            Boolean agree = BooleanUtils.toBoolean(value);
            if (fieldName.equals("agreements")) {
                form.getAgreements().put(keyName, new CustomerAgreementDTO()
                    .withAgree(agree)
                    .withAlias(keyName));
            } else if (fieldName.equals("receiveAgreements")) {
                // The key must name a MarketingMessageType as EnumTypeUtil resolves it from its
                // type string.
                form.getReceiveAgreements().put(keyName, new CustomerReceiveAgreementDTO()
                    .withAgree(agree)
                    .withMarketingMessageType(EnumTypeUtil.getEnumType(MarketingMessageType.class, keyName)));
            } else if (fieldName.equals("attributes")) {
                form.getAttributes().put(keyName, value);
            } else if (form instanceof CustomerRegisterForm && fieldName.equals("personalCodes")) {
                ((CustomerRegisterForm)form).addPersonalCode(keyName, value);
            }
        }
    }
}
