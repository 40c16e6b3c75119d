/*
 * Runs the customer login request processor around the rest of the filter chain, once per request.
 * The processor's process step runs before the chain. Its postProcess step runs in a finally
 * block, so it also runs when process or the chain throws.
 */
package io.lanrara.profile.web.core.security;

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
    public void doFilterInternal(HttpServletRequest baseRequest, HttpServletResponse baseResponse,
                                 FilterChain chain) throws IOException, ServletException {
        // Wraps the servlet request and response in one WebRequest, and the same instance goes to
        // both process and postProcess.
        ServletWebRequest request = new ServletWebRequest(baseRequest, baseResponse);
        try {
            loginRequestProcessor.process(request);
            chain.doFilter(baseRequest, baseResponse);
        } finally {
            loginRequestProcessor.postProcess(request);
        }
    }

    @Override
    public int getOrder() {
        // Spring sorts Ordered beans by ascending value, so this filter runs after any filter with
        // a lower order value.
        return 10051;
    }

    @Override
    protected boolean shouldNotFilterErrorDispatch() {
        // Returning false makes this filter run on error dispatches as well, so login processing
        // also reaches error pages.
        return false;
    }

}
