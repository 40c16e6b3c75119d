package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: a validator, by bean name, and its settings.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ValidationConfiguration {

    String validationImplementation() default "";

    ConfigurationItem[] configurationItems() default {};
}
