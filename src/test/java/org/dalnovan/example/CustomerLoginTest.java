/*
 * Logs customers in through MockMvc and checks what the first request after a login does: it sets
 * the s_qa cookie to the customer id, counts the login, stores login and device traces, sends
 * new-device notices, and redirects or adds a popup for stale passwords or missing email
 * authentication. Each login is a POST to /login whose session is then reused for GET requests.
 * Settings are swapped in for one block at a time by withSettings, which puts a property source
 * first and removes it afterwards. The notification outbox is cleared before each test so
 * assertions see only that test's messages.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.domain.CustomerLogin;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.context.WebApplicationContext;

/**
 * The login follow-up, through the host's filters in the host's order.
 */
@SpringBootTest
class CustomerLoginTest {

    @Autowired
    WebApplicationContext context;

    @Autowired
    ConfigurableEnvironment environment;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Autowired
    NotifyServiceImpl notifyService;

    @Autowired
    JdbcTemplate jdbcTemplate;

    MockMvc mvc;

    @BeforeEach
    void setUp() {
        // A fresh MockMvc per test, built on the application context.
        mvc = HostMockMvc.build(context);
        notifyService.clear();
    }

    @Test
    void nextRequestAfterLoginSetsCookieAndRecordsTheLogin() throws Exception {
        Customer customer = saveCustomer(true);
        // An anonymous request does not get the cookie.
        assertThat(mvc.perform(get("/")).andReturn().getResponse().getCookie("s_qa")).isNull();

        MockHttpSession session = login(customer);
        // The first request after login runs the follow-up.
        MvcResult result = mvc.perform(get("/").session(session)).andReturn();

        assertThat(result.getResponse().getCookie("s_qa").getValue()).isEqualTo(customer.getId().toString());
        // The follow-up runs once per login: later requests of the session skip it.
        assertThat(mvc.perform(get("/").session(session)).andReturn().getResponse().getCookie("s_qa")).isNull();
        Customer stored = customerService.readCustomerById(customer.getId());
        assertThat(stored.getLoginCount()).isEqualTo(1);
        assertThat(stored.getCustomerLogins()).extracting(CustomerLogin::getSucceed).containsExactly(true);
        assertThat(stored.getCustomerLoginTraces()).singleElement().satisfies(trace -> {
            // No User-Agent header is sent, which the follow-up takes as a PC, and MockMvc's
            // default remote address gives the IP.
            assertThat(trace.getDeviceType()).isEqualTo(DeviceType.PC);
            assertThat(trace.getIpAddress()).isEqualTo("127.0.0.1");
        });
        // A first login sends no new-device notice.
        assertThat(notifyService.getOutbox()).isEmpty();
    }

    @Test
    void laterLoginFromAnotherDeviceTypeOrAddressSendsNewDeviceNotice() throws Exception {
        Customer customer = saveCustomer(true);
        // Two logins from the same default device type and address send nothing.
        mvc.perform(get("/").session(login(customer)));
        mvc.perform(get("/").session(login(customer)));
        assertThat(notifyService.getOutbox()).isEmpty();

        // A mobile User-Agent changes the device type and a forwarded address changes the IP; each
        // sends one notice to the customer's email address.
        mvc.perform(get("/").session(login(customer)).header("User-Agent", "Mozilla/5.0 (iPhone) Mobile/15E148"));
        mvc.perform(get("/").session(login(customer)).header("X-Forwarded-For", "203.0.113.7"));

        assertThat(notifyService.getOutbox()).extracting(MessageDTO::getTemplateAlias, MessageDTO::getRecipient)
                .containsOnly(tuple("email_customer_logged_in_new_device", customer.getEmailAddress())).hasSize(2);
        Customer stored = customerService.readCustomerById(customer.getId());
        // Four logins leave three traces, so the two plain logins share one trace and each new
        // device type or address adds one.
        assertThat(stored.getCustomerLoginTraces()).hasSize(3);
        // Logins within five minutes of the last one are not counted again.
        assertThat(stored.getLoginCount()).isEqualTo(1);
    }

    @Test
    void passwordOlderThanThePeriodForcesChangeOrPutsPopup() throws Throwable {
        Customer customer = saveCustomer(true);
        // A change is made first so a fresh password history exists; with default settings no
        // popup appears.
        changePassword(customer);
        assertThat(popupOf(mvc.perform(get("/").session(login(customer))).andReturn())).isNull();

        // A period of 0 makes any password stale, and force mode then redirects to the password
        // page.
        withSettings(Map.of("platform.config.profile.customer.change.password.period", "0",
                "platform.config.profile.customer.change.password.inform.or.force", "true"), () -> {
            MockHttpSession session = login(customer);
            MvcResult result = mvc.perform(get("/").session(session)).andReturn();
            assertThat(result.getResponse().getRedirectedUrl()).isEqualTo("/account/password");
            // The cookie is still set on the redirected response.
            assertThat(result.getResponse().getCookie("s_qa").getValue()).isEqualTo(customer.getId().toString());
            // The password page the browser is sent to is not redirected again.
            assertThat(mvc.perform(get("/account/password").session(session)).andReturn().getResponse()
                    .getRedirectedUrl()).isNull();
        });
        // Without the force setting the same stale password only leaves a popup on the request's
        // customer.
        withSettings(Map.of("platform.config.profile.customer.change.password.period", "0"), () -> {
            MvcResult result = mvc.perform(get("/").session(login(customer))).andReturn();
            assertThat(result.getResponse().getRedirectedUrl()).isNull();
            assertThat(popupOf(result)).isEqualTo(Set.of("changePasswordPopup"));
        });
    }

    @Test
    void periodicCheckReadsTheLatestPasswordChange() throws Throwable {
        Customer changedTwice = saveCustomer(true);
        Customer changedOnce = saveCustomer(true);
        changePassword(changedTwice);
        changePassword(changedTwice);
        changePassword(changedOnce);
        // The lowest history id is this customer's first change.
        Long first = jdbcTemplate.queryForObject("SELECT MIN(HISTORY_ID) FROM T_CUSTOMER_PASSWORD_HISTORY"
                + " WHERE CUSTOMER_ID = ?", Long.class, changedTwice.getId());
        // The first change of the one and the only change of the other were made 100 days ago.
        jdbcTemplate.update("UPDATE T_CUSTOMER_PASSWORD_HISTORY SET UPDATED_AT = ? WHERE HISTORY_ID = ? OR CUSTOMER_ID = ?",
                LocalDateTime.now().minusDays(100), first, changedOnce.getId());

        // Only the force setting changes; the period keeps its configured value, which the
        // expectations take to be under 100 days.
        withSettings(Map.of("platform.config.profile.customer.change.password.inform.or.force", "true"), () -> {
            // The second, recent change counts, not the backdated first one.
            assertThat(mvc.perform(get("/").session(login(changedTwice))).andReturn().getResponse()
                    .getRedirectedUrl()).isNull();
            // Its only change is backdated, so the password is stale.
            assertThat(mvc.perform(get("/").session(login(changedOnce))).andReturn().getResponse()
                    .getRedirectedUrl()).isEqualTo("/account/password");
        });
    }

    /**
     * Sets the same password "secret" that login posts, so customers can still log in afterwards;
     * no current password is given.
     */
    void changePassword(Customer customer) throws ServiceException {
        PasswordChange passwordChange = new PasswordChange();
        passwordChange.setUsername(customer.getUsername());
        passwordChange.setNewPassword("secret");
        customerService.changePassword(passwordChange);
    }

    @Test
    void requiredEmailAuthRedirectsUnregisteredCustomerInForceMode() throws Throwable {
        Customer unregistered = saveCustomer(false);
        Customer registered = saveCustomer(true);
        // Both sessions are made under default settings, while the follow-up runs on the first GET
        // inside the block below, under the new settings.
        MockHttpSession unregisteredSession = login(unregistered);
        MockHttpSession registeredSession = login(registered);

        withSettings(Map.of("platform.config.profile.customer.email.auth.required", "true",
                "platform.config.profile.customer.email.auth.inform.or.force", "true"), () -> {
            // Required email auth in force mode sends the unregistered customer to the email auth
            // page.
            assertThat(mvc.perform(get("/").session(unregisteredSession)).andReturn().getResponse().getRedirectedUrl())
                    .isEqualTo("/otp/email-auth");
            assertThat(mvc.perform(get("/").session(registeredSession)).andReturn().getResponse().getRedirectedUrl())
                    .isNull();
        });
    }

    Customer saveCustomer(boolean registered) {
        // The unique username doubles as the email address, so new-device notices have a
        // recipient.
        String username = "login-" + System.nanoTime() + "@example.com";
        Customer customer = new CustomerImpl();
        customer.setUsername(username);
        customer.setEmailAddress(username);
        customer.setUnencodedPassword("secret");
        customer.setRegistered(registered);
        return customerService.saveCustomer(customer);
    }

    MockHttpSession login(Customer customer) throws Exception {
        MvcResult result = mvc.perform(post("/login").param("username", customer.getUsername())
                .param("password", "secret").with(csrf())).andReturn();
        // A redirect to / marks a successful login, and the test stops here otherwise.
        assertThat(result.getResponse().getRedirectedUrl()).isEqualTo("/");
        // getSession(false) returns the session the login created instead of opening a new one.
        return (MockHttpSession) result.getRequest().getSession(false);
    }

    /** The popup left on the request's customer (request attribute "customer"). */
    Object popupOf(MvcResult result) {
        // Reads the "popup" entry of the customer's transient properties, where the test expects a
        // set of popup names.
        return ((Customer) result.getRequest().getAttribute("customer")).getTransientProperties().get("popup");
    }

    /**
     * Executable lets the block throw checked exceptions and assertion errors straight through.
     */
    void withSettings(Map<String, Object> settings, Executable runnable) throws Throwable {
        // First place makes these values win over the configured ones.
        environment.getPropertySources().addFirst(new MapPropertySource("customerLoginTest", settings));
        try {
            runnable.execute();
        } finally {
            // Removing in finally keeps the settings from reaching later requests even when the
            // block fails.
            environment.getPropertySources().remove("customerLoginTest");
        }
    }
}
