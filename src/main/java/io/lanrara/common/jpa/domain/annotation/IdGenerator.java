package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the id field: the persistence layer takes the id from the counter named by value and
 * names the id column columnName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IdGenerator {

    String value();

    String columnName();
}
