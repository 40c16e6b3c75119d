/*
 * Sends request-auth notifications through the request-auth extension manager's proxy and inspects
 * what the notify service kept in its outbox. Before each test a request context holding the site
 * is bound to the thread, a new customer with email and phone is saved, and the outbox and
 * recording handler are reset; after it, recording stops and the context is unbound. The tests
 * check recipient choice, template alias, endpoint type and model map, and use
 * LastRequestAuthHandler, registered after the module handlers, to see that later handlers still
 * run and how many messages existed when they were reached.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.auth.domain.RequestAuthImpl;
import io.lanrara.common.auth.service.extension.RequestAuthExtensionHandler;
import io.lanrara.common.auth.service.extension.RequestAuthExtensionManager;
import io.lanrara.common.auth.service.type.AuthType;
import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.site.domain.dto.SiteDTO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.extension.RegisterExtensionHandler;
import org.dalnovan.common.site.service.SiteService;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The saved customers are not rolled back; each gets a nanoTime-based username.
 */
@SpringBootTest
class RequestAuthNotificationTest {

    @Autowired
    RequestAuthExtensionManager requestAuthExtensionManager;

    @Autowired
    CustomerService customerService;

    @Autowired
    SiteService siteService;

    @Autowired
    NotifyServiceImpl notifyService;

    Customer customer;
    SiteDTO site;

    @BeforeEach
    void start() {
        // As the request set-up filter does: the request's context with the site bound to the thread.
        site = siteService.getNonPersistentSite();
        // Binding the context on the thread is what makes the site available to the handlers; stop
        // unbinds it.
        BroadleafRequestContext.setBroadleafRequestContext(new BroadleafRequestContext(new MockHttpServletRequest(), new MockHttpServletResponse(), site));
        Customer newCustomer = new CustomerImpl();
        String username = "auth-" + System.nanoTime();
        newCustomer.setUsername(username);
        newCustomer.setEmailAddress(username + "@example.com");
        newCustomer.setPhoneNumber("010-5555-6666");
        // The returned customer carries the id compared against the message model.
        customer = customerService.saveCustomer(newCustomer);
        // The notify service is a shared singleton, so earlier messages are dropped before each
        // test.
        notifyService.clear();
        LastRequestAuthHandler.SEEN.clear();
        // Recording is switched on only after SEEN is emptied, so it holds just this test's
        // entries.
        LastRequestAuthHandler.recording = true;
    }

    @AfterEach
    void stop() {
        // Turned off so the handler stays silent for other tests sharing the context.
        LastRequestAuthHandler.recording = false;
        BroadleafRequestContext.setBroadleafRequestContext(null);
    }

    @Test
    void changePasswordByEmailIsSentToCustomerAndReachesEveryHandlerInOrder() {
        // With a null target the email goes to the customer's stored address.
        ExtensionResultStatusType status = notifyRequestAuth(AuthType.CHANGE_PASSWORD, NotificationType.EMAIL, null);

        assertThat(status).isEqualTo(ExtensionResultStatusType.HANDLED);
        assertThat(notifyService.getOutbox()).singleElement().satisfies(message -> {
            assertThat(message.getRecipient()).isEqualTo(customer.getEmailAddress());
            assertThat(message.getTemplateAlias()).isEqualTo("email_change_password");
            assertThat(message.getEndpointType()).isEqualTo("EMAIL_CHANGE_PASSWORD");
            // The model holds exactly the customer, the bound site and the encoded URL.
            assertThat(message.getModelMap()).containsOnlyKeys("customer", "site", "encodedUrl");
            assertThat(((Customer) message.getModelMap().get("customer")).getId()).isEqualTo(customer.getId());
            // The very site instance bound in the request context is passed on, not a copy.
            assertThat(message.getModelMap().get("site")).isSameAs(site);
            assertThat(message.getModelMap().get("encodedUrl")).isEqualTo("https://shop.example/auth/" + customer.getUsername());
        });
        // The handler after the one that handled the call still ran, once the message was out.
        assertThat(LastRequestAuthHandler.SEEN).containsExactly("CHANGE_PASSWORD:1");
    }

    @Test
    void targetOverridesCustomerAddressAndSmsGoesToPhone() {
        // A non-null target replaces the customer's email address as recipient.
        notifyRequestAuth(AuthType.CHANGE_PASSWORD, NotificationType.EMAIL, "other@example.com");
        // SMS goes to the stored phone number, dashes included; the outbox lists messages oldest
        // first.
        notifyRequestAuth(AuthType.CHANGE_PASSWORD, NotificationType.SMS, null);

        assertThat(notifyService.getOutbox()).extracting(MessageDTO::getRecipient, MessageDTO::getTemplateAlias, MessageDTO::getEndpointType)
                .containsExactly(
                        tuple("other@example.com", "email_change_password", "EMAIL_CHANGE_PASSWORD"),
                        tuple("010-5555-6666", "sms_change_password", "SMS_CHANGE_PASSWORD"));
    }

    @Test
    void guestOrderIsSentByGuestOrderHandlerAndOtherAuthTypesSendNothing() {
        assertThat(notifyRequestAuth(AuthType.GUEST_ORDER, NotificationType.EMAIL, null)).isEqualTo(ExtensionResultStatusType.HANDLED);
        assertThat(notifyService.getOutbox()).singleElement().satisfies(message -> {
            assertThat(message.getRecipient()).isEqualTo(customer.getEmailAddress());
            assertThat(message.getTemplateAlias()).isEqualTo("email_guest_order");
            assertThat(message.getEndpointType()).isEqualTo("EMAIL_GUEST_ORDER");
        });

        notifyService.clear();
        // A type built here that no module handler serves.
        AuthType other = new AuthType(90, "OTHER_AUTH", "Other");
        // Every handler returns NOT_HANDLED for it, so the combined status stays NOT_HANDLED and
        // nothing is sent.
        assertThat(notifyRequestAuth(other, NotificationType.EMAIL, null)).isEqualTo(ExtensionResultStatusType.NOT_HANDLED);
        assertThat(notifyService.getOutbox()).isEmpty();
        // SEEN kept both calls because recording stayed on; the zero count follows the outbox
        // clear before the second call.
        assertThat(LastRequestAuthHandler.SEEN).containsExactly("GUEST_ORDER:1", "OTHER_AUTH:0");
    }

    ExtensionResultStatusType notifyRequestAuth(AuthType authType, NotificationType notificationType, String target) {
        RequestAuthImpl requestAuth = new RequestAuthImpl();
        // The customer is identified by username and the encoded URL is built from it, matching
        // the model value asserted above.
        requestAuth.setUserName(customer.getUsername());
        requestAuth.setEncodedUrl("https://shop.example/auth/" + customer.getUsername());
        requestAuth.setTarget(target);
        ExtensionResultHolder<RequestAuth> erh = new ExtensionResultHolder<>();
        // The request auth travels in the holder's context map under "requestAuth", not as its
        // result.
        erh.getContextMap().put("requestAuth", requestAuth);
        return requestAuthExtensionManager.getProxy().notifyRequestAuth(authType, notificationType, erh);
    }
}

/**
 * Placed after both module handlers: while {@link #recording} is on it records the auth type and how
 * many messages were sent before it was reached. A top-level class: Spring Boot's test filter leaves
 * classes nested in test classes out of the scan.
 */
@RegisterExtensionHandler(manager = "rcmRequestAuthExtensionManager", priority = 300)
class LastRequestAuthHandler implements RequestAuthExtensionHandler {

    /**
     * Static so tests can read it without looking up the bean; the copy-on-write list tolerates
     * concurrent appends.
     */
    static final List<String> SEEN = new CopyOnWriteArrayList<>();
    static boolean recording;

    /**
     * The same singleton the tests inspect, so the recorded count matches their outbox.
     */
    @Autowired
    NotifyServiceImpl notifyService;

    @Override
    public ExtensionResultStatusType notifyRequestAuth(AuthType authType, NotificationType notificationType, ExtensionResultHolder<RequestAuth> erh) {
        if (recording) {
            // An entry has the form TYPE:count, where count is the number of messages in the
            // outbox when this handler ran.
            SEEN.add(authType.getType() + ":" + notifyService.getOutbox().size());
        }
        // Always NOT_HANDLED, so this handler never changes the combined status the tests assert.
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public boolean isEnabled() {
        // Always enabled, so the manager includes it in every call.
        return true;
    }
}
