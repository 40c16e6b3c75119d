package org.dalnovan.common.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: map entries the admin form shows as fields of their own; each entry's value
 * reaches its target through toOneTargetProperty and back through toOneParentProperty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdminPresentationMapFields {

    String toOneTargetProperty() default "";

    String toOneParentProperty() default "";

    AdminPresentationMapField[] mapDisplayFields() default {};
}
