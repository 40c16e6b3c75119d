/*
 * Exposes a Spring component named "customer_address" that lets view templates fetch one
 * customer's active addresses as a paged holder. Each overload builds a Paging object, reads the
 * active addresses for that page from the address service, and separately counts every active
 * address for the customer. The page list, the paging state and the total are then combined into
 * one PagedDataHolder.
 */
package io.lanrara.profile.web.core.expression;

import io.lanrara.common.web.response.PagedDataHolder;
import io.lanrara.common.web.response.Paging;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.profile.core.domain.CustomerAddress;
import org.dalnovan.profile.core.service.CustomerAddressService;
import org.springframework.stereotype.Component;

@Component("rcmCustomerAddressVariableExpression")
public class CustomerAddressVariableExpression implements BroadleafVariableExpression {
    @Resource(name = "blCustomerAddressService")
    protected CustomerAddressService customerAddressService;
    private static final String EXPRESSION = "customer_address";

    /**
     * The name of the variable that Thymeleaf will look for in the context. Final
     * name will be <EXPRESSION>.<variable method>. This method should return a
     * String.
     */
    @Override
    public String getName() {
        return EXPRESSION;
    }

    /**
     * Uses Paging's no-argument constructor, so the page position and size come from Paging's own
     * defaults.
     */
    public PagedDataHolder<CustomerAddress> getCustomerAddresses(Long customerId) {
        Paging paging = new Paging();
        List<CustomerAddress> customerAddresses = customerAddressService.readActiveCustomerAddressesByCustomerId(customerId, paging);
        // The count is a separate service call over all active addresses, so the total is not
        // limited to the returned page.
        Integer totalCount = customerAddressService.countActiveCustomerAddressesByCustomerId(customerId);

        return new PagedDataHolder<CustomerAddress>(customerAddresses, paging, totalCount);
    }

    public PagedDataHolder<CustomerAddress> getCustomerAddresses(Long customerId, int page, int pageSize, int pageListSize) {
        // Page, page size and page-list size are passed straight to Paging, with no range checks
        // here.
        Paging paging = new Paging(page, pageSize, pageListSize);
        List<CustomerAddress> customerAddresses = customerAddressService.readActiveCustomerAddressesByCustomerId(customerId, paging);
        Integer totalCount = customerAddressService.countActiveCustomerAddressesByCustomerId(customerId);

        return new PagedDataHolder<CustomerAddress>(customerAddresses, paging, totalCount);
    }
}
