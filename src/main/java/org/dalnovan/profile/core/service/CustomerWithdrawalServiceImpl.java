/*
 * Withdraws a customer in one transaction. It rejects customers that already have a withdrawal
 * record and lets extension handlers veto. It then stores a withdrawal record holding the
 * customer's email and personal code, raises a CUSTOMER_SECEDED webhook event, and finally
 * anonymizes and saves the customer row. If a step after verification fails, any withdrawal record
 * already created is deleted and a generic ServiceException is thrown. The order matters because
 * the record and the event copy identifying data that anonymization erases.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.profile.core.webhook.event.WebhookProfileEvent;
import io.lanrara.profile.core.webhook.event.type.CustomerEndpointType;

import javax.annotation.Resource;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.profile.core.dao.CustomerWithdrawalDao;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerWithdrawal;
import org.dalnovan.profile.core.service.extension.CustomerExtensionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerWithdrawalService")
public class CustomerWithdrawalServiceImpl implements CustomerWithdrawalService {

    @Resource(name = "rcmCustomerWithdrawalDao")
    protected CustomerWithdrawalDao customerWithdrawalDao;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerExtensionManager")
    protected CustomerExtensionManager extensionManager;

    /**
     * These message keys are used as ServiceException messages: the first when a withdrawal record
     * already exists, the second when anything after verification fails.
     */
    private static final String ERROR_WITHDRAWAL_CUSTOMER_ALREADY_EXIST = "platform.message.profile.core.withdrawal.customer.already.exist";

    private static final String ERROR_WITHDRAWAL_CUSTOMER_INFO_INIT = "platform.message.profile.core.withdrawal.customer.info.init";

    @Override
    @Transactional("rcmTransactionManager")
    public void withdrawCustomer(Customer customer, String reason, String reasonDetail) throws ServiceException {
        // 이미 탈퇴 고객 테이블에 정보가 있는 지 조회
        CustomerWithdrawal withdrawal = findCustomerWithdrawal(customer);
        if (withdrawal != null)
            throw new ServiceException(ERROR_WITHDRAWAL_CUSTOMER_ALREADY_EXIST);

        // before withdrawal customer
        ExtensionResultHolder<Customer> erh = new ExtensionResultHolder<Customer>().withResult(customer);
        // Handlers report failure by setting a throwable on the holder rather than throwing, and
        // its message becomes the ServiceException message.
        extensionManager.getProxy().verifyCustomerWithdrawalProcess(erh);

        // 확장 핸들러의 검증이 실패하면 예외를 발생시킨다
        if (erh.getThrowable() != null) {
            throw new ServiceException(erh.getThrowable().getMessage());
        }

        // Declared outside the try so the catch can tell whether a record was created and must be
        // removed.
        CustomerWithdrawal retWithdrawal = null;
        try {
            // insert customer meta data
            retWithdrawal = saveCustomerWithdrawal(customer, reason, reasonDetail);

            // raise customer seceded webhook event
            Customer clonedCustomer = customer.clone();
            // The event gets a clone taken before anonymization, so it carries the original name,
            // email and codes, plus the stored withdrawal under the key withdrawal.
            WebhookProfileEvent.event(CustomerEndpointType.CUSTOMER_SECEDED, clonedCustomer)
                    .addEntity("withdrawal", retWithdrawal).raise();

            // mark customer anonymous
            makeAnonymousCustomer(customer);

            // Persists the anonymized customer; a failure here also triggers the cleanup below.
            customerService.saveCustomer(customer);

        } catch (Exception e) {
            // Any exception from saving, cloning, the webhook or anonymization lands here, and the
            // original cause is not attached to the new exception.
            if (retWithdrawal != null)
                delete(retWithdrawal);

            throw new ServiceException(ERROR_WITHDRAWAL_CUSTOMER_INFO_INIT);
        }
    }

    @Override
    public CustomerWithdrawal findCustomerWithdrawal(Customer customer) {
        return customerWithdrawalDao.findCustomerWithdrawal(customer);
    }

    @Override
    public CustomerWithdrawal findCustomerWithdrawalByPersonalCode(String personalCode) {
        return customerWithdrawalDao.findCustomerWithdrawalByPersonalCode(personalCode);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CustomerWithdrawal saveCustomerWithdrawal(Customer customer, String reason, String reasonDetail) {
        // Email and personal code are copied at call time, so this must run before
        // makeAnonymousCustomer overwrites them.
        CustomerWithdrawal withdrawal = customerWithdrawalDao.create();
        withdrawal.setCustomer(customer);
        withdrawal.setEmailAddress(customer.getEmailAddress());
        withdrawal.setPersonalCode(customer.getPersonalCode());
        withdrawal.setReason(reason);
        withdrawal.setReasonDetail(reasonDetail);
        return customerWithdrawalDao.saveCustomerWithdrawal(withdrawal);
    }

    /**
     * Requires a non-null id, whose string form replaces email and username, so id 1024 becomes
     * "1024". The personal code and attribute collections are cleared in place, so they must be
     * mutable.
     */
    protected void makeAnonymousCustomer(Customer customer) {
        // The customer row is kept, deactivated and unregistered. Only identifying fields are
        // blanked, and the personal codes and attributes are removed.
        customer.setDeactivated(true);
        customer.setRegistered(false); // 비회원으로 전환
        customer.setEmailAddress(customer.getId().toString()); // 고객 식별자로
        customer.setUsername(customer.getId().toString()); // 고객 식별자로
        customer.setFirstName(null);
        customer.getCustomerPersonalCodes().clear();
        customer.setPassword(null);
        customer.setBirthDay(null);
        customer.setGender(null);
        customer.setLastName(null);
        customer.setPhoneNumber(null);

        // Attribute
        customer.getCustomerAttributes().clear();
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void delete(CustomerWithdrawal customerWithdrawal) {
        // withdrawCustomer calls this to undo a record when later steps fail.
        customerWithdrawalDao.delete(customerWithdrawal);
    }
}
