package org.dalnovan.profile.core.service;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerWithdrawal;

/**
 * 고객 탈퇴 관련 서비스 interface
 */
public interface CustomerWithdrawalService {

    /**
     * 최종적으로 고객을 탈퇴 처리 한다. 이 메서드가 호출되면 탈퇴 고객 정보를 저장하고, 고객 정보는 초기화 한다. 회원 탈퇴 조건이 부합하지 않을 경우에는 {@link ServiceException 예외}가 발생할 수 있다.
     *
     * @param customer
     *            탈퇴하려는 고객
     * @param reason
     *            탈퇴 사유(코드)
     * @param reasonDetail
     *            탈퇴 사유(직접입력)
     * @throws ServiceException
     *             회원 탈퇴 중 예외 발생 시
     */
    void withdrawCustomer(Customer customer, String reason, String reasonDetail) throws ServiceException;

    /**
     * 탈퇴 고객 정보를 customer 객체를 참조 하여 조회한다.
     *
     * @param customer
     *            조회 대상 고객
     * @return 조회된 탈퇴 고객 정보
     */
    CustomerWithdrawal findCustomerWithdrawal(Customer customer);

    /**
     * 주민번호 기준으로 탈퇴 고객 정보를 조회한다.
     *
     * @param personalCode
     *            주민번호
     * @return 조회된 탈퇴 고객 정보
     */
    CustomerWithdrawal findCustomerWithdrawalByPersonalCode(String personalCode);

    /**
     * 탈퇴 고객 정보를 저장한다. 이 메서드 보다
     * {@link #withdrawCustomer(Customer, String, String)} 을 사용하도록 권장 합니다.
     *
     * @param customer
     *            저장 할 탈퇴 고객
     * @param reason
     *            저장할 탈퇴 사유(코드)
     * @param reasonDetail
     *            저장할 탈퇴 사유(직접 입력)
     * @return 저장된 탈퇴 고객 정보
     */
    CustomerWithdrawal saveCustomerWithdrawal(Customer customer, String reason, String reasonDetail);

    /**
     * 탈퇴 고객 정보를 삭제한다.
     *
     * @param customerWithdrawal
     *            삭제 할 탈퇴 고객
     */
    void delete(CustomerWithdrawal customerWithdrawal);
}
