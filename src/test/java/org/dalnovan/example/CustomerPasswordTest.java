/*
 * Changes customer passwords through the password service and checks what is stored. A good change
 * stores the encoded new password and a history row with that encoding; a rejected change throws a
 * ServiceException whose message is a key under KEY and leaves the password and history as they
 * were. History also blocks going back to an earlier password.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import javax.annotation.Resource;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;
import org.dalnovan.profile.core.service.CustomerPasswordService;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class CustomerPasswordTest {

    /**
     * Common prefix of the message keys carried by the exceptions.
     */
    static final String KEY = "platform.message.profile.core.";

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Resource(name = "rcmCustomerPasswordService")
    CustomerPasswordService customerPasswordService;

    Customer save(String rawPassword) {
        Customer customer = new CustomerImpl();
        // A unique username per call keeps customers apart in the shared database.
        customer.setUsername("pw-" + System.nanoTime());
        customer.setUnencodedPassword(rawPassword);
        return customerService.saveCustomer(customer);
    }

    /**
     * Changes the password of the stored customer, read afresh as a caller would hold it.
     */
    void change(Customer customer, String current, String newPassword, String confirm) throws ServiceException {
        PasswordChange pc = new PasswordChange();
        pc.setUsername(customer.getUsername());
        pc.setCurrentPassword(current);
        pc.setNewPassword(newPassword);
        pc.setNewPasswordConfirm(confirm);
        customerPasswordService.changePassword(customerService.readCustomerById(customer.getId()), pc);
    }

    String storedPassword(Customer customer) {
        return customerService.readCustomerById(customer.getId()).getPassword();
    }

    @Test
    void changePasswordStoresTheNewPasswordAndAHistoryRow() throws ServiceException {
        Customer customer = save("old-pw");

        change(customer, "old-pw", "new-pw", "new-pw");

        // Comparing with encodePassword works only because the same input encodes to the same
        // output here.
        String encoded = customerService.encodePassword("new-pw");
        assertThat(storedPassword(customer)).isEqualTo(encoded);
        CustomerPasswordHistory history = customerPasswordService.findCustomerPasswordHistory(customer);
        assertThat(history.getCustomer().getId()).isEqualTo(customer.getId());
        assertThat(history.getEncodedPassword()).isEqualTo(encoded);
        assertThat(history.getUpdatedAt()).isNotNull();
        // Exactly one history row holds the new encoding.
        assertThat(customerPasswordService.getCustomerPasswordHistoryCount(customer, encoded)).isEqualTo(1);
    }

    @Test
    void badChangesAreRejectedWithTheirMessageKeysAndChangeNothing() throws ServiceException {
        Customer customer = save("pw-1");
        // Kept to show that the rejected changes below leave it untouched.
        String stored = storedPassword(customer);

        // The confirmation differs from the new password.
        assertThatThrownBy(() -> change(customer, "pw-1", "pw-2", "pw-x"))
                .isInstanceOf(ServiceException.class).hasMessage(KEY + "unmatched.new.password.confirm");
        // The current password is wrong.
        assertThatThrownBy(() -> change(customer, "wrong", "pw-2", "pw-2"))
                .isInstanceOf(ServiceException.class).hasMessage(KEY + "unmatched.current.password");
        assertThat(storedPassword(customer)).isEqualTo(stored);
        // Neither rejected change wrote a history row.
        assertThat(customerPasswordService.findCustomerPasswordHistory(customer)).isNull();

        change(customer, "pw-1", "pw-2", "pw-2");
        // A blank current password skips the current-password check.
        change(customer, "", "pw-3", "pw-3");
        // pw-2 is in this customer's history, so returning to it is refused.
        assertThatThrownBy(() -> change(customer, "pw-3", "pw-2", "pw-2"))
                .isInstanceOf(ServiceException.class).hasMessage(KEY + "unavailable.new.password");
        // The refused change left pw-3 in place.
        assertThat(storedPassword(customer)).isEqualTo(customerService.encodePassword("pw-3"));
    }
}
