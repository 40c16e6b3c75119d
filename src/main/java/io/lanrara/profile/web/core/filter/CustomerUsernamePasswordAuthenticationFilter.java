package io.lanrara.profile.web.core.filter;

import io.lanrara.profile.web.core.service.login.extension.LoginServiceExtensionManager;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * The customers' form login (POST /login with the parameters "username" and "password"). After a
 * failed login the login handlers' postProcessAuthenticationFailure runs, and the customer is sent
 * to the URL a handler leaves in the result holder, or else to the failure URL.
 */
public class CustomerUsernamePasswordAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    protected final LoginServiceExtensionManager extensionManager;

    protected final String failureUrl;

    public CustomerUsernamePasswordAuthenticationFilter(AuthenticationManager authenticationManager,
            LoginServiceExtensionManager extensionManager, String failureUrl) {
        super(authenticationManager);
        this.extensionManager = extensionManager;
        this.failureUrl = failureUrl;
        setAuthenticationFailureHandler(this::onAuthenticationFailure);
    }

    /**
     * Name of the form parameter that holds the username.
     */
    public static String getCustomerUserNameParameter() {
        return SPRING_SECURITY_FORM_USERNAME_KEY;
    }

    protected void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
            AuthenticationException exception) throws IOException {
        ExtensionResultHolder<String> resultHolder = new ExtensionResultHolder<>();
        extensionManager.getProxy().postProcessAuthenticationFailure(request, response, exception, failureUrl, resultHolder);
        String targetUrl = resultHolder.getResult() != null ? resultHolder.getResult() : failureUrl;
        new DefaultRedirectStrategy().sendRedirect(request, response, targetUrl);
    }

}
