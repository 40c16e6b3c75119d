/*
 * Drives a shop subclass of the abstract customer-management service inside a Spring Boot context,
 * with site agreement settings pushed into the environment before each test and taken out after
 * it. Several service methods are invoked by name through reflection with the generic call helper.
 * The agreement test creates agreements from submitted answers, saves the customer, then updates
 * and re-reads it in separate transactions to check history entries and replaced history lists.
 * Other tests cover agreement views with and without a customer, form binding from bracketed
 * request parameters, and which contact field becomes the username.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;
import io.lanrara.profile.core.service.AbstractManageCustomerService;
import io.lanrara.profile.core.service.dto.CustomerAgreementDTO;
import io.lanrara.profile.core.service.dto.CustomerReceiveAgreementDTO;
import io.lanrara.profile.core.service.dto.CustomerRegisterForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.stereotype.Service;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** A shop's subclass (top-level: Spring Boot's test scan skips classes nested in a test). */
@Service("testManageCustomerService")
class ShopManageCustomerService extends AbstractManageCustomerService {
}

/**
 * Test methods are not wrapped in transactions here, so saved customers stay in the database;
 * usernames carry System.nanoTime() so each run gets a distinct one.
 */
@SpringBootTest
class ManageCustomerServiceTest {

    @Autowired
    ShopManageCustomerService service;

    @Autowired
    CustomerService customerService;

    @Autowired
    ConfigurableEnvironment environment;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * JUnit makes a new instance for each test method, so this map starts empty every time; the
     * property source reads from this same map, so a later put is seen by later lookups.
     */
    final Map<String, Object> settings = new HashMap<>();

    @BeforeEach
    void siteAgreements() {
        // TERMS and PRIVACY are required and EVENT is optional, which decides the modifiable flags
        // asserted in the view test.
        settings.put("platform.site.agreements", "TERMS,PRIVACY,EVENT");
        settings.put("platform.site.agreement.TERMS.required", "true");
        settings.put("platform.site.agreement.PRIVACY.required", "true");
        settings.put("platform.site.agreement.EVENT.required", "false");
        // Added first so these values win over any same-named property from other sources.
        environment.getPropertySources().addFirst(new MapPropertySource("manageCustomerServiceTest", settings));
    }

    @AfterEach
    void removeSettings() {
        // The context and its environment are shared with other test classes, so the source is
        // removed by name after each test.
        environment.getPropertySources().remove("manageCustomerServiceTest");
    }

    @SuppressWarnings("unchecked")
    <T> T call(String method, Object... args) {
        // ReflectionTestUtils picks the method by name and argument values; the unchecked cast
        // means a wrong expected type only fails where the result is used.
        return (T) ReflectionTestUtils.invokeMethod(service, method, args);
    }

    /**
     * Both constants carry agree=true and are reused by every call that submits an answer.
     */
    static final CustomerAgreementDTO AGREED = new CustomerAgreementDTO().withAgree(true);
    static final CustomerReceiveAgreementDTO RECEIVE = new CustomerReceiveAgreementDTO().withAgree(true);

    @Test
    void agreementsAreCreatedSavedAndUpdatedWithHistory() {
        Customer customer = new CustomerImpl();
        customer.setUsername("manage-" + System.nanoTime());
        // Submitting TERMS, EVENT and OTHER yields TERMS, PRIVACY and EVENT: the unknown OTHER is
        // dropped and the unsubmitted PRIVACY is added with agree false.
        Map<String, CustomerAgreement> agreements = call("createCustomerAgreements", customer, Map.of("TERMS", AGREED, "EVENT", AGREED, "OTHER", AGREED));
        Map<String, CustomerReceiveAgreement> receive = call("createCustomerReceiveAgreements", customer, Map.of("EMAIL", RECEIVE));

        assertThat(agreements).containsOnlyKeys("TERMS", "PRIVACY", "EVENT");
        assertThat(agreements.values()).extracting(CustomerAgreement::isAgree).containsExactlyInAnyOrder(true, false, true);
        // Only EMAIL was submitted, yet SMS is added too; these channel keys do not come from the
        // settings above.
        assertThat(receive).containsOnlyKeys("EMAIL", "SMS");

        // The created maps must be copied into the customer's own maps, since the create calls
        // only return them.
        customer.getCustomerAgreements().putAll(agreements);
        customer.getCustomerReceiveAgreements().putAll(receive);
        Long id = customerService.saveCustomer(customer).getId();

        // As in a request (one EntityManager open): the customer is read, then updated and saved.
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        tx.executeWithoutResult(status -> {
            Customer read = customerService.readCustomerById(id);
            // Only TERMS is submitted, so EVENT flips from agreed to refused, which should leave
            // one history entry on EVENT and none on TERMS.
            call("updateCustomerAgreements", read, Map.of("TERMS", AGREED));
            // An empty submission turns EMAIL off.
            call("updateCustomerReceiveAgreements", read, Map.of());
            customerService.saveCustomer(read);
        });

        // A fresh transaction reads what the previous one committed.
        tx.executeWithoutResult(status -> {
            Customer read = customerService.readCustomerById(id);
            Map<String, CustomerAgreement> saved = read.getCustomerAgreements();
            assertThat(saved.get("TERMS").isAgree()).isTrue();
            assertThat(saved.get("EVENT").isAgree()).isFalse();
            // TERMS stayed agreed, so no history entry is written for it.
            assertThat(saved.get("TERMS").getCustomerAgreementHistories()).isEmpty();
            // The agreement was written once before, so its previous date is its creation time.
            var histories = saved.get("EVENT").getCustomerAgreementHistories();
            assertThat(histories).singleElement().extracting("agree", "previousAgreeDate")
                    .containsExactly(true, ((AbstractAuditableEntity) saved.get("EVENT")).getCreatedAt());

            // Refusing EMAIL also records its earlier agreed state in one history entry, checked
            // below.
            assertThat(read.getCustomerReceiveAgreements().get("EMAIL").isAgree()).isFalse();
            CustomerReceiveAgreement email = read.getCustomerReceiveAgreements().get("EMAIL");
            assertThat(email.getCustomerReceiveAgreementHistories()).singleElement().extracting("agree", "previousAgreeDate")
                    .containsExactly(true, ((AbstractAuditableEntity) email).getCreatedAt());

            // The customer's DTO (webhook and notification payloads) shows the refused agreement as refused.
            assertThat(read.transform().getAgreements())
                    .extracting(CustomerAgreementDTO::getAlias, CustomerAgreementDTO::getAgree)
                    .containsExactlyInAnyOrder(tuple("TERMS", true), tuple("PRIVACY", false), tuple("EVENT", false));
        });

        // A new history list set on loaded agreements replaces their histories at the flush.
        tx.executeWithoutResult(status -> {
            Customer read = customerService.readCustomerById(id);
            // No save call follows: the loaded entities are managed, so the new lists reach the
            // database when the transaction commits.
            read.getCustomerAgreements().get("EVENT").setCustomerAgreementHistories(new ArrayList<>());
            read.getCustomerReceiveAgreements().get("EMAIL").setCustomerReceiveAgreementHistories(new ArrayList<>());
        });
        // Read back in a new transaction to prove the replaced histories were persisted empty.
        tx.executeWithoutResult(status -> {
            Customer read = customerService.readCustomerById(id);
            assertThat(read.getCustomerAgreements().get("EVENT").getCustomerAgreementHistories()).isEmpty();
            assertThat(read.getCustomerReceiveAgreements().get("EMAIL").getCustomerReceiveAgreementHistories()).isEmpty();
        });
    }

    @Test
    void agreementViewsWithAndWithoutCustomer() {
        // With no customer every configured agreement comes back modifiable and not agreed.
        Map<String, CustomerAgreementDTO> blank = service.getCustomerAgreements(null);
        assertThat(blank).containsOnlyKeys("TERMS", "PRIVACY", "EVENT");
        assertThat(blank.values()).allSatisfy(dto -> {
            assertThat(dto.getModifiable()).isTrue();
            assertThat(dto.getAgree()).isFalse();
        });

        Customer customer = new CustomerImpl();
        Map<String, CustomerAgreement> agreements = call("createCustomerAgreements", customer, Map.of("TERMS", AGREED));
        // Dropping PRIVACY leaves the customer without a record for one required agreement.
        agreements.remove("PRIVACY");
        customer.getCustomerAgreements().putAll(agreements);
        customer.getCustomerReceiveAgreements().putAll(
                call("createCustomerReceiveAgreements", customer, Map.of("SMS", RECEIVE)));
        // Removing EMAIL leaves only the agreed SMS channel on the customer.
        customer.getCustomerReceiveAgreements().remove("EMAIL");

        // A required agreement on record is read-only; an optional one stays modifiable.
        Map<String, CustomerAgreementDTO> own = service.getCustomerAgreements(customer);
        // TERMS is required and agreed on record, so it cannot be changed.
        assertThat(own.get("TERMS")).extracting("modifiable", "agree").containsExactly(false, true);
        // EVENT was created unsubmitted, hence false, and is optional, so it stays modifiable.
        assertThat(own.get("EVENT")).extracting("modifiable", "agree").containsExactly(true, false);

        // Unlike agreements, a receive channel without a customer reports null rather than false.
        assertThat(service.getCustomerReceiveAgreements(null).get("EMAIL").getAgree()).isNull();
        // An ordered check: EMAIL first, false since the customer has no entry, then SMS, true.
        assertThat(service.getCustomerReceiveAgreements(customer).values())
                .extracting(CustomerReceiveAgreementDTO::getAgree).containsExactly(false, true);
    }

    @Test
    void initializeFormFillsMapsFromDottedParameters() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Keys hold dots inside quoted brackets; the value "on" should bind as agreed.
        request.addParameter("agreements['terms.v2']", "on");
        // Any value other than "on", here "no", binds as not agreed.
        request.addParameter("agreements['event.v2']", "no");
        request.addParameter("attributes['a.b']", "x");
        request.addParameter("personalCodes['ci.v1']", "code");
        CustomerRegisterForm form = new CustomerRegisterForm();

        service.initializeForm(request, form);

        // Keys keep their dots while the brackets and quotes are stripped.
        assertThat(form.getAgreements()).containsOnlyKeys("terms.v2", "event.v2");
        assertThat(form.getAgreements().get("terms.v2").getAgree()).isTrue();
        assertThat(form.getAgreements().get("event.v2").getAgree()).isFalse();
        assertThat(form.getAttributes()).containsExactly(Map.entry("a.b", "x"));
        assertThat(form.getPersonalCodes()).containsExactly(Map.entry("ci.v1", "code"));
    }

    @Test
    void validUserNameFollowsLoginUsernameType() {
        CustomerRegisterForm form = new CustomerRegisterForm();
        form.setUsername("user");
        form.setEmailAddress("user@example.com");
        form.setPhoneNumber("01012345678");

        // With no login type setting the email address is chosen over the username and phone
        // number.
        assertThat((String) call("getValidUserNameValue", form)).isEqualTo("user@example.com");
        // The put reaches the already registered source, so the next call picks the phone number.
        settings.put("platform.config.profile.customer.login.username.type", "PHONE_NUMBER");
        assertThat((String) call("getValidUserNameValue", form)).isEqualTo("01012345678");
    }
}
