/*
 * Records successful and failed logins on a Customer and saves them through the customer service,
 * with each public method running in a transaction. traceLoginHistory keeps one trace per
 * customer, MAC, IP and device combination, sends a new-device notification when an unseen
 * combination appears for a customer who already has traces, and adds a success record only when
 * the elapsed-time check on the last login date passes. traceLoginFailureCount keeps a running
 * counter on the customer's last failed login record and returns it.
 */
package io.lanrara.profile.web.core.service;

import io.lanrara.common.notification.service.ReservedNotificationHelper;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.domain.CustomerLogin;
import io.lanrara.profile.core.domain.CustomerLoginTrace;
import io.lanrara.profile.core.service.dto.CustomerDTO;
import io.lanrara.profile.web.core.dao.CustomerLoginDao;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerLoginHistoryService")
public class CustomerLoginHistoryServiceImpl implements CustomerLoginHistoryService {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerLoginDao")
    protected CustomerLoginDao dao;

    @Override
    @Transactional("rcmTransactionManager")
    public void traceLoginHistory(Customer customer, String macAddress, String ipAddress, DeviceType deviceType) {
        // A null result means this customer, MAC, IP and device combination has not been recorded
        // before.
        CustomerLoginTrace trace = dao.findCustomerLoginTrace(customer, macAddress, ipAddress, deviceType);
        // Trace not found
        if (trace == null) {
            // then create empty
            trace = dao.createTrace();

            trace.setCustomer(customer);
            trace.setMacAddress(macAddress);
            trace.setIpAddress(ipAddress);
            trace.setDeviceType(deviceType);

            // Checked before the new trace is added below, so a customer's very first trace
            // triggers no new-device notification.
            if (CollectionUtils.isNotEmpty(customer.getCustomerLoginTraces())) {
                sendReservedNotifications(customer);
            }

        } else {
            // Forcibly update common column
            trace.setUpdatedAt(LocalDateTime.now());
            // The existing trace is removed here and added back below, so one add serves both
            // branches without the trace being added twice.
            customer.getCustomerLoginTraces().remove(trace);
        }

        customer.getCustomerLoginTraces().add(trace);

        // 마지막 로그인 날짜가 지정시간 경과했다면...
        if (LocalDateTimeUtil.hasElapsed(customer.getLastLoginDate(), 5)) {
            // Update customer
            customer.setLoginCount(customer.getLoginCount() + 1);
            // These updates run only when the elapsed check on the previous last-login date
            // passes, so repeated logins inside that window refresh the trace but add no new login
            // record.
            customer.setLastLoginDate(LocalDateTime.now());

            // Create Login History
            CustomerLogin login = dao.create();
            login.setCustomer(customer);
            // A success record starts with a failure count of 0 and the succeed flag set.
            login.setFailedCount(0);
            login.setSucceed(true);
            customer.getCustomerLogins().add(login);
        }
        // A single save of the customer at the end persists the trace and login records, which are
        // attached only through the customer's collections.
        customerService.saveCustomer(customer);
    }

    protected void sendReservedNotifications(Customer customer) {
        // Send Notification
        CustomerDTO dto = customer.transform();
        Map<String, Object> vars = new HashMap<>();
        // The template receives the customer DTO under the variable "customer".
        vars.put("customer", dto);

        ReservedNotificationHelper.sendToCustomer(NotificationTemplateType.CUSTOMER_LOGGED_IN_NEW_DEVICE, dto, null, vars);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Integer traceLoginFailureCount(String userName) {
        // Find user who has username
        Customer customer = customerService.readCustomerByUsername(userName);

        // An unknown username creates no record, and the caller gets null instead of a count.
        if (customer == null) {
            return null;
        }

        CustomerLogin failedLogin = dao.getLastFailedCustomerLogin(customer);

        // Create Failed Customer Login
        if (failedLogin == null) {
            // The first failure creates a new failed record with a count of 1.
            failedLogin = dao.create();
            failedLogin.setFailedCount(1);
            failedLogin.setCustomer(customer);
            failedLogin.setSucceed(false);
        } else {
            // Later failures increment the same record, for example a count of 2 becomes 3.
            failedLogin.setFailedCount(failedLogin.getFailedCount() + 1);
            // The record is removed here and re-added below, so it is not left in the collection
            // twice.
            customer.getCustomerLogins().remove(failedLogin);
        }
        customer.getCustomerLogins().add(failedLogin);
        customerService.saveCustomer(customer);

        // Returns the count after the update, for example 1 for a newly created record.
        return failedLogin.getFailedCount();
    }
}
