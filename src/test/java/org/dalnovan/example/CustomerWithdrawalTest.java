/*
 * Integration tests for customer withdrawal. A successful withdrawal stores a record with the
 * original details, raises a CUSTOMER_SECEDED webhook event and anonymises the customer. A failure
 * in the event listener leaves no record, so a retry works, and a vetoing extension handler stops
 * everything. WebhookRecorder listens for webhook events as a Spring component, and its static
 * list and fail flag are shared between that instance and the tests. reset clears the flag and
 * TestExtensionHandlers before and after each test, so state set by one test does not reach the
 * next.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.profile.core.domain.CustomerPersonalCode;
import io.lanrara.profile.core.domain.CustomerPersonalCodeImpl;
import io.lanrara.profile.core.webhook.event.WebhookProfileEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerAttributeImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.domain.CustomerWithdrawal;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.core.service.CustomerWithdrawalService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@SpringBootTest
class CustomerWithdrawalTest {

    @Autowired
    CustomerService customerService;

    @Autowired
    CustomerWithdrawalService withdrawalService;

    @BeforeEach
    @AfterEach
    void reset() {
        TestExtensionHandlers.reset();
        WebhookRecorder.fail = false;
    }

    /**
     * Fills every field the withdrawal is expected to clear, plus one personal code of type CI and
     * one attribute, with values made unique by the nanosecond name.
     */
    static Customer newCustomer(String prefix) {
        String name = prefix + "-" + System.nanoTime();
        Customer customer = new CustomerImpl();
        customer.setUsername(name);
        customer.setEmailAddress(name + "@example.com");
        customer.setRegistered(true);
        customer.setFirstName("Gil");
        customer.setLastName("Hong");
        customer.setPassword("secret");
        customer.setBirthDay("19900101");
        customer.setGender("M");
        customer.setPhoneNumber("010-1234-5678");
        CustomerPersonalCode code = new CustomerPersonalCodeImpl();
        code.setCustomer(customer);
        code.setCodeType("CI");
        code.setValue("ci-" + name);
        customer.getCustomerPersonalCodes().add(code);
        CustomerAttributeImpl attribute = new CustomerAttributeImpl();
        attribute.setCustomer(customer);
        attribute.setName("grade");
        attribute.setValue("gold");
        customer.getCustomerAttributes().put("grade", attribute);
        return customer;
    }

    @Test
    void withdrawalRecordsAnonymisesAndRaisesSecededWithOriginalDetails() throws Exception {
        Customer customer = customerService.saveCustomer(newCustomer("wd"));
        Long id = customer.getId();
        String email = customer.getEmailAddress();
        // Original values are captured before withdrawal, because the stored customer is
        // overwritten.
        String code = customer.getPersonalCode();

        withdrawalService.withdrawCustomer(customer, "ETC", "moved abroad");

        CustomerWithdrawal record = withdrawalService.findCustomerWithdrawal(customer);
        assertThat(record.getEmailAddress()).isEqualTo(email);
        assertThat(record.getPersonalCode()).isEqualTo(code);
        assertThat(record.getReason()).isEqualTo("ETC");
        assertThat(record.getReasonDetail()).isEqualTo("moved abroad");
        assertThat(withdrawalService.findCustomerWithdrawalByPersonalCode(code).getId()).isEqualTo(record.getId());

        // Events are filtered by customer id, since the shared list is never cleared.
        List<WebhookProfileEvent> events = WebhookRecorder.of(id);
        assertThat(events).hasSize(1);
        WebhookProfileEvent event = events.get(0);
        assertThat(event.getEndpointType().getType()).isEqualTo("CUSTOMER_SECEDED");
        assertThat(event.getCustomer().getEmailAddress()).isEqualTo(email);
        assertThat(event.getCustomer().getLastName()).isEqualTo("Hong");
        assertThat(event.getCustomer().getPersonalCode()).isEqualTo(code);
        // The event carries the withdrawal record under the key withdrawal.
        assertThat(((CustomerWithdrawal) event.getEntities().get("withdrawal")).getId()).isEqualTo(record.getId());

        Customer read = customerService.readCustomerById(id);
        assertThat(read.isDeactivated()).isTrue();
        assertThat(read.isRegistered()).isFalse();
        // Email and username are replaced by the id as text, the other personal fields become
        // null, and the code and attribute collections are emptied.
        assertThat(read.getEmailAddress()).isEqualTo(id.toString());
        assertThat(read.getUsername()).isEqualTo(id.toString());
        assertThat(read).extracting(Customer::getFirstName, Customer::getLastName, Customer::getPassword,
                Customer::getBirthDay, Customer::getGender, Customer::getPhoneNumber).containsOnlyNulls();
        assertThat(read.getCustomerPersonalCodes()).isEmpty();
        assertThat(read.getCustomerAttributes()).isEmpty();
    }

    @Test
    void failureAfterInsertDropsRecordSoRetryWorksAndRepeatIsRefused() throws Exception {
        Customer customer = customerService.saveCustomer(newCustomer("wd-retry"));
        String code = customer.getPersonalCode();

        // The listener now throws, and the service reports this with the init message key.
        WebhookRecorder.fail = true;
        assertThatThrownBy(() -> withdrawalService.withdrawCustomer(customer, "ETC", null))
                .isInstanceOf(ServiceException.class)
                .hasMessage("platform.message.profile.core.withdrawal.customer.info.init");
        WebhookRecorder.fail = false;
        // No record remains and the customer is still registered, so nothing from the failed run
        // was kept.
        assertThat(withdrawalService.findCustomerWithdrawalByPersonalCode(code)).isNull();
        assertThat(customerService.readCustomerById(customer.getId()).isRegistered()).isTrue();

        // The same in-memory customer is reused, and the retry succeeds.
        withdrawalService.withdrawCustomer(customer, "ETC", null);
        assertThat(withdrawalService.findCustomerWithdrawalByPersonalCode(code)).isNotNull();

        // A third call is refused because a record now exists.
        assertThatThrownBy(() -> withdrawalService.withdrawCustomer(customer, "ETC", null))
                .isInstanceOf(ServiceException.class)
                .hasMessage("platform.message.profile.core.withdrawal.customer.already.exist");
    }

    @Test
    void vetoingHandlerStopsWithdrawalBeforeAnythingIsWritten() throws Exception {
        Customer customer = customerService.saveCustomer(newCustomer("wd-veto"));
        // The veto text set here is expected back as the exception message.
        TestExtensionHandlers.veto = "withdrawal blocked";

        assertThatThrownBy(() -> withdrawalService.withdrawCustomer(customer, "ETC", null))
                .isInstanceOf(ServiceException.class)
                .hasMessage("withdrawal blocked");

        // Both handlers run, early before late, before the refusal, and afterwards nothing has
        // been stored, sent or changed.
        assertThat(TestExtensionHandlers.CALLS).containsExactly("early", "late");
        assertThat(withdrawalService.findCustomerWithdrawal(customer)).isNull();
        assertThat(WebhookRecorder.of(customer.getId())).isEmpty();
        Customer read = customerService.readCustomerById(customer.getId());
        assertThat(read.isRegistered()).isTrue();
        assertThat(read.getEmailAddress()).isEqualTo(customer.getEmailAddress());
        assertThat(read.getCustomerPersonalCodes()).hasSize(1);
    }
}

/**
 * Records raised webhook events; throws instead only while {@code fail} is set. Top-level, since
 * component scanning in tests skips classes nested in test classes.
 */
@Component
class WebhookRecorder {
    /**
     * Static so tests can read what the Spring-managed instance collected; it is never cleared,
     * hence the filter in of.
     */
    static final List<WebhookProfileEvent> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * volatile so a value set by the test thread is seen by whichever thread runs the listener.
     */
    static volatile boolean fail;

    @EventListener
    public void onEvent(WebhookProfileEvent event) {
        // Throwing here reaches the publishing service, which the retry test expects to turn into
        // a ServiceException.
        if (fail) {
            throw new IllegalStateException("webhook down");
        }
        EVENTS.add(event);
    }

    static List<WebhookProfileEvent> of(Long customerId) {
        // Keeps only events whose customer has the given id.
        return EVENTS.stream().filter(e -> customerId.equals(e.getCustomer().getId())).collect(Collectors.toList());
    }
}
