package org.dalnovan.common.web.expression;

/**
 * A bean whose methods templates call as {@code #<getName()>.method(...)}.
 */
public interface BroadleafVariableExpression {

    /**
     * The name under which templates see this expression object.
     */
    String getName();

}
