package org.dalnovan.common.security.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * Writes and drops cookies for the whole site (path "/").
 */
@Component("blCookieUtils")
public class CookieUtils {

    /**
     * Adds a session cookie with the given name and value.
     */
    public void setCookieValue(HttpServletResponse response, String name, String value) {
        Cookie cookie = new Cookie(name, value);
        cookie.setPath("/");
        response.addCookie(cookie);
    }

    /**
     * Tells the browser to delete the cookie with the given name.
     */
    public void invalidateCookie(HttpServletResponse response, String name) {
        Cookie cookie = new Cookie(name, "");
        cookie.setPath("/");
        cookie.setMaxAge(0);
        response.addCookie(cookie);
    }

}
