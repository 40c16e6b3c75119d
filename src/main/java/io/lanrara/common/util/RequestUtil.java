package io.lanrara.common.util;

import io.lanrara.common.util.type.DeviceType;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Facts about a request taken from its headers.
 */
public class RequestUtil {

    /**
     * The kind of device from the User-Agent: tablets (iPad, Android without "Mobile", "Tablet"),
     * phones ("Mobi", iPhone), else PC.
     */
    public static DeviceType getCurrentDeviceType(HttpServletRequest request) {
        String userAgent = StringUtils.defaultString(request.getHeader("User-Agent"));
        if (StringUtils.containsAny(userAgent, "iPad", "Tablet")
                || (userAgent.contains("Android") && !userAgent.contains("Mobile"))) {
            return DeviceType.TABLET;
        }
        if (StringUtils.containsAny(userAgent, "Mobi", "iPhone")) {
            return DeviceType.MOBILE;
        }
        return DeviceType.PC;
    }

}
