package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Holds one customer's current state for one agreement key. Past changes are kept as history rows.
 */
public interface CustomerAgreement extends EssentialEntity {

    Customer getCustomer();

    void setCustomer(Customer customer);

    /**
     * 약관 동의 키
     *
     * @return 약관 동의 키
     */
    String getAgreementKey();

    /**
     * 약관 동의 키
     *
     * @param agreementKey
     */
    void setAgreementKey(String agreementKey);

    /**
     * 동의 여부의 현재 상태. 값이 없으면 false.
     *
     * @return - 현재 동의결과
     */
    boolean isAgree();


    /**
     * Takes a boxed value, so null can be stored. isAgree then reads it as false.
     */
    void setAgree(Boolean agree);

    /**
     * 약관 동의변경 History.
     *
     * @return {@link CustomerAgreementHistory} 리스트
     */
    List<CustomerAgreementHistory> getCustomerAgreementHistories();

    /**
     * The histories are owned by this agreement, so entries removed from the list are deleted with
     * it.
     */
    void setCustomerAgreementHistories(List<CustomerAgreementHistory> customerAgreementHistories);

    /**
     * 고객, 약관 동의 키, 동의 여부만 복제한다. {@link #getId()} 는 복제하지 않는다.
     *
     * @return CustomerAgreementHistory 를 제외한 동의 데이터.
     */
    CustomerAgreement clone();
}
