/*
 * Lists the reasons a customer can withdraw as EnumType constants, each with a type code, English
 * and Korean texts, a message key and a display flag. All eight constants pass the same order, 10,
 * so order does not separate them. DORMANCY is the only one with display false, while the seven
 * survey-style reasons are marked for display; isDisplay lets callers filter on that flag.
 */
package org.dalnovan.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

public class CustomerWithdrawalType extends EnumType<CustomerWithdrawalType> {

    /**
     * Constructed with display false, so filtering on isDisplay leaves dormancy out of the choices
     * offered to a customer.
     */
    public static final CustomerWithdrawalType DORMANCY =
            new CustomerWithdrawalType(10
                    , "DORMANCY"
                    , "Customer dormancy"
                    , "휴면으로 인한 탈퇴"
                    , "global.type.customer.withdrawal.type.dormancy"
                    , false);

    /**
     * This and every following reason pass display true, which keeps them among the options a
     * customer can pick.
     */
    public static final CustomerWithdrawalType PRODUCT_ISSUE =
            new CustomerWithdrawalType(10
                    , "PRODUCT_ISSUE"
                    , "Product quality/price issue"
                    , "상품의 다양성/가격/품질 불만"
                    , "global.type.customer.withdrawal.type.product.issue"
                    , true);

    public static final CustomerWithdrawalType SYSTEM_ISSUE =
            new CustomerWithdrawalType(10
                    , "SYSTEM_ISSUE"
                    , "System error/speed issue"
                    , "사이트의 시스템 및 에러 불만"
                    , "global.type.customer.withdrawal.type.system.issue"
                    , true);

    public static final CustomerWithdrawalType BENEFIT_ISSUE =
            new CustomerWithdrawalType(10
                    , "BENEFIT_ISSUE"
                    , "No benefit compare to other site"
                    , "회원 특혜/쇼핑 혜택의 부족"
                    , "global.type.customer.withdrawal.type.benefit.issue"
                    , true);

    public static final CustomerWithdrawalType CUSTOMER_SERVICE_ISSUE =
            new CustomerWithdrawalType(10
                    , "CUSTOMER_SERVICE_ISSUE"
                    , "Order/Return/Cancel/CS issue"
                    , "주문취소/반품/AS불만"
                    , "global.type.customer.withdrawal.type.customer.service.issue"
                    , true);

    public static final CustomerWithdrawalType USABILITY_ISSUE =
            new CustomerWithdrawalType(10
                    , "USABILITY_ISSUE"
                    , "Difficult to use site"
                    , "상품의 선택, 주문 등의 사용이 어려움"
                    , "global.type.customer.withdrawal.type.usability.issue"
                    , true);

    public static final CustomerWithdrawalType FREQUENCY_ISSUE =
            new CustomerWithdrawalType(10
                    , "FREQUENCY_ISSUE"
                    , "Not to visit offen"
                    , "자주 이용하지 않음"
                    , "global.type.customer.withdrawal.type.frequency.issue"
                    , true);


    /**
     * Catch-all reason, also displayed, for withdrawals that fit none of the other categories or
     * give no reason.
     */
    public static final CustomerWithdrawalType ETC =
            new CustomerWithdrawalType(10
                    , "ETC"
                    , "Other reason or noting to reason"
                    , "기타"
                    , "global.type.customer.withdrawal.type.etc"
                    , true);

    /**
     * The false initialiser has no lasting effect on the constants, because the constructor always
     * overwrites it with its display argument.
     */
    boolean display = false;

    /**
     * Forwards order, type, texts and message key to EnumType and keeps only the display flag
     * here.
     */
    public CustomerWithdrawalType(int order, String type, String friendlyType, String description, String messageKey, boolean display) {
        super(order, type, friendlyType, description, messageKey);
        this.display = display;
    }

    public boolean isDisplay() {
        return display;
    }
}
