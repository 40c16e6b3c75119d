/*
 * Exposes a customer's active addresses as paged results under the expression name
 * "customer_address". Both getCustomerAddresses overloads follow the same path: build a Paging,
 * ask CustomerAddressService for that page of active addresses, ask it separately for the total
 * active count, and wrap all three in a PagedDataHolder.
 */
package org.dalnovan.profile.web.core.expression;

import io.lanrara.common.web.response.PagedDataHolder;
import io.lanrara.common.web.response.Paging;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.profile.core.domain.CustomerAddress;
import org.dalnovan.profile.core.service.CustomerAddressService;
import org.springframework.stereotype.Component;

@Component("rcmCustomerAddressVariableExpression")
public class CustomerAddressVariableExpression implements BroadleafVariableExpression {

    @Resource(name = "blCustomerAddressService")
    protected CustomerAddressService customerAddressService;

    /**
     * Returned by getName as this expression's name.
     */
    private static final String EXPRESSION = "customer_address";

    @Override
    public String getName() {
        return EXPRESSION;
    }

    /**
     * Uses whatever page settings Paging's builder supplies by default; otherwise identical to the
     * four-argument overload.
     */
    public PagedDataHolder<CustomerAddress> getCustomerAddresses(@NotNull Long customerId) {
        Paging paging = Paging.builder().build();

        List<CustomerAddress> customerAddresses = this.customerAddressService.readActiveCustomerAddressesByCustomerId(customerId, paging);
        // The count covers every active address of the customer, not just the page read above, so
        // the holder knows the full total.
        Integer totalCount = this.customerAddressService.countActiveCustomerAddressesByCustomerId(customerId);

        return new PagedDataHolder<>(customerAddresses, paging, totalCount);
    }

    public PagedDataHolder<CustomerAddress> getCustomerAddresses(@NotNull Long customerId, int page, int pageSize, int pageListSize) {
        // page, pageSize and pageListSize go to the service unchecked, so zero or negative values
        // pass through as given.
        Paging paging = Paging.builder().page(page).pageSize(pageSize).pageListSize(pageListSize).build();

        List<CustomerAddress> customerAddresses = this.customerAddressService.readActiveCustomerAddressesByCustomerId(customerId, paging);
        Integer totalCount = this.customerAddressService.countActiveCustomerAddressesByCustomerId(customerId);

        return new PagedDataHolder<>(customerAddresses, paging, totalCount);
    }

}
