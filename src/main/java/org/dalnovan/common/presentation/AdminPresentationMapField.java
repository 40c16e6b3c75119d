package org.dalnovan.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: one map entry shown as a field, by its key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AdminPresentationMapField {

    String fieldName() default "";

    AdminPresentation fieldPresentation() default @AdminPresentation;
}
