/*
 * Enumerates the lookback windows used for accumulated orders and turns each one into a concrete
 * date range ending at a given moment. Each constant pairs an amount with a TimePeriodType, and
 * getRestrictDate uses both to compute the start of the range.
 */
package org.dalnovan.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.common.util.type.TimePeriodType;

import java.time.LocalDateTime;

public class AccumulatedPeriodType extends EnumType<AccumulatedPeriodType> {
    public static final String RULE_FIELD_SPLIT_CODE = "|+|";
    public static final AccumulatedPeriodType THIS_YEAR = new AccumulatedPeriodType(10, "THIS_YEAR", "on this year", "올해", "global.type.order.aggregate.period.type.this.year", 0, TimePeriodType.YEAR);
    public static final AccumulatedPeriodType MONTH_1 = new AccumulatedPeriodType(20, "MONTH_1", "within 1 Month", "1개월 이내", "global.type.order.aggregate.period.type.1.month", 1, TimePeriodType.MONTH);
    public static final AccumulatedPeriodType MONTH_3 = new AccumulatedPeriodType(30, "MONTH_3", "within 3 Months", "3개월 이내", "global.type.order.aggregate.period.type.3.month", 3, TimePeriodType.MONTH);
    public static final AccumulatedPeriodType MONTH_6 = new AccumulatedPeriodType(40, "MONTH_6", "within 6 Months", "6개월 이내", "global.type.order.aggregate.period.type.6.month", 6, TimePeriodType.MONTH);
    public static final AccumulatedPeriodType MONTH_12 = new AccumulatedPeriodType(50, "MONTH_12", "within 12 Months", "12개월 이내", "global.type.order.aggregate.period.type.12.month", 12, TimePeriodType.MONTH);

    /**
     * Number of timePeriodType units to step back; THIS_YEAR uses 0.
     */
    long amount;
    TimePeriodType timePeriodType;

    public AccumulatedPeriodType(int order, String type, String friendlyType, String description, String messageKey, long amount, TimePeriodType timePeriodType) {
        super(order, type, friendlyType, description, messageKey);
        this.amount = amount;
        this.timePeriodType = timePeriodType;
    }

    public SimplePeriodDTO getRestrictDate(LocalDateTime compareDate) {
        // A null compareDate means the range ends at the current local time.
        if (compareDate == null) {
            compareDate = LocalDateTime.now();
        }

        LocalDateTime availableAt;
        // THIS_YEAR has amount 0, so the window starts at midnight on the first day of
        // compareDate's own year. For example, May 10 at 10:00 starts January 1 at 00:00.
        if (getTimePeriodType().equals(TimePeriodType.YEAR)) {
            availableAt = compareDate.minusYears(getAmount()).withDayOfYear(1).toLocalDate().atStartOfDay();
        } else if(getTimePeriodType().equals(TimePeriodType.MONTH)) {
            // Month windows keep the time of day and are not truncated. For example, MONTH_3 from
            // April 15 at 10:30 starts January 15 at 10:30, and java.time clamps a month-end, so
            // one month before March 31 gives the last day of February.
            availableAt = compareDate.minusMonths(getAmount());
        } else {
            // None of the constants here use this branch; it applies when the public constructor
            // receives a period type other than YEAR or MONTH, with amount then counted in days.
            availableAt = compareDate.minusDays(getAmount());
        }
        // The range runs from the computed start to compareDate itself.
        return new SimplePeriodDTO(availableAt, compareDate);
    }

    public long getAmount() {
        return amount;
    }

    public TimePeriodType getTimePeriodType() {
        return timePeriodType;
    }
}
