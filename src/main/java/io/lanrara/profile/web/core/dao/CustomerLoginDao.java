package io.lanrara.profile.web.core.dao;

import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.domain.CustomerLogin;
import io.lanrara.profile.core.domain.CustomerLoginTrace;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Login records and device traces of customers.
 */
public interface CustomerLoginDao {

    /**
     * The trace of the customer with exactly these MAC address, IP address and device type (a null
     * value matches a null column), or null.
     */
    CustomerLoginTrace findCustomerLoginTrace(Customer customer, String macAddress, String ipAddress, DeviceType deviceType);

    /**
     * A new, unsaved trace.
     */
    CustomerLoginTrace createTrace();

    /**
     * A new, unsaved login record.
     */
    CustomerLogin create();

    /**
     * The customer's latest login record if it is a failed one, else null: a successful login
     * ends the run of failures.
     */
    CustomerLogin getLastFailedCustomerLogin(Customer customer);

}
