package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: the form group a field is shown in, by value or name, and the group's order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AdminPresentationGroup {

    String value() default "";

    String name() default "";

    int order() default 99999;
}
