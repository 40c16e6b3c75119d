package org.dalnovan.common.rule;

/**
 * An object holding one MVEL match rule.
 */
public interface SimpleRule {

    String getMatchRule();

    void setMatchRule(String matchRule);
}
