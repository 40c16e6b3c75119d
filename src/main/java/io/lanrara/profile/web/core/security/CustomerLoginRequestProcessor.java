/*
 * Finishes a login on the first authenticated request of a session. If the security context holds
 * a non-anonymous authentication and the session flag is absent or true, it writes a login cookie,
 * clears the flag and calls the post-login extensions. An extension failure becomes a
 * CustomerLoginException, which is turned into a redirect to the OTP, password-change or
 * e-mail-auth page. If that redirect fails, the cookie is dropped and the user goes to the root
 * path. Every CustomerLoginException caught here ends in HaltFilterChainException, so the rest of
 * the chain does not run.
 */
package io.lanrara.profile.web.core.security;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.profile.web.core.service.exception.CustomerLoginErrorType;
import io.lanrara.profile.web.core.service.exception.CustomerLoginException;
import io.lanrara.profile.web.core.service.login.extension.LoginServiceExtensionManager;

import java.io.IOException;
import java.net.URLEncoder;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.security.util.CookieUtils;
import org.dalnovan.common.util.BLCRequestUtils;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.common.web.AbstractBroadleafWebRequestProcessor;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.web.exception.HaltFilterChainException;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.dalnovan.profile.web.core.security.CustomerStateRequestProcessor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.WebRequest;

@Service("rcmCustomerLoginRequestProcessor")
public class CustomerLoginRequestProcessor extends AbstractBroadleafWebRequestProcessor {
    private static final Logger log = LoggerFactory.getLogger(CustomerLoginRequestProcessor.class);

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "blCustomerStateRequestProcessor")
    protected CustomerStateRequestProcessor customerStateRequestProcessor;

    @Resource(name = "rcmLoginServiceExtensionManager")
    protected LoginServiceExtensionManager extensionManager;

    @Resource(name = "blCookieUtils")
    protected CookieUtils cookieUtils;

    private static final String MODIFY_PASSWORD_PAGE_URI = "/account/password";
    private static final String TWO_FACTOR_PAGE_URI = "/otp/request";

    private static final String EMAIL_AUTH_PAGE_URI = "/otp/email-auth";

    /**
     * Session attribute name. An absent value or true means post-login processing is still
     * pending, and false means it has run.
     */
    private static final String ADDITIONAL_AUTH_REQUIRED = "rcmAdditionalAuthenticationRequired";

    /**
     * System property key whose resolved value is the login cookie name. When the property is
     * unset, the name is "s_qa".
     */
    private static final String LOGIN_COOKIE_NAME = "platform.config.profile.customer.login.cookie.name";

    @Override
    public void process(WebRequest request) {
        // Read before the processing check, and it may be null. In that case only the debug log
        // runs and no cookie or extension work happens.
        Customer customer = CustomerState.getCustomer();
        boolean shouldProcess = shouldProcess(request, SecurityContextHolder.getContext().getAuthentication());
        if (shouldProcess) {
            // The raw servlet request and response come from the request context, because the
            // cookie utility and the extensions need servlet types.
            HttpServletRequest servletRequest = BroadleafRequestContext.getBroadleafRequestContext().getRequest();
            HttpServletResponse servletResponse = BroadleafRequestContext.getBroadleafRequestContext().getResponse();
            try {
                if (customer == null) {
                    log.debug("========== CUSTOMER IS NULL ==========");
                }
                if (servletResponse == null) {
                    log.debug("========== SERVLET RESPONSE IS NULL ==========");
                }
                // The cookie holds the customer id as text, so id 42 gives "42". The session flag
                // is set to false before the extensions run, so later requests skip this flow.
                if (customer != null && servletResponse != null) {
                    //Login Cookie 등록
                    cookieUtils.setCookieValue(servletResponse, getSystemDefaultCookieName(), customer.getId().toString());
                    //Session Initialize
                    BLCRequestUtils.setSessionAttributeIfOk(request, ADDITIONAL_AUTH_REQUIRED, false);
                    try {
                        // The holder starts out with the customer as its result. Extensions can
                        // record a throwable in it to report a failure.
                        ExtensionResultHolder<Customer> resultHolder = new ExtensionResultHolder<Customer>().withResult(customer);
                        ExtensionResultStatusType statusType = extensionManager.getProxy().postLogin(servletRequest, servletResponse, customer ,resultHolder);
                        // A failure counts only when an extension handled the call and also stored
                        // a throwable. Its message becomes the CustomerLoginException message.
                        if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED) && resultHolder.getThrowable() != null) {
                            throw new CustomerLoginException(resultHolder.getThrowable().getMessage());
                        }
                    } catch (Exception e) {
                        // The login exception is rethrown so the outer handler can map it to a
                        // redirect. Any other exception is only logged, and the request goes on as
                        // a normal login.
                        if (e instanceof CustomerLoginException) {
                            throw e;
                        }
                        log.debug(new ErrorDTO(e).getDetailMessage());
                    }
                }
            } catch (CustomerLoginException e) {
                try {
                    // MAX_RETRY_COUNT and REQUIRED_TWO_FACTOR both drop the login cookie and send
                    // the user to the OTP page. The username is URL-encoded as UTF-8, so "a b"
                    // becomes "a+b".
                    if (e.getErrorType().equals(CustomerLoginErrorType.MAX_RETRY_COUNT) || e.getErrorType().equals(CustomerLoginErrorType.REQUIRED_TWO_FACTOR)) {
                        cookieUtils.invalidateCookie(servletResponse, getSystemDefaultCookieName());
                        servletResponse.sendRedirect(TWO_FACTOR_PAGE_URI + "?userName=" + URLEncoder.encode(String.valueOf(customer.getUsername()), "UTF-8"));
                    } else if (e.getErrorType().equals(CustomerLoginErrorType.REQUIRED_CHANGE_PASSWORD)) {
                        // A required password change keeps the cookie and only redirects. Error
                        // types not listed here cause no redirect, but the chain is still halted.
                        servletResponse.sendRedirect(MODIFY_PASSWORD_PAGE_URI);
                    } else if(e.getErrorType().equals(CustomerLoginErrorType.REQUIRED_EMAIL_AUTH)){
                        servletResponse.sendRedirect(EMAIL_AUTH_PAGE_URI);
                    }
                } catch (Exception ee) {
                    // If any redirect attempt throws, the fallback drops the cookie, logs both
                    // errors and tries a redirect to "/".
                    cookieUtils.invalidateCookie(servletResponse, getSystemDefaultCookieName());
                    log.debug("CustomerLoginError \n" + new ErrorDTO(e).getDetailMessage());
                    log.debug(new ErrorDTO(ee).getDetailMessage());
                    try {
                        servletResponse.sendRedirect("/");
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                // Thrown for every handled login exception, whether or not a redirect was sent, so
                // no downstream filter or controller writes to the response.
                throw new HaltFilterChainException("Reprocess required, redirecting user");
            }
        }
    }

    private boolean shouldProcess(WebRequest request, Authentication authentication) {
        // Requires a non-null, non-anonymous authentication, so unauthenticated requests never
        // touch the cookie or the session flag.
        boolean shouldProcess = authentication != null && !(authentication instanceof AnonymousAuthenticationToken);
        if (shouldProcess) {
            return shouldAdditionalLoginProcess(request);
        }
        return false;
    }

    private boolean shouldAdditionalLoginProcess(WebRequest request) {
        Boolean sessionValue = (Boolean)BLCRequestUtils.getSessionAttributeIfOk(request, ADDITIONAL_AUTH_REQUIRED);
        // A missing attribute counts as true, so the first authenticated request in a session is
        // processed even if the flag was never set.
        return BooleanUtils.toBooleanDefaultIfNull(sessionValue, true);
    }

    private String getSystemDefaultCookieName() {
        // The name is resolved on each call, so the cookie write and both invalidations use the
        // same resolved name.
        return BLCSystemProperty.resolveSystemProperty(LOGIN_COOKIE_NAME, "s_qa");
    }
}
