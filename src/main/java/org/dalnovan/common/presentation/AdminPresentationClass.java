/*
 * The default friendlyName is empty. NOT_SPECIFIED is a third state, apart from an explicit TRUE
 * or FALSE, for whether to-one fields are shown with the entity's own.
 */
package org.dalnovan.common.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: how the admin screens show an entity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdminPresentationClass {

    String friendlyName() default "";

    PopulateToOneFieldsEnum populateToOneFields() default PopulateToOneFieldsEnum.NOT_SPECIFIED;
}
