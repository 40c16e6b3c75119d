/*
 * Contract for one history entry of a receive agreement, holding the recorded consent flag and a
 * previous-agree timestamp, built on Historical.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.Historical;

import java.time.LocalDateTime;

public interface CustomerReceiveAgreementHistory extends Historical {

    CustomerReceiveAgreement getCustomerReceiveAgreement();

    void setCustomerReceiveAgreement(CustomerReceiveAgreement customerReceiveAgreement);

    Boolean getAgree();

    void setAgree(Boolean agree);

    LocalDateTime getPreviousAgreeDate();

    void setPreviousAgreeDate(LocalDateTime previousAgreeDate);
}
