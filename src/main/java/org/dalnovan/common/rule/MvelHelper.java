package org.dalnovan.common.rule;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.mvel2.MVEL;

/**
 * Evaluates MVEL rules.
 */
public final class MvelHelper {

    private MvelHelper() {
    }

    /**
     * Evaluates the rule with the given variables; only a Boolean true result passes. A null or
     * blank rule passes. The compiled rule is kept in the cache under the rule text; the caller
     * guards the cache against concurrent use.
     */
    public static boolean evaluateRule(String rule, Map<String, Object> vars, Map<String, Serializable> cache) {
        if (StringUtils.isBlank(rule)) {
            return true;
        }
        Serializable compiled = cache.get(rule);
        if (compiled == null) {
            compiled = MVEL.compileExpression(rule);
            cache.put(rule, compiled);
        }
        return Boolean.TRUE.equals(MVEL.executeExpression(compiled, vars));
    }
}
