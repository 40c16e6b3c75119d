/*
 * Interface for a customer connection trace holding the customer, MAC and IP addresses and a
 * DeviceType, on top of SiteAware and EssentialEntity.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.SiteAware;
import io.lanrara.common.util.type.DeviceType;

import org.dalnovan.profile.core.domain.Customer;

/**
 * 고객 접속 trace.
 *
 */
public interface CustomerLoginTrace extends SiteAware, EssentialEntity {
    Customer getCustomer();

    void setCustomer(Customer customer);

    String getMacAddress();

    void setMacAddress(String macAddress);

    String getIpAddress();

    void setIpAddress(String ipAddress);

    DeviceType getDeviceType();

    void setDeviceType(DeviceType deviceType);

    /**
     * True when both the stored MAC and IP equal the given pair. The argument order is MAC, then
     * IP.
     */
    boolean isEqual(String macAddress, String ipAddress);
}
