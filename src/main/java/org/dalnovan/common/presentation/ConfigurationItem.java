package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: one named setting of a validator.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ConfigurationItem {

    String itemName() default "";

    String itemValue() default "";
}
