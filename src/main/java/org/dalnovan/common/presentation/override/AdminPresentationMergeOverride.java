package org.dalnovan.common.presentation.override;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin metadata: overrides for the inherited property at the path name ("" means every one).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AdminPresentationMergeOverride {

    String name() default "";

    AdminPresentationMergeEntry[] mergeEntries() default {};
}
