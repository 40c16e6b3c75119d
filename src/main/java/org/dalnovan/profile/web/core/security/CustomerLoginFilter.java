/*
 * Servlet filter that runs the customer login request processor around the rest of the filter
 * chain on each request. It wraps the servlet request and response once, so process and
 * postProcess see the same web request.
 */
package org.dalnovan.profile.web.core.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.filter.OncePerRequestFilter;

@Component("blCustomerLoginFilter")
public class CustomerLoginFilter extends OncePerRequestFilter implements Ordered {
    @Autowired
    protected CustomerLoginRequestProcessor loginRequestProcessor;

    @Override
    public void doFilterInternal(HttpServletRequest baseRequest, HttpServletResponse baseResponse, FilterChain chain) throws IOException, ServletException {

        ServletWebRequest request = new ServletWebRequest(baseRequest, baseResponse);

        try {
            // If process halts the chain, for example by redirecting to a forced password change,
            // doFilter is skipped but the finally block still runs.
            loginRequestProcessor.process(request);
            chain.doFilter(baseRequest, baseResponse);
        } finally {
            loginRequestProcessor.postProcess(request);
        }
    }

    @Override
    public int getOrder() {
        // Under Ordered, lower values take precedence, so this sets the filter's place among
        // ordered filters.
        return 10051;
    }

    @Override
    protected boolean shouldNotFilterErrorDispatch() {
        // Returning false makes the filter run on error dispatches too.
        return false;
    }
}
