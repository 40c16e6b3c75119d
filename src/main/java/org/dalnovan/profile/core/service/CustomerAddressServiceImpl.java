/*
 * Reads one page of a customer's active addresses, or their count, with JPQL through the platform
 * entity manager. Both queries append the same filter string, so a page and its total always apply
 * the same active rules.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.web.response.Paging;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.CustomerAddress;
import org.springframework.stereotype.Service;

@Service("blCustomerAddressService")
public class CustomerAddressServiceImpl implements CustomerAddressService {

    /**
     * Active = not archived and not deactivated; a null flag counts as neither.
     */
    private static final String ACTIVE_ADDRESSES = "FROM CustomerAddressImpl ca WHERE ca.customer.id = :customerId"
            + " AND (ca.archived IS NULL OR ca.archived = false) AND (ca.active IS NULL OR ca.active = true)";

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<CustomerAddress> readActiveCustomerAddressesByCustomerId(Long customerId, Paging paging) {
        // Sorting by id keeps the page order the same between calls. For example, offset 20 with
        // page size 10 returns the 21st to 30th matching rows.
        return em.createQuery("SELECT ca " + ACTIVE_ADDRESSES + " ORDER BY ca.id", CustomerAddress.class)
                .setParameter("customerId", customerId)
                .setFirstResult(paging.getOffset())
                .setMaxResults(paging.getPageSize())
                .getResultList();
    }

    @Override
    public Integer countActiveCustomerAddressesByCustomerId(Long customerId) {
        Long count = em.createQuery("SELECT COUNT(ca) " + ACTIVE_ADDRESSES, Long.class)
                .setParameter("customerId", customerId)
                .getSingleResult();
        // The JPQL COUNT comes back as a Long and is narrowed to the Integer the interface
        // declares.
        return count.intValue();
    }
}
