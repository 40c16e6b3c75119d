/*
 * Defines the year and month units of a time period; EnumTypeUtil.getEnumType resolves a stored
 * code such as "MONTH" back to its constant.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Units of a time period.
 */
public class TimePeriodType extends EnumType<TimePeriodType> {

    public static final TimePeriodType YEAR = new TimePeriodType(10, "YEAR", "Year");

    public static final TimePeriodType MONTH = new TimePeriodType(20, "MONTH", "Month");

    public TimePeriodType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
