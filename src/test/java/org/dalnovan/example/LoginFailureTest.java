/*
 * Drives logins through HostMockMvc, posting the login form with a CSRF token, and checks the
 * failure records stored on the customer. setUp rebuilds the MockMvc and empties the notification
 * outbox before every test, so each outbox assertion sees only that test's messages. failedCounts
 * reads the failed login rows of one customer, while countLogins counts the login rows of all
 * customers.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.profile.core.domain.CustomerLogin;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.WebApplicationContext;

/**
 * Failed logins through the host's filters; the retry limit is 5.
 */
@SpringBootTest
class LoginFailureTest {

    @Autowired
    WebApplicationContext context;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Autowired
    NotifyServiceImpl notifyService;

    @Autowired
    PlatformEntityManager em;

    MockMvc mvc;

    @BeforeEach
    void setUp() {
        mvc = HostMockMvc.build(context);
        notifyService.clear();
    }

    @Test
    void sixthWrongPasswordRedirectsToCaptchaAndSendsNotice() throws Exception {
        Customer customer = saveCustomer();
        // Failures one to five stay within the limit and get the plain error redirect.
        for (int i = 0; i < 5; i++) {
            assertThat(login(customer.getUsername(), "wrong").getRedirectedUrl()).isEqualTo("/login?error");
        }
        // The failures build up on a single login row whose count reaches 5, and no notice is sent
        // yet.
        assertThat(failedCounts(customer)).containsExactly(5);
        assertThat(notifyService.getOutbox()).isEmpty();

        // The sixth failure passes the limit of 5: it gets the captcha redirect and one email to
        // the customer's address.
        assertThat(login(customer.getUsername(), "wrong").getRedirectedUrl()).isEqualTo("/login?error&captcha=true");

        assertThat(failedCounts(customer)).containsExactly(6);
        assertThat(notifyService.getOutbox()).singleElement().satisfies(message -> {
            assertThat(message.getRecipient()).isEqualTo(customer.getEmailAddress());
            assertThat(message.getTemplateAlias()).isEqualTo("email_customer_login_failed");
        });
    }

    @Test
    void wrongPasswordForUnknownUsernameIsNotCounted() throws Exception {
        // No customer has this username, so the total row count must not change.
        Long before = countLogins();

        assertThat(login("nobody-" + System.nanoTime() + "@example.com", "wrong").getRedirectedUrl())
                .isEqualTo("/login?error");

        assertThat(countLogins()).isEqualTo(before);
    }

    @Test
    void successfulLoginEndsTheRunOfFailures() throws Exception {
        Customer customer = saveCustomer();
        login(customer.getUsername(), "wrong");
        login(customer.getUsername(), "wrong");
        // The login follow-up of the next request stores the successful login.
        MockHttpSession session = (MockHttpSession) mvc.perform(post("/login").param("username", customer.getUsername())
                .param("password", "secret").with(csrf())).andReturn().getRequest().getSession(false);
        // getSession(false) returned the session created by the successful login, and reusing it
        // lets the follow-up filter see the authenticated user.
        mvc.perform(get("/").session(session));

        // This failure starts a new row, so the failed rows hold counts 2 and 1.
        login(customer.getUsername(), "wrong");

        assertThat(failedCounts(customer)).containsExactlyInAnyOrder(2, 1);
    }

    /**
     * Username and email are the same unique address, so the notice recipient can be compared with
     * it.
     */
    Customer saveCustomer() {
        String username = "failure-" + System.nanoTime() + "@example.com";
        Customer customer = new CustomerImpl();
        customer.setUsername(username);
        customer.setEmailAddress(username);
        customer.setUnencodedPassword("secret");
        customer.setRegistered(true);
        return customerService.saveCustomer(customer);
    }

    MockHttpServletResponse login(String username, String password) throws Exception {
        return mvc.perform(post("/login").param("username", username).param("password", password).with(csrf()))
                .andReturn().getResponse();
    }

    List<Integer> failedCounts(Customer customer) {
        // Rows whose succeed flag is TRUE or null are left out.
        return customerService.readCustomerById(customer.getId()).getCustomerLogins().stream()
                .filter(login -> Boolean.FALSE.equals(login.getSucceed()))
                .map(CustomerLogin::getFailedCount)
                .collect(Collectors.toList());
    }

    Long countLogins() {
        // Counts the login rows of every customer, so it detects a row added for an unknown
        // username.
        return em.createQuery("SELECT COUNT(l) FROM CustomerLoginImpl l", Long.class).getSingleResult();
    }
}
