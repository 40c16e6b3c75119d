package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: a field is shown only while the property derivedPropertyName holds value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface DerivedVisibleValue {

    String value() default "";

    String derivedPropertyName() default "";
}
