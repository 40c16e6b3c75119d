package io.lanrara.common.util;

import java.math.BigDecimal;
import java.util.Currency;

import org.dalnovan.common.money.Money;

/**
 * Money helpers.
 */
public final class MoneyUtil {

    private MoneyUtil() {
    }

    /**
     * A Money of the amount in the currency; null for a null amount.
     */
    public static Money getMoney(BigDecimal amount, Currency currency) {
        return amount == null ? null : new Money(amount, currency);
    }
}
