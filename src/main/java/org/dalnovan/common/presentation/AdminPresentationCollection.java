package org.dalnovan.common.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: how the admin screens show a collection field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdminPresentationCollection {

    String friendlyName() default "";

    int order() default Integer.MAX_VALUE;

    boolean readOnly() default false;
}
