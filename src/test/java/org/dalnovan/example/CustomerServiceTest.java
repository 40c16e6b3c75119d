/*
 * Integration tests for the customer service: saving with password encoding, reads by id and by
 * username, password change with its history row, the login username type taken from the
 * environment, and CustomerUtil during a request. Customers are persisted through save, whose
 * time-based username keeps them apart between runs. The last test builds a MockMvc with an extra
 * filter that runs after the request filter and records what CustomerUtil sees into a list, which
 * is checked afterwards.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import io.lanrara.common.jpa.domain.type.LoginUsernameType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.Filter;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.common.web.BroadleafRequestFilter;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;
import org.dalnovan.profile.core.service.CustomerPasswordService;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.core.service.CustomerUtil;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@SpringBootTest
class CustomerServiceTest {

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Resource(name = "rcmCustomerPasswordService")
    CustomerPasswordService customerPasswordService;

    @Resource(name = "blRequestFilter")
    BroadleafRequestFilter requestFilter;

    @Autowired
    WebApplicationContext context;

    @Autowired
    ConfigurableEnvironment environment;

    /**
     * Gives each call a unique username and leaves the raw password for saveCustomer to encode.
     */
    Customer save(String rawPassword) {
        Customer customer = new CustomerImpl();
        customer.setUsername("cs-" + System.nanoTime());
        customer.setUnencodedPassword(rawPassword);
        return customerService.saveCustomer(customer);
    }

    @Test
    void savedCustomersComeBackByIdAndUsernameWithEncodedPasswords() {
        Customer first = save("secret-1");
        Customer second = save("secret-2");

        for (Customer saved : List.of(first, second)) {
            Customer byId = customerService.readCustomerById(saved.getId());
            Customer byUsername = customerService.readCustomerByUsername(saved.getUsername());
            assertThat(byUsername.getId()).isEqualTo(byId.getId());
            // Both reads return the same stored password, and that password is set.
            assertThat(byId.getPassword()).isEqualTo(byUsername.getPassword()).isNotNull();
        }
        // Encoding the same raw text again gives the stored value, so encodePassword is repeatable
        // for a given input and never stores the raw text.
        assertThat(customerService.readCustomerById(first.getId()).getPassword())
                .isEqualTo(customerService.encodePassword("secret-1")).isNotEqualTo("secret-1");
        assertThat(customerService.readCustomerById(second.getId()).getPassword())
                .isEqualTo(customerService.encodePassword("secret-2"));
    }

    @Test
    void saveEncodesOnlyASetPasswordAndKeepsTransientState() {
        Customer saved = save("secret");
        String encoded = saved.getPassword();
        // saveCustomer clears the raw password once it has been encoded.
        assertThat(saved.getUnencodedPassword()).isNull();

        Customer again = customerService.readCustomerById(saved.getId());
        again.getTransientProperties().put("popup", "x");
        // Saving again without a raw password leaves the encoded one untouched, and the merged
        // copy still carries the transient property.
        Customer merged = customerService.saveCustomer(again);
        assertThat(merged.getTransientProperties()).containsEntry("popup", "x");
        assertThat(customerService.readCustomerById(saved.getId()).getPassword()).isEqualTo(encoded);
        // An unknown username yields null rather than an exception.
        assertThat(customerService.readCustomerByUsername("cs-none-" + System.nanoTime())).isNull();
    }

    @Test
    void changePasswordStoresItAndAddsAHistoryRow() throws ServiceException {
        Customer saved = save("before");
        PasswordChange change = new PasswordChange();
        change.setUsername(saved.getUsername());
        change.setNewPassword("after");

        customerService.changePassword(change);

        Customer read = customerService.readCustomerById(saved.getId());
        String encoded = customerService.encodePassword("after");
        assertThat(read.getPassword()).isEqualTo(encoded);
        CustomerPasswordHistory history = customerPasswordService.findCustomerPasswordHistory(read);
        assertThat(history.getEncodedPassword()).isEqualTo(encoded);
        // After a single change, exactly one history row holds this encoded password.
        assertThat(customerPasswordService.getCustomerPasswordHistoryCount(read, encoded)).isEqualTo(1);

        // The same change object with an unknown username fails with the not-found message key.
        change.setUsername("cs-none-" + System.nanoTime());
        assertThatThrownBy(() -> customerService.changePassword(change))
                .isInstanceOf(ServiceException.class)
                .hasMessage("platform.message.profile.core.customer.not.founded");
    }

    @Test
    void loginUserNameTypeFollowsItsSetting() {
        assertThat(customerService.getLoginUserNameType()).isEqualTo(LoginUsernameType.EMAIL_ADDRESS);
        String key = "platform.config.profile.customer.login.username.type";
        // Map.of is immutable, so it is copied into a HashMap to allow the later put.
        MapPropertySource setting = new MapPropertySource("test-username-type", new HashMap<>(Map.of(key, "PHONE_NUMBER")));
        // addFirst gives this source precedence over every other property source.
        environment.getPropertySources().addFirst(setting);
        try {
            // The setting is read on each call, so the new value takes effect at once.
            assertThat(customerService.getLoginUserNameType()).isEqualTo(LoginUsernameType.PHONE_NUMBER);
            // Callers call equals on the result, so an unknown setting must not give null.
            setting.getSource().put(key, "NO_SUCH_TYPE");
            assertThat(customerService.getLoginUserNameType()).isEqualTo(LoginUsernameType.EMAIL_ADDRESS);
        } finally {
            // Removed in finally so the override cannot leak into other tests that share the
            // context.
            environment.getPropertySources().remove("test-username-type");
        }
    }

    @Test
    void customerUtilWorksInsideARequest() throws Exception {
        // Outside a request there is no current customer.
        assertThat(CustomerUtil.getCustomer()).isNull();
        Customer saved = save("secret");
        // Saved again as registered so isCustomerRegistered can be checked inside the request.
        saved.setRegistered(true);
        saved = customerService.saveCustomer(saved);
        Long id = saved.getId();
        List<Object> seen = new ArrayList<>();
        // Runs after the request filter and does not call chain, so the request ends here. It
        // renames the stored customer through the service, then calls refresh.
        Filter probe = (request, response, chain) -> {
            Customer current = CustomerUtil.getCustomer();
            seen.add(current.getId());
            seen.add(CustomerUtil.isCustomerRegistered());
            current.getTransientProperties().put("mark", "kept");
            Customer changed = customerService.readCustomerById(id);
            changed.setFirstName("Renamed");
            customerService.saveCustomer(changed);
            Customer refreshed = CustomerUtil.refresh();
            seen.add(refreshed.getFirstName());
            seen.add(refreshed.getTransientProperties().get("mark"));
        };
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).apply(springSecurity())
                .addFilters(requestFilter, probe).build();

        // The user post-processor authenticates the request under this username, which the request
        // filter then resolves.
        mvc.perform(get("/").with(user(saved.getUsername())));

        // refresh returns the new first name while keeping the transient property set on the
        // earlier instance.
        assertThat(seen).containsExactly(id, true, "Renamed", "kept");
    }
}
