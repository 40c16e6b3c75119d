package org.dalnovan.common.locale.domain;

import java.util.Currency;

/**
 * A locale a customer uses, with its default currency.
 */
public interface Locale {

    String getLocaleCode();

    /**
     * May be null.
     */
    Currency getDefaultCurrency();
}
