package io.lanrara.profile.core.domain;

/**
 * A customer's accumulated confirmed orders for one period; held in
 * Customer.getAccumulatedOrderConfirms and not persisted.
 */
public interface AccumulatedOrderConfirm {
}
