package org.dalnovan.common.extension;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Makes the annotated handler a bean and registers it with the {@link ExtensionManager} bean named
 * by {@link #manager()}, ordered by {@link #priority()} (lowest first).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface RegisterExtensionHandler {

    String manager();

    int priority();
}
