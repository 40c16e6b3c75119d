package org.dalnovan.common.web;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.site.service.SiteService;
import org.dalnovan.common.web.exception.HaltFilterChainException;
import org.dalnovan.profile.web.core.security.CustomerStateRequestProcessor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Request set-up: binds the {@link BroadleafRequestContext} (with the site of blSiteService),
 * resolves the customer of the request, runs the rest of the chain and unbinds the context. Runs after Spring Security's filter chain
 * (order -100, so the authentication is known) and before blCustomerLoginFilter (10051). A
 * {@link HaltFilterChainException} from a later filter ends the request: the response already
 * holds the answer (a redirect).
 */
@Component("blRequestFilter")
public class BroadleafRequestFilter extends OncePerRequestFilter implements Ordered {
    private static final Logger log = LoggerFactory.getLogger(BroadleafRequestFilter.class);

    public static final int ORDER = 10050;

    @Resource(name = "blSiteService")
    protected SiteService siteService;

    @Resource(name = "blCustomerStateRequestProcessor")
    protected CustomerStateRequestProcessor customerStateRequestProcessor;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        BroadleafRequestContext brc = new BroadleafRequestContext(request, response, siteService.getNonPersistentSite());
        BroadleafRequestContext.setBroadleafRequestContext(brc);
        try {
            customerStateRequestProcessor.process(brc.getWebRequest());
            chain.doFilter(request, response);
        } catch (HaltFilterChainException e) {
            log.debug("Filter chain halted: {}", e.getMessage());
        } finally {
            BroadleafRequestContext.setBroadleafRequestContext(null);
        }
    }

    @Override
    public int getOrder() {
        return ORDER;
    }

    @Override
    protected boolean shouldNotFilterErrorDispatch() {
        // blCustomerLoginFilter also runs on error dispatches and needs the context there.
        return false;
    }

}
