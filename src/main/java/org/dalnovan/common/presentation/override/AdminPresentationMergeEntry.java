package org.dalnovan.common.presentation.override;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: one overridden presentation attribute, named by propertyType, with its value
 * in the field of its kind.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AdminPresentationMergeEntry {

    String propertyType() default "";

    String overrideValue() default "";

    boolean booleanOverrideValue() default false;

    int intOverrideValue() default Integer.MAX_VALUE;
}
