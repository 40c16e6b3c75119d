/*
 * Finishes a customer's login the first time a request arrives after authentication. For an
 * authenticated, non-anonymous user whose session flags extra authentication as required, or holds
 * no flag, it clears the flag and checks whether the password is older than the configured period.
 * It also checks whether email verification is pending, writes a login cookie holding the customer
 * id and calls the login extension handlers. Results reach views through a "popup" entry in the
 * customer's transient properties. A forced password change instead redirects and halts the filter
 * chain.
 */
package org.dalnovan.profile.web.core.security;

import com.google.common.collect.ImmutableSet;

import io.lanrara.common.util.LocalDateTimeUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.security.util.CookieUtils;
import org.dalnovan.common.util.BLCRequestUtils;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.common.web.AbstractBroadleafWebRequestProcessor;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.web.exception.HaltFilterChainException;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;
import org.dalnovan.profile.core.service.CustomerPasswordService;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.dalnovan.profile.web.core.service.login.extension.LoginServiceExtensionHandler;
import org.dalnovan.profile.web.core.service.login.extension.LoginServiceExtensionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.WebRequest;

@Service
public class CustomerLoginRequestProcessor extends AbstractBroadleafWebRequestProcessor {
    private static final Logger log = LoggerFactory.getLogger(CustomerLoginRequestProcessor.class);

    @Autowired
    protected CustomerService customerService;

    @Autowired
    protected CustomerPasswordService customerPasswordService;

    @Autowired
    protected CustomerStateRequestProcessor customerStateRequestProcessor;

    @Autowired
    protected LoginServiceExtensionManager extensionManager;

    @Autowired
    protected CookieUtils cookieUtils;

    private static final String MODIFY_PASSWORD_PAGE_URI = "/account/password";
    private static final String ADDITIONAL_AUTH_REQUIRED = "blAdditionalAuthenticationRequired";
    private static final String SHOULD_CHANGE_PASSWORD_PERIODIC = "platform.config.profile.customer.should.change.password.periodic";
    private static final String CHANGE_PASSWORD_PERIOD = "platform.config.profile.customer.change.password.period";
    private static final String INFORM_OR_FORCE = "platform.config.profile.customer.change.password.inform.or.force";
    private static final String EMAIL_AUTH_REQUIRED = "platform.config.profile.customer.email.auth.required";
    private static final String LOGIN_COOKIE_NAME = "platform.config.profile.customer.login.cookie.name";
    private static final String CHANGE_PASSWORD_POPUP = "changePasswordPopup";
    private static final String EMAIL_AUTH_POPUP = "emailAuthPopup";

    @Override
    public void process(WebRequest request) {
        // May be null; the cookie, password and email checks guard against that.
        Customer customer = CustomerState.getCustomer();
        // Only an authenticated user whose session flag is true or missing goes on, so this work
        // happens once per flag cycle.
        boolean shouldProcess = shouldProcess(request, SecurityContextHolder.getContext().getAuthentication());
        if (shouldProcess) {
            HttpServletRequest servletRequest = BroadleafRequestContext.getBroadleafRequestContext().getRequest();
            HttpServletResponse servletResponse = BroadleafRequestContext.getBroadleafRequestContext().getResponse();
            // The flag is cleared before the checks run. Even when the password check redirects
            // and halts, later requests in the session then fail shouldProcess, and the redirect
            // is not repeated.
            BLCRequestUtils.setSessionAttributeIfOk(request, ADDITIONAL_AUTH_REQUIRED, false);

            //비밀번호 체크
            inspectPasswordChangeRequired(servletRequest, servletResponse, customer);
            // This runs after the password check and writes the same "popup" key. When both apply,
            // the email popup set replaces the change-password one.
            inspectEmailAuthorizationRequired(customer);

            //cookie 생성
            createLoginCookie(servletResponse, customer);

            // Any exception from login extension handlers is logged so the request still
            // continues down the chain.
            try {
                ((LoginServiceExtensionHandler) extensionManager.getProxy()).postLogin(servletRequest, servletResponse, customer);
            } catch (Exception e) {
                // A failing handler cannot block the login request. It is only logged at warn
                // level.
                log.warn("Login extension handler failed", e);
            }
        }
    }


    /**
     * A null or anonymous authentication returns false without reading the session.
     */
    private boolean shouldProcess(WebRequest request, Authentication authentication) {
        boolean shouldProcess = authentication != null &&
                !(authentication instanceof AnonymousAuthenticationToken);
        if (shouldProcess) {
            // Should process the login flow just if an additional authentication step is required
            return getAdditionalAuthRequiredInSession(request);
        }
        return false;
    }

    /**
     * Handle email authorization
     *
     * @param customer
     */
    private void inspectEmailAuthorizationRequired(Customer customer) {
        //메일 인증 필요한 경우 처리 ..
        boolean shouldAuthEmail = shouldAuthorizationEmailAddress() && customer != null && !customer.isRegistered();
        if (shouldAuthEmail) {
            // The value is a single-element immutable set that replaces any earlier popup entry.
            customer.getTransientProperties().put("popup", ImmutableSet.of(EMAIL_AUTH_POPUP));
        }

    }

    private boolean shouldAuthorizationEmailAddress() {
        // Email verification stays off unless the property is set to true.
        return BLCSystemProperty.resolveBooleanSystemProperty(EMAIL_AUTH_REQUIRED, false);
    }

    /**
     * 패스워드 변경 처리
     *
     * @param servletRequest
     * @param servletResponse
     * @param customer
     */
    @SneakyThrows
    private void inspectPasswordChangeRequired(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Customer customer) {
        // @SneakyThrows lets the IOException from sendRedirect escape unchecked.
        // getShouldChangePassword returns false for a null customer, so customer is non-null
        // inside this branch.
        boolean shouldChangePassword = shouldChangePasswordPeriodic() && getShouldChangePassword(servletRequest, customer);
        if (shouldChangePassword) {
            // True forces the change with a redirect, while false, the default, only informs the
            // customer through a popup.
            if (getInformOrForce()) {
                servletResponse.sendRedirect(MODIFY_PASSWORD_PAGE_URI);
                // The exception stops the filter chain after the redirect is sent. The filter's
                // finally block still calls postProcess.
                throw new HaltFilterChainException("Reprocess required, redirecting user");
            } else {
                customer.getTransientProperties().put("popup", ImmutableSet.of(CHANGE_PASSWORD_POPUP));
            }
        }
    }

    private boolean getInformOrForce() {
        return BLCSystemProperty.resolveBooleanSystemProperty(INFORM_OR_FORCE, false);
    }

    private boolean getShouldChangePassword(HttpServletRequest servletRequest, Customer customer) {
        if (customer != null) {
            CustomerPasswordHistory history = customerPasswordService.findCustomerPasswordHistory(customer);
            // Without stored history or an update time, no change is required.
            if (history != null && history.getUpdatedAt() != null) {
                // The period is passed as minutes. With the default of 90 days, that is 129600.
                return LocalDateTimeUtil.hasElapsed(history.getUpdatedAt(), getChangePasswordPeriod());
            }
        }
        return false;
    }

    private void createLoginCookie(HttpServletResponse servletResponse, Customer customer) {
        if(customer == null){
            System.out.println("========== CUSTOMER IS NULL ==========");
        }

        if(servletResponse == null){
            System.out.println("========== SERVLET RESPONSE IS NULL ==========");
        }

        // The cookie value is the customer id as a string, and its name comes from the system
        // property.
        if(customer != null && servletResponse != null ) {
            cookieUtils.setCookieValue(servletResponse,getSystemDefaultCookieName(),customer.getId().toString());
        }
    }

    private boolean getAdditionalAuthRequiredInSession(WebRequest request) {
        // This reads null when the attribute was never set in the session.
        Boolean sessionValue = (Boolean) BLCRequestUtils.getSessionAttributeIfOk(request, ADDITIONAL_AUTH_REQUIRED);
        // A missing flag counts as true, so the first authenticated request after login is
        // processed.
        return BooleanUtils.toBooleanDefaultIfNull(sessionValue, true);
    }

    private boolean shouldChangePasswordPeriodic() {
        // Periodic password checks are on unless the property disables them.
        return BLCSystemProperty.resolveBooleanSystemProperty(SHOULD_CHANGE_PASSWORD_PERIODIC, true);
    }

    // period is configured in days and returned in minutes
    private int getChangePasswordPeriod() {
        // For example, 90 days times 24 times 60 gives 129600.
        return BLCSystemProperty.resolveIntSystemProperty(CHANGE_PASSWORD_PERIOD, 90) * 24 * 60;
    }

    private String getSystemDefaultCookieName(){
        // "s_qa" is the cookie name used when the property is unset.
        return BLCSystemProperty.resolveSystemProperty(LOGIN_COOKIE_NAME,"s_qa");
    }
}
