/*
 * Declares the per-field attributes the admin screens read. Unset strings default to empty, and
 * the nested annotations default to instances holding their own defaults.
 */
package org.dalnovan.common.presentation;

import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.DerivedVisibleValue;
import io.lanrara.common.presentation.client.ModifiableType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.client.VisibilityEnum;

/**
 * Admin metadata: how the admin screens show and edit a field. Every attribute has a neutral
 * default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdminPresentation {

    String friendlyName() default "";

    String tooltip() default "";

    /**
     * The default is the largest int, so any explicit order is lower than an unset one; the same
     * holds for gridOrder.
     */
    int order() default Integer.MAX_VALUE;

    int gridOrder() default Integer.MAX_VALUE;

    boolean prominent() default false;

    boolean readOnly() default false;

    boolean excluded() default false;

    boolean largeEntry() default false;

    /**
     * UNKNOWN leaves the editor to be derived from the field's Java type.
     */
    SupportedFieldType fieldType() default SupportedFieldType.UNKNOWN;

    /** The class name of the EnumType whose constants the field offers. */
    String broadleafEnumeration() default "";

    VisibilityEnum visibility() default VisibilityEnum.VISIBLE_ALL;

    /**
     * IGNORED keeps the field's own required rule, and only REQUIRED overrides it.
     */
    RequiredOverride requiredOverride() default RequiredOverride.IGNORED;

    ModifiableType modifiableType() default ModifiableType.ALL;

    /**
     * Each entry names a validator bean with its settings; none by default.
     */
    ValidationConfiguration[] validationConfigurations() default {};

    String ruleIdentifier() default "";

    AdminPresentationGroup group() default @AdminPresentationGroup;

    DerivedVisibleValue derivedVisible() default @DerivedVisibleValue;

    boolean dependantVisible() default false;

    String defaultValue() default "";
}
