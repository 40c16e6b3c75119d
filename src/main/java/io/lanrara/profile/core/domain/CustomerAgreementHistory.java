/*
 * Interface for one change record of a customer agreement: the owning CustomerAgreement, the
 * nullable Boolean agree value and a previous agreement date-time.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.Historical;

import java.time.LocalDateTime;

/**
 * 고객의 동의여부에 대한 변경정보를 담는다.
 *
 */
public interface CustomerAgreementHistory extends Historical {

    CustomerAgreement getCustomerAgreement();

    void setCustomerAgreement(CustomerAgreement customerAgreement);

    Boolean getAgree();

    void setAgree(Boolean agree);

    LocalDateTime getPreviousAgreeDate();

    void setPreviousAgreeDate(LocalDateTime previousAgreeDate);
}
