/*
 * Contract for a serializable per-customer order total: for one customer and one
 * AccumulatedPeriodType it holds an order count and a Money amount, plus an id, each with a getter
 * and a setter.
 */
package org.dalnovan.profile.core.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.service.type.AccumulatedPeriodType;

public interface AccumulatedOrder extends Serializable {
    Long getId();

    void setId(Long id);

    Customer getCustomer();

    void setCustomer(Customer customer);

    AccumulatedPeriodType getAccumulatedPeriodType();

    void setAccumulatedPeriodType(AccumulatedPeriodType accumulatedPeriodType);

    Integer getCount();

    void setCount(Integer count);

    Money getAmount();

    void setAmount(Money amount);
}
