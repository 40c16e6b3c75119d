package io.lanrara.common.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.web.BroadleafRequestContext;

/**
 * Client address of the current (thread-bound) request.
 */
public class IpAddressUtil {

    private static final String FORWARDED_FOR_HEADER = "X-Forwarded-For";

    /**
     * The first address of X-Forwarded-For (the original client behind proxies), else the remote
     * address; null outside a request.
     */
    public static String getClientIp() {
        BroadleafRequestContext brc = BroadleafRequestContext.getBroadleafRequestContext();
        if (brc == null) {
            return null;
        }
        HttpServletRequest request = brc.getRequest();
        String forwardedFor = request.getHeader(FORWARDED_FOR_HEADER);
        if (StringUtils.isNotBlank(forwardedFor)) {
            return StringUtils.trim(StringUtils.substringBefore(forwardedFor, ","));
        }
        return request.getRemoteAddr();
    }

    /**
     * Always null: the MAC address of a remote client does not reach the server (it is not part
     * of HTTP and is lost at the first router), so there is none to report.
     */
    public static String getMacAddress() {
        return null;
    }

}
