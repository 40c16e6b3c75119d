package io.lanrara.profile.web.core.service;

import io.lanrara.common.util.type.DeviceType;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Records customer logins: the device traces and successful logins, and the count of failed ones.
 */
public interface CustomerLoginHistoryService {

    /**
     * Records a successful login of the customer from the given device.
     */
    void traceLoginHistory(Customer customer, String macAddress, String ipAddress, DeviceType deviceType);

    /**
     * Counts one more failed login for the username; returns the count so far, or null when no
     * customer has that username.
     */
    Integer traceLoginFailureCount(String userName);

}
