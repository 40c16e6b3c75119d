package org.dalnovan.common.util;

import org.springframework.web.context.request.WebRequest;

/**
 * Session attribute access through a WebRequest.
 */
public class BLCRequestUtils {

    /**
     * Stores the value in the session of the request, creating the session if needed.
     */
    public static void setSessionAttributeIfOk(WebRequest request, String name, Object value) {
        request.setAttribute(name, value, WebRequest.SCOPE_SESSION);
    }

    /**
     * The session attribute, or null when it is absent or there is no session.
     */
    public static Object getSessionAttributeIfOk(WebRequest request, String name) {
        return request.getAttribute(name, WebRequest.SCOPE_SESSION);
    }

}
