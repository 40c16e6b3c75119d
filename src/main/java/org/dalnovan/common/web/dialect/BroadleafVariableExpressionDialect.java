/*
 * Collects the BroadleafVariableExpression beans passed to the constructor into a map keyed by
 * each bean's name, and serves that map to Thymeleaf through an expression object factory. The map
 * is filled once, at construction, and is only read after that. The factory offers the map's keys
 * as the names it knows, and it returns the bean stored under whatever name a template asks for.
 */
package org.dalnovan.common.web.dialect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.dialect.AbstractDialect;
import org.thymeleaf.dialect.IExpressionObjectDialect;
import org.thymeleaf.expression.IExpressionObjectFactory;

/**
 * Exposes every {@link BroadleafVariableExpression} bean to templates as {@code #<getName()>}.
 * Spring Boot adds dialect beans to its Thymeleaf template engine.
 */
@Component("blVariableExpressionDialect")
public class BroadleafVariableExpressionDialect extends AbstractDialect implements IExpressionObjectDialect {

    /**
     * Keys keep the order of the injected list. If a later bean has the same name as an earlier
     * one, it replaces the earlier value but keeps the earlier key's position.
     */
    protected final Map<String, BroadleafVariableExpression> expressions = new LinkedHashMap<>();

    public BroadleafVariableExpressionDialect(List<BroadleafVariableExpression> variableExpressions) {
        // The string is the dialect name handed to AbstractDialect; it is not a template prefix.
        super("BroadleafVariableExpressions");
        for (BroadleafVariableExpression expression : variableExpressions) {
            expressions.put(expression.getName(), expression);
        }
    }

    @Override
    public IExpressionObjectFactory getExpressionObjectFactory() {
        // Each call builds a new factory, but every factory reads the same map, so all of them see
        // the same beans.
        return new IExpressionObjectFactory() {

            @Override
            public Set<String> getAllExpressionObjectNames() {
                return expressions.keySet();
            }

            @Override
            public Object buildObject(IExpressionContext context, String expressionObjectName) {
                // A name that is not in the map returns null.
                return expressions.get(expressionObjectName);
            }

            @Override
            public boolean isCacheable(String expressionObjectName) {
                // The beans are singletons: one object serves every template.
                return true;
            }
        };
    }

}
