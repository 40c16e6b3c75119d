/*
 * Sends customer notices through the notification service and checks three results: the message
 * placed in the notify service outbox, the message handed to a post-notify extension handler, and
 * the history row stored per customer. The outbox and the handler's list are cleared before each
 * test, and the handler records only while its static flag is on, which set-up turns on and
 * tear-down turns off. Email goes to the email address with a CustomerDTO in the model; SMS goes
 * to the phone number, and without one the message has no recipient, the handler is not called and
 * the history is marked unsent.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.profile.core.service.CustomerNotificationService;
import io.lanrara.profile.core.service.dto.CustomerDTO;
import io.lanrara.profile.core.service.extension.CustomerNotificationExtensionHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.extension.RegisterExtensionHandler;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.domain.CustomerNotificationHistoryImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class CustomerNotificationTest {

    @Autowired
    CustomerNotificationService customerNotificationService;

    @Autowired
    CustomerService customerService;

    @Autowired
    NotifyServiceImpl notifyService;

    @Autowired
    PlatformEntityManager em;

    @BeforeEach
    void start() {
        // Other tests also send through the shared notify service, so its outbox is emptied first.
        notifyService.clear();
        RecordingNotificationHandler.POSTED.clear();
        // On only around these tests, so notices from other tests are not recorded.
        RecordingNotificationHandler.recording = true;
    }

    @AfterEach
    void stop() {
        RecordingNotificationHandler.recording = false;
    }

    @Test
    void emailNoticeGoesToAddressWithCustomerDtoAndStoresSentHistory() {
        Customer customer = newCustomer("010-1111-2222");

        customerNotificationService.notifyCustomer(customer, CustomerNotificationType.UPCOMING_BIRTHDAY, NotificationType.EMAIL);

        assertThat(notifyService.getOutbox()).singleElement().satisfies(message -> {
            assertThat(message.getRecipient()).isEqualTo(customer.getEmailAddress());
            assertThat(message.getTemplateAlias()).isEqualTo("email_upcoming_birthday");
            // The model carries a CustomerDTO built from the customer, not the entity itself.
            assertThat(message.getModelMap().get("customer")).isInstanceOfSatisfying(CustomerDTO.class,
                    dto -> assertThat(dto.getUsername()).isEqualTo(customer.getUsername()));
        });
        // The handler saw the same messages as the outbox, in the same order.
        assertThat(RecordingNotificationHandler.POSTED).containsExactlyElementsOf(notifyService.getOutbox());
        assertThat(histories(customer)).singleElement().satisfies(history -> {
            assertThat(history.isSent()).isTrue();
            // A sent notice is not yet marked received.
            assertThat(history.isReceived()).isFalse();
            assertThat(history.getNotificationType()).isEqualTo(NotificationType.EMAIL);
            assertThat(history.getCustomerNotificationType()).isEqualTo(CustomerNotificationType.UPCOMING_BIRTHDAY);
            assertThat(history.getTemplateAlias()).isEqualTo("email_upcoming_birthday");
        });
    }

    @Test
    void smsGoesToPhoneAndWithoutPhoneIsStoredUnsentWithoutHook() {
        Customer withPhone = newCustomer("010-3333-4444");
        Customer withoutPhone = newCustomer(null);

        customerNotificationService.notifyCustomer(withPhone, CustomerNotificationType.PRIVACY_TERMS, NotificationType.SMS);
        customerNotificationService.notifyCustomer(withoutPhone, CustomerNotificationType.PRIVACY_TERMS, NotificationType.SMS);

        List<MessageDTO> outbox = notifyService.getOutbox();
        // The phoneless customer's message still reaches the outbox, with a null recipient.
        assertThat(outbox).extracting(MessageDTO::getRecipient).containsExactly("010-3333-4444", null);
        assertThat(outbox).extracting(MessageDTO::getTemplateAlias).containsOnly("sms_privacy_terms");
        // Only the message with a phone number reached the post-notify handler.
        assertThat(RecordingNotificationHandler.POSTED).containsExactly(outbox.get(0));
        assertThat(histories(withPhone)).singleElement().satisfies(history -> assertThat(history.isSent()).isTrue());
        assertThat(histories(withoutPhone)).singleElement().satisfies(history -> {
            assertThat(history.isSent()).isFalse();
            assertThat(history.getNotificationType()).isEqualTo(NotificationType.SMS);
        });
    }

    Customer newCustomer(String phoneNumber) {
        Customer customer = new CustomerImpl();
        String username = "notice-" + System.nanoTime();
        customer.setUsername(username);
        customer.setEmailAddress(username + "@example.com");
        customer.setPhoneNumber(phoneNumber);
        return customerService.saveCustomer(customer);
    }

    List<CustomerNotificationHistoryImpl> histories(Customer customer) {
        // Histories are looked up by customer id with JPQL, and each test customer has its own
        // rows.
        return em.createQuery("select h from CustomerNotificationHistoryImpl h where h.customer.id = :id", CustomerNotificationHistoryImpl.class)
                .setParameter("id", customer.getId())
                .getResultList();
    }
}

/**
 * Records the message of each post-notify call while {@link #recording} is on. A top-level class:
 * Spring Boot's test filter leaves classes nested in test classes out of the scan.
 */
@RegisterExtensionHandler(manager = "rcmCustomerNotificationExtensionManager", priority = 100)
class RecordingNotificationHandler implements CustomerNotificationExtensionHandler {

    /**
     * Static so the test reads what the registered handler instance wrote; a CopyOnWriteArrayList
     * allows adds and reads on different threads.
     */
    static final List<MessageDTO> POSTED = new CopyOnWriteArrayList<>();
    /**
     * Turned on and off by the test's set-up and tear-down.
     */
    static boolean recording;

    @Override
    public ExtensionResultStatusType postCustomerNotify(CustomerNotificationType customerNotificationType, ExtensionResultHolder erh) {
        // While off, it reports NOT_HANDLED and records nothing.
        if (!recording) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }
        // The sent message sits under "message" in the handler's context map.
        POSTED.add((MessageDTO) erh.getContextMap().get("message"));
        return ExtensionResultStatusType.HANDLED;
    }
}
