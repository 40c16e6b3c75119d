/*
 * Each resolve method fetches the Environment through ApplicationContextHolder, which stays null
 * until that bean is created. A call made before then, such as from a static initializer, returns
 * the default rather than failing.
 */
package org.dalnovan.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;

/**
 * Reads configuration properties statically from the Spring Environment, on every call. A key
 * that is not set, or no running context, gives the default.
 */
public final class BLCSystemProperty {

    private BLCSystemProperty() {
    }

    public static String resolveSystemProperty(String key, String defaultValue) {
        Environment environment = getEnvironment();
        return environment == null ? defaultValue : environment.getProperty(key, defaultValue);
    }

    public static boolean resolveBooleanSystemProperty(String key, boolean defaultValue) {
        Environment environment = getEnvironment();
        // Only an unset key falls back to the default. A set value that cannot be converted to
        // Boolean fails in the Environment's conversion.
        return environment == null ? defaultValue : environment.getProperty(key, Boolean.class, defaultValue);
    }

    public static int resolveIntSystemProperty(String key, int defaultValue) {
        Environment environment = getEnvironment();
        // Likewise, a key set to "abc" fails conversion to Integer, while an unset key returns
        // defaultValue.
        return environment == null ? defaultValue : environment.getProperty(key, Integer.class, defaultValue);
    }

    private static Environment getEnvironment() {
        ApplicationContext context = ApplicationContextHolder.getApplicationContext();
        return context == null ? null : context.getEnvironment();
    }
}
