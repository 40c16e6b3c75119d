package org.dalnovan.common.web;

import io.lanrara.common.site.domain.dto.SiteDTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;

/**
 * The current request, bound to the thread by {@link BroadleafRequestFilter} for the time the
 * request is processed.
 */
public class BroadleafRequestContext {

    private static final ThreadLocal<BroadleafRequestContext> CONTEXT = new ThreadLocal<>();

    protected final HttpServletRequest request;
    protected final HttpServletResponse response;
    protected final WebRequest webRequest;
    protected final SiteDTO nonPersistentSite;

    public BroadleafRequestContext(HttpServletRequest request, HttpServletResponse response, SiteDTO site) {
        this.request = request;
        this.response = response;
        this.webRequest = new ServletWebRequest(request, response);
        this.nonPersistentSite = site;
    }

    /**
     * The context of the current thread, or null outside a request.
     */
    public static BroadleafRequestContext getBroadleafRequestContext() {
        return CONTEXT.get();
    }

    /**
     * Binds the context to the current thread; null unbinds it.
     */
    public static void setBroadleafRequestContext(BroadleafRequestContext context) {
        if (context == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(context);
        }
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public WebRequest getWebRequest() {
        return webRequest;
    }

    /**
     * The site the request belongs to.
     */
    public SiteDTO getNonPersistentSite() {
        return nonPersistentSite;
    }

    /**
     * This module serves only the storefront; it has no admin requests.
     */
    public boolean isAdmin() {
        return false;
    }

}
