/*
 * JPA entity implementing AccumulatedOrder, with one row per customer and period type holding a
 * count and an amount. The enum and Money values the interface exposes are not stored as such. The
 * period type is kept as its getType() string and rebuilt through EnumTypeUtil. The amount is kept
 * as a BigDecimal and wrapped by MoneyUtil on read. The class-level merge override with an empty
 * name sets readOnly to true for the admin presentation, and the count and amount fields are also
 * marked readOnly.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.MoneyUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.profile.core.service.type.AccumulatedPeriodType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 이 클래스는 주문 횟수와 금액을 누적시켜 놓기 위한 클래스입니다.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_ACCUMULATED_ORDER")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "AccumulatedOrderImpl")
@AdminPresentationMergeOverrides(
        @AdminPresentationMergeOverride(name = "",
                mergeEntries = {
                        @AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = true)
                })
)
public class AccumulatedOrderImpl implements AccumulatedOrder {
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "AccumulatedOrder", columnName = "ACC_ID")
    protected Long id;

    // Holds the enum's getType() string rather than the enum itself, so the column value has to be
    // a code that EnumTypeUtil can map back; null means no period type.
    @Column(name = "PERIOD_TYPE")
    protected String accumulatedPeriodType;

    // Optional by the JPA default, since optional=false is not set, and indexed through
    // IndexField.
    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    protected Customer customer;

    @Column(name = "ACC_COUNT")
    @AdminPresentation(
            friendlyName = "AccumulatedOrderImpl_Count"
            , order = 200
            , prominent = true
            , gridOrder = 200
            , readOnly = true
    )
    protected Integer count;

    // Stored as a bare BigDecimal; getAmount and setAmount convert it to and from Money.
    @Column(name = "ACC_AMOUNT")
    @AdminPresentation(
            friendlyName = "AccumulatedOrderImpl_Amount"
            , order = 300
            , prominent = true
            , gridOrder = 300
            , readOnly = true
            , fieldType = SupportedFieldType.MONEY
    )
    protected BigDecimal amount;

    @Override
    public AccumulatedPeriodType getAccumulatedPeriodType() {
        // Looks up the AccumulatedPeriodType for the stored code through EnumTypeUtil, which
        // reverses the getType() call made in the setter.
        return EnumTypeUtil.getEnumType(AccumulatedPeriodType.class, accumulatedPeriodType);
    }

    @Override
    public void setAccumulatedPeriodType(AccumulatedPeriodType accumulatedPeriodType) {
        // A null enum clears the column instead of calling getType() on null.
        if (accumulatedPeriodType == null)
            this.accumulatedPeriodType = null;
        else
            this.accumulatedPeriodType = accumulatedPeriodType.getType();
    }

    @Override
    public Money getAmount() {
        return MoneyUtil.getMoney(amount, null);
    }

    @Override
    public void setAmount(Money amount) {
        // Null clears the amount. Otherwise only the BigDecimal from Money.getAmount() is kept, so
        // nothing else held by the Money object is persisted.
        if (amount == null)
            this.amount = null;
        else
            this.amount = amount.getAmount();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public Integer getCount() {
        return count;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    @Override
    public void setCount(final Integer count) {
        this.count = count;
    }
}
