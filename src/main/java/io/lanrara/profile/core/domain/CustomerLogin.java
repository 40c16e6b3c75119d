/*
 * Interface for a login attempt record: the customer, a RequestAuth reference, a Boolean success
 * flag and an Integer failure count, on top of Historical and SiteAware.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.jpa.domain.template.Historical;
import io.lanrara.common.jpa.domain.template.SiteAware;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerLogin extends Historical, SiteAware {

    Customer getCustomer();

    void setCustomer(Customer customer);

    RequestAuth getRequestAuth();

    void setRequestAuth(RequestAuth requestAuth);

    Boolean getSucceed();

    void setSucceed(Boolean succeed);

    Integer getFailedCount();

    void setFailedCount(Integer failedCount);

}
