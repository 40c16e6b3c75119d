package org.dalnovan.profile.core.service;

import java.util.List;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.type.CustomerDormancyType;

/**
 *
 * 1. 고객의 정보을 갱신 할 수 있도록 고객들에게 알림 전송
 * 2. 고객의 휴면상태 계정을 비활성화
 * 3. 고객의 정보를 장기 미 이용으로 탈퇴 처리
 */
public interface CustomerDormancyService {

    /**
     * 휴면고객 관련 주요 일자(기준 개월 수) 설정 값을 반환한다.
     * 1. [NOTIFICATION] 휴면 안내 기준 개월 수
     * 2. [DEACTIVATION] 휴면 상태 전환 기준 개월 수
     * 3. [WITHDRAWAL] 장기미이용 회원 탈퇴 기준 개월 수
     *
     * @param type 휴면고객 주요 일자 유형
     * @return 유형에 해당하는 기준 개월 수, 해당하는 유형이 없으면 null
     */
    Integer getCustomerDormancyPeriodByType(CustomerDormancyType type);

    /**
     * 휴면고객의 대상 범위를 결정하는 기준일자와 조건에 따라 대상 고객 목록을 출력
     *
     * @param type 휴면고객 주요 일자 유형
     * @param beforeMonth 기준일자로 부터 하위에 설명에 해당하는 개월수 만큼 전 날짜 기준
     *                      NOTIFICATION : 11개월 전 휴면고객 리스트 정산
     *                      DEACTIVATION : 12개월 전 휴면고객 리스트 정산
     *                      WITHDRAWAL : 18개월 전 휴면고객 대상 탈퇴 하지 않는 고객 리스트 정산
     * @return 대상 고객 ID 목록
     */
    List<Long> getDormancyCustomerIds(CustomerDormancyType type, Integer beforeMonth);

    /**
     * 1. 고객에게 휴면 안내 메일 전송
     * 2. 고객의 휴면 안내 여부를 true로 저장
     * @param customer
     */
    void notifyCustomer(Customer customer);

    /**
     * 고객의 계정을 활성화 시킴
     *
     * @param customer
     */
    void activateCustomer(Customer customer) throws ServiceException;

    /**
     * 1. 고객의 계정을 비활성화 시킴
     *
     * @param customer 비활성화 시킬 대상 고객정보
     */
    void deactivateCustomer(Customer customer) throws ServiceException;

    /**
     * 1. 장기 미이용을 이유로 고객 탈퇴
     *
     * @param customer 탈퇴 처리할 대상 고객정보
     */
    void withDrawalCustomer(Customer customer) throws ServiceException;
}
