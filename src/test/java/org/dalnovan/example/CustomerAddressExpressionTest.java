/*
 * Checks how the customer address expression filters and pages a customer's addresses, both
 * through the rendered "customer-address" template and by calling getCustomerAddresses directly.
 * Each test first stores a customer whose addresses carry archived and active flags, then reads
 * back names, total count and page-link numbers. A unique username per call keeps customers from
 * different runs apart in the shared database.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.web.response.PagedDataHolder;
import io.lanrara.profile.web.core.expression.CustomerAddressVariableExpression;

import org.dalnovan.profile.core.domain.AddressImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerAddress;
import org.dalnovan.profile.core.domain.CustomerAddressImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@SpringBootTest
class CustomerAddressExpressionTest {

    @Autowired
    SpringTemplateEngine templateEngine;

    @Autowired
    CustomerService customerService;

    @Autowired
    CustomerAddressVariableExpression expression;

    /**
     * Saves a customer with one address per entry: {name, archived, active}.
     */
    Long customerWith(Object[]... addresses) {
        Customer customer = new CustomerImpl();
        customer.setUsername("address-" + System.nanoTime());
        // Each entry is cast as it stands, so a null flag is passed to the setter unchanged; the
        // tests below rely on null flags.
        for (Object[] a : addresses) {
            CustomerAddressImpl customerAddress = new CustomerAddressImpl();
            customerAddress.setAddressName((String) a[0]);
            customerAddress.setArchived((Boolean) a[1]);
            customerAddress.setActive((Boolean) a[2]);
            customerAddress.setAddress(new AddressImpl());
            // Both sides of the customer-address link are set before the single save of the
            // customer.
            customerAddress.setCustomer(customer);
            customer.getCustomerAddresses().add(customerAddress);
        }
        return customerService.saveCustomer(customer).getId();
    }

    static String names(PagedDataHolder<CustomerAddress> holder) {
        StringBuilder names = new StringBuilder();
        // Each name is followed by a comma, so A1 and A2 give "A1,A2," and an empty page gives "".
        holder.getData().forEach(ca -> names.append(ca.getAddressName()).append(','));
        return names.toString();
    }

    @Test
    void templateShowsActiveAddressesOfRequestedPageAndTotal() {
        // X drops out for active=false, while A2 with both flags null and A3 with archived=false
        // stay, leaving three addresses.
        Long id = customerWith(new Object[] {"A1", null, true}, new Object[] {"X", null, false},
                new Object[] {"A2", null, null}, new Object[] {"A3", false, true});
        Context context = new Context();
        context.setVariable("id", id);

        String html = templateEngine.process("customer-address", context);

        // The expected output holds the total 3 with all three names, and for the paged form two
        // of the names followed by page links 1 and 2 after the bar.
        assertThat(html).contains("all=3:A1,A2,A3,</p>").contains("page=3:A1,A2,|1,2,</p>");
    }

    @Test
    void pagingRules() {
        // Archived or deactivated addresses drop out before paging; a null flag counts as active.
        Long id = customerWith(new Object[] {"A1", null, null}, new Object[] {"X1", true, true},
                new Object[] {"A2", false, null}, new Object[] {"X2", true, null}, new Object[] {"A3", null, true});

        // Arguments are id, page, page size and page-list size: three remaining addresses in pages
        // of two put A3 alone on page 2.
        PagedDataHolder<CustomerAddress> lastPage = expression.getCustomerAddresses(id, 2, 2, 5);
        assertThat(names(lastPage)).isEqualTo("A3,");
        assertThat(lastPage.getTotalCount()).isEqualTo(3);

        // Page 4 lies past the last page, so there is no data, but the total stays 3 and the link
        // list of five holding page 4 is cut to 1 and 2.
        PagedDataHolder<CustomerAddress> beyond = expression.getCustomerAddresses(id, 4, 2, 5);
        assertThat(beyond.getData()).isEmpty();
        assertThat(beyond.getTotalCount()).isEqualTo(3);
        assertThat(beyond.getPageNumbers()).containsExactly(1, 2);

        // Page links come in lists of pageListSize holding the current page, cut at the last page.
        assertThat(expression.getCustomerAddresses(id, 1, 1, 2).getPageNumbers()).containsExactly(1, 2);
        // With one address per page there are three pages; lists of two give 1,2 for page 1 and
        // only 3 for page 3.
        assertThat(expression.getCustomerAddresses(id, 3, 1, 2).getPageNumbers()).containsExactly(3);

        // A customer without active addresses gets an empty page and no page links.
        PagedDataHolder<CustomerAddress> none = expression.getCustomerAddresses(customerWith(new Object[] {"X", null, false}));
        assertThat(none.getData()).isEmpty();
        assertThat(none.getTotalCount()).isZero();
        assertThat(none.getPageNumbers()).isEmpty();
    }
}
