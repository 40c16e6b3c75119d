/*
 * Walks customers through the dormancy stages of notice, deactivation and withdrawal, and checks
 * which customers each stage selects. A stage is found by asking the service for the type's
 * configured period and passing it back for the matching customer ids, so a changed setting takes
 * effect on the next query. Customers are made with a chosen last-login age and notice flag; since
 * the database is shared, assertions either check containment or filter to the test's own ids.
 * Extension-handler state is reset before and after each test, and webhook events are read per
 * customer id.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.profile.core.webhook.event.WebhookProfileEvent;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerDormancyService;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.core.service.CustomerWithdrawalService;
import org.dalnovan.profile.core.service.type.CustomerDormancyType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

@SpringBootTest
class CustomerDormancyTest {

    @Autowired
    CustomerDormancyService dormancyService;

    @Autowired
    CustomerService customerService;

    @Autowired
    CustomerWithdrawalService withdrawalService;

    @Autowired
    NotifyServiceImpl notifyService;

    @Autowired
    ConfigurableEnvironment environment;

    @BeforeEach
    @AfterEach
    void reset() {
        // Running both before and after keeps a veto or recorded calls from one test out of the
        // next.
        TestExtensionHandlers.reset();
    }

    /**
     * Saves a registered customer who last logged in the given months and days back, after the
     * optional changes.
     */
    @SafeVarargs
    private Long dormant(int months, int days, Boolean notified, Consumer<CustomerImpl>... changes) {
        CustomerImpl customer = new CustomerImpl();
        String name = "dorm-" + System.nanoTime();
        customer.setUsername(name);
        customer.setEmailAddress(name + "@example.com");
        customer.setRegistered(true);
        // Months are subtracted before days, so (11, 15) means eleven months and fifteen days
        // before now.
        customer.setLastLoginDate(LocalDateTime.now().minusMonths(months).minusDays(days));
        // Null leaves the entity's own default notice flag untouched.
        if (notified != null) {
            customer.setNoticeDormancy(notified);
        }
        // Changes run last, so they can override the registered flag or the email address set
        // above.
        Stream.of(changes).forEach(change -> change.accept(customer));
        return customerService.saveCustomer(customer).getId();
    }

    Customer read(Long id) {
        return customerService.readCustomerById(id);
    }

    List<Long> stage(CustomerDormancyType type) {
        // Period and ids come from the same service, so the ids reflect the period configured at
        // the moment of the call.
        return dormancyService.getDormancyCustomerIds(type, dormancyService.getCustomerDormancyPeriodByType(type));
    }

    List<String> events(Long id) {
        // Endpoint type names of the webhook events recorded for this customer, in the order
        // raised.
        return WebhookRecorder.of(id).stream().map(e -> e.getEndpointType().getType()).collect(Collectors.toList());
    }

    @Test
    void dormantCustomerIsNotifiedDeactivatedAndWithdrawn() throws Exception {
        Long id = dormant(19, 0, null);
        // The email is read once to pick this customer's messages out of the shared outbox.
        String email = read(id).getEmailAddress();

        assertThat(stage(CustomerDormancyType.NOTIFICATION)).contains(id);
        // Each step is given a fresh read so it acts on the state left by the step before.
        dormancyService.notifyCustomer(read(id));
        List<MessageDTO> sent = notifyService.getOutbox().stream()
                .filter(m -> email.equals(m.getRecipient())).collect(Collectors.toList());
        assertThat(sent).hasSize(1);
        assertThat(sent.get(0).getNotificationType().getType()).isEqualTo("EMAIL");
        assertThat(sent.get(0).getTemplateAlias()).isEqualTo("email_dormancyCustomer");
        // Setting the notice flag moves the customer out of the notice stage and, per the next
        // assertions, into deactivation.
        assertThat(read(id).isNoticeDormancy()).isTrue();
        assertThat(stage(CustomerDormancyType.NOTIFICATION)).doesNotContain(id);

        assertThat(stage(CustomerDormancyType.DEACTIVATION)).contains(id);
        dormancyService.deactivateCustomer(read(id));
        assertThat(read(id).isDeactivated()).isTrue();

        assertThat(stage(CustomerDormancyType.WITHDRAWAL)).contains(id);
        dormancyService.withDrawalCustomer(read(id));
        // Withdrawal records the reason "DORMANCY" and unregisters the customer, which drops it
        // from the withdrawal stage.
        assertThat(withdrawalService.findCustomerWithdrawal(read(id)).getReason()).isEqualTo("DORMANCY");
        assertThat(read(id).isRegistered()).isFalse();
        assertThat(stage(CustomerDormancyType.WITHDRAWAL)).doesNotContain(id);
        // Notice raises no webhook here; only deactivation and withdrawal do, in that order.
        assertThat(events(id)).containsExactly("CUSTOMER_DEACTIVATED", "CUSTOMER_SECEDED");
    }

    @Test
    void eachStageSelectsByLastLoginAndNoticeAndSkipsIneligibleCustomers() {
        // With the configured periods the expectations below say: ten months is too recent for any
        // stage, eleven and a half months or more unnotified is due for notice, twelve and a half
        // months notified is due for deactivation, and nineteen months notified is also due for
        // withdrawal.
        Long tenMonths = dormant(10, 0, null);
        Long elevenHalf = dormant(11, 15, null);
        Long twelveHalf = dormant(12, 15, false);
        Long elevenHalfNotified = dormant(11, 15, true);
        Long twelveHalfNotified = dormant(12, 15, true);
        Long nineteenNotified = dormant(19, 0, true);
        // Explicit archived=false and active=true behave like the defaults and stay eligible.
        Long explicitFlags = dormant(19, 0, null, c -> c.setArchived(false), c -> c.setActive(true));
        // The last four are nineteen months idle but unregistered, without email, archived or
        // inactive, and none of the three stages picks them.
        Long unregistered = dormant(19, 0, null, c -> c.setRegistered(false));
        Long noEmail = dormant(19, 0, null, c -> c.setEmailAddress(null));
        Long archived = dormant(19, 0, null, c -> c.setArchived(true));
        Long inactive = dormant(19, 0, null, c -> c.setActive(false));

        List<Long> mine = List.of(tenMonths, elevenHalf, twelveHalf, elevenHalfNotified, twelveHalfNotified,
                nineteenNotified, explicitFlags, unregistered, noEmail, archived, inactive);
        // Only the test's own ids are compared, since other tests leave customers in the same
        // tables.
        assertThat(stage(CustomerDormancyType.NOTIFICATION)).filteredOn(mine::contains)
                .containsExactlyInAnyOrder(elevenHalf, twelveHalf, explicitFlags);
        // Notified customers leave the notice stage, and unnotified nineteen-month customers are
        // not deactivated without a notice first.
        assertThat(stage(CustomerDormancyType.DEACTIVATION)).filteredOn(mine::contains)
                .containsExactlyInAnyOrder(twelveHalfNotified, nineteenNotified);
        // twelveHalfNotified is due for deactivation but not yet for withdrawal.
        assertThat(stage(CustomerDormancyType.WITHDRAWAL)).filteredOn(mine::contains)
                .containsExactly(nineteenNotified);
    }

    @Test
    void periodComesFromTheSettingOnEveryCallAndNullTypeHasNone() {
        assertThat(dormancyService.getCustomerDormancyPeriodByType(null)).isNull();

        // The setting goes first among property sources so it wins over any configured value, and
        // it is removed in finally so no other test sees it.
        environment.getPropertySources().addFirst(new MapPropertySource("dormancyTest",
                Map.of("platform.config.customer.account.dormancy.notification.beforMonth", "9")));
        try {
            assertThat(dormancyService.getCustomerDormancyPeriodByType(CustomerDormancyType.NOTIFICATION)).isEqualTo(9);
        } finally {
            environment.getPropertySources().remove("dormancyTest");
        }
    }

    @Test
    void deactivateThenActivatePersistTheFlagAndRaiseEvents() throws Exception {
        Long id = dormant(13, 0, true);

        dormancyService.deactivateCustomer(read(id));
        assertThat(read(id).isDeactivated()).isTrue();
        dormancyService.activateCustomer(read(id));
        assertThat(read(id).isDeactivated()).isFalse();

        // The test extension handler saw both calls, in order.
        assertThat(TestExtensionHandlers.CALLS).containsExactly("deactivate", "activate");
        assertThat(events(id)).containsExactly("CUSTOMER_DEACTIVATED", "CUSTOMER_ACTIVATED");
    }

    @Test
    void vetoingHandlerMakesActivationThrowAndSavesNothing() throws Exception {
        Long id = dormant(13, 0, true);
        dormancyService.deactivateCustomer(read(id));
        // Makes the test extension handler refuse the next call with this text as the error
        // message.
        TestExtensionHandlers.veto = "activation blocked";

        assertThatThrownBy(() -> dormancyService.activateCustomer(read(id)))
                .isInstanceOf(ServiceException.class)
                .hasMessage("activation blocked");

        // The failed activation left the customer deactivated and raised no activation event.
        assertThat(read(id).isDeactivated()).isTrue();
        assertThat(events(id)).containsExactly("CUSTOMER_DEACTIVATED");
    }
}
