/*
 * Contract for one customer's consent to one marketing message type, with its change history and a
 * copy operation.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.type.MarketingMessageType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerReceiveAgreement extends EssentialEntity {

    Customer getCustomer();

    void setCustomer(Customer customer);

    MarketingMessageType getMarketingMessageType();

    void setMarketingMessageType(MarketingMessageType marketingMessageType);

    /**
     * Returns a primitive while setAgree takes a Boolean, so an implementation must decide what a
     * null flag reads as; the shown one reads it as false.
     */
    boolean isAgree();

    void setAgree(Boolean agree);

    List<CustomerReceiveAgreementHistory> getCustomerReceiveAgreementHistories();

    void setCustomerReceiveAgreementHistories(List<CustomerReceiveAgreementHistory> customerReceiveAgreementHistories);

    CustomerReceiveAgreement clone();
}
