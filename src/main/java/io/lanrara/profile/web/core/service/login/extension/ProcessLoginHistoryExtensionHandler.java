/*
 * Login extension handler that records login history after a successful login and counts failures
 * after a failed one. On success it gathers the client IP, MAC address and device type, passes
 * them to the history service, and lets the remaining handlers run. On failure it reads the
 * username from the request parameter and has the history service increment that customer's
 * failure count. Once the count exceeds the configured maximum, it appends a captcha flag to the
 * failure URL, notifies the customer and stops the chain.
 */
package io.lanrara.profile.web.core.service.login.extension;

import org.dalnovan.common.extension.RegisterExtensionHandler;
import io.lanrara.common.notification.service.ReservedNotificationHelper;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.util.IpAddressUtil;
import io.lanrara.common.util.RequestUtil;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.service.dto.CustomerDTO;
import io.lanrara.profile.web.core.filter.CustomerUsernamePasswordAuthenticationFilter;
import io.lanrara.profile.web.core.service.CustomerLoginHistoryService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.AuthenticationException;

@RegisterExtensionHandler(manager = "rcmLoginServiceExtensionManager", priority = Integer.MAX_VALUE)
public class ProcessLoginHistoryExtensionHandler implements LoginServiceExtensionHandler {
    @Resource(name = "rcmCustomerLoginHistoryService")
    protected CustomerLoginHistoryService customerLoginHistoryService;

    /**
     * Defaults to 5, and the count must exceed it, so with the default the sixth failure (6 > 5)
     * is the first to trigger the captcha. Every later failure also triggers it, because the
     * counter keeps growing.
     */
    @Value("${platform.config.profile.max.login.retry.count:5}")
    protected Integer maxLoginRetryCount;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Override
    public ExtensionResultStatusType postLogin(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Customer customer, ExtensionResultHolder<Customer> resultHolder) {
        // Process Login History of customer
        String ipAddress = IpAddressUtil.getClientIp();
        // IP and MAC come from static utility calls; only the device type is read from the servlet
        // request.
        String macAddress = IpAddressUtil.getMacAddress();
        DeviceType deviceType = RequestUtil.getCurrentDeviceType(servletRequest);
        // 로그인을 처리할 때, 로그인 Trace를 함께 처리한다.
        customerLoginHistoryService.traceLoginHistory(customer, macAddress, ipAddress, deviceType);

        // Recording history never blocks the login, so later handlers still run.
        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }


    @Override
    public ExtensionResultStatusType postProcessAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception, String failureUrl, ExtensionResultHolder<String> erh) {
        // Verify whether given username exists in our system or not?
        String username = request.getParameter(CustomerUsernamePasswordAuthenticationFilter.getCustomerUserNameParameter());

        // A missing or empty username skips failure tracking entirely, and the chain continues.
        if (StringUtils.isNotEmpty(username)) {
            // The customer is read here for the notification. traceLoginFailureCount looks it up
            // again by username and can return null, which the check below also guards against.
            Customer customer = customerService.readCustomerByUsername(username);

            if (customer != null) {

                // Trace failure history about username
                Integer failedCount = customerLoginHistoryService.traceLoginFailureCount(username);

                // 로그인 시도 한도를 초과했다면 ..
                if (failedCount != null && failedCount > maxLoginRetryCount) {
                    // The rewritten URL is returned through the result holder, because the
                    // reassigned parameter is not visible to the caller.
                    failureUrl = addCaptchaUrl(failureUrl);
                    erh.setResult(failureUrl);

                    // 고객에게 장애가 발생하고 있다고 알린다.
                    sendReservedNotifications(customer);

                    // Stops the remaining handlers once the retry limit is exceeded.
                    return ExtensionResultStatusType.HANDLED_STOP;
                }
            }
        }

        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }

    protected void sendReservedNotifications(Customer customer) {
        // Send Notification
        CustomerDTO dto = customer.transform();
        Map<String, Object> vars = new HashMap<>();
        vars.put("customer", dto);

        // Uses the login-failed template, with the customer DTO exposed as "customer".
        ReservedNotificationHelper.sendToCustomer(NotificationTemplateType.CUSTOMER_LOGIN_FAILED, dto, null, vars);
    }

    protected String addCaptchaUrl(String failureUrl) {
        // Any "?" already present means a query string exists, so "/login?error" becomes
        // "/login?error&captcha=true" while "/login" becomes "/login?captcha=true".
        if (StringUtils.contains(failureUrl, "?")) {
            failureUrl = failureUrl + "&captcha=true";
        } else {
            failureUrl = failureUrl + "?captcha=true";
        }
        return failureUrl;
    }
}
