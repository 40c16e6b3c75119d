/*
 * Carries customers through the dormancy stages. getDormancyCustomerIds turns a stage into a month
 * count from system properties and asks the DAO for customer ids up to that cutoff. Activation and
 * deactivation set the deactivated flag, pass the customer to extension handlers that may report a
 * failure, then save and raise a webhook event, in that order. Withdrawal hands a prefilled
 * dormancy reason to the withdrawal service. Each mutating method runs in a transaction on
 * rcmTransactionManager.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.notification.service.NotifyService;
import io.lanrara.profile.core.dao.CustomerDormancyDao;
import io.lanrara.profile.core.service.dto.CustomerWithdrawalForm;
import io.lanrara.profile.core.service.extension.CustomerDormancyExtensionHandler;
import io.lanrara.profile.core.service.extension.CustomerDormancyExtensionManager;
import io.lanrara.profile.core.service.type.CustomerDormancyType;
import io.lanrara.profile.core.service.type.CustomerWithdrawalType;
import io.lanrara.profile.core.webhook.event.WebhookProfileEvent;
import io.lanrara.profile.core.webhook.event.type.CustomerEndpointType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerDormancyService")
public class CustomerDormancyServiceImpl implements CustomerDormancyService {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerWithdrawalService")
    protected CustomerWithdrawalService customerWithdrawalService;

    @Resource(name = "rcmNotifyService")
    protected NotifyService notifyService;

    @Resource(name = "rcmCustomerDormancyDao")
    protected CustomerDormancyDao customerDormancyDao;

    @Resource(name = "rcmCustomerDormancyExtensionManager")
    protected CustomerDormancyExtensionManager extensionManager;

    @Override
    public List<Long> getDormancyCustomerIds(CustomerDormancyType type) {
        Integer beforeMonth = getCustomerDormancyPeriodByType(type);
        // The cutoff is the last instant of the day beforeMonth months ago, so that whole day is
        // included. For example, DEACTIVATION with the default 12 months, run at any hour, gives
        // the end of the same calendar day one year earlier.
        LocalDateTime endDate = LocalDate.from(LocalDateTime.now().minusMonths(beforeMonth)).atTime(LocalTime.MAX);

        return customerDormancyDao.getDormancyCustomerIds(type, endDate);
    }

    @Override
    @Transactional(value = "rcmTransactionManager")
    public void activateCustomer(Customer customer) throws ServiceException {
        // The flag is set before the extension call so handlers see the new state through the
        // result holder.
        customer.setDeactivated(false);

        ExtensionResultHolder<Customer> erh = new ExtensionResultHolder<Customer>().withResult(customer);
        ((CustomerDormancyExtensionHandler) extensionManager.getProxy()).activateCustomerDormancy(erh);

        // A handler failure stops the step before saving and before the webhook, passing on only
        // the throwable's message. The caller's customer object still holds the changed flag.
        if (erh.getThrowable() != null) {
            throw new ServiceException(erh.getThrowable().getMessage());
        }

        customerService.saveCustomer(customer);

        // The event is raised only after the save call returns.
        WebhookProfileEvent.event(CustomerEndpointType.CUSTOMER_ACTIVATED, customer).raise();
    }

    @Override
    @Transactional(value = "rcmTransactionManager")
    public void deactivateCustomer(Customer customer) throws ServiceException {
        customer.setDeactivated(true);

        ExtensionResultHolder<Customer> erh = new ExtensionResultHolder<Customer>().withResult(customer);
        ((CustomerDormancyExtensionHandler) extensionManager.getProxy()).deactivateCustomerDormancy(erh);

        if (erh.getThrowable() != null) {
            throw new ServiceException(erh.getThrowable().getMessage());
        }
        // Same order as activation: the flag change is saved only when no handler reported a
        // throwable.
        customerService.saveCustomer(customer);

        WebhookProfileEvent.event(CustomerEndpointType.CUSTOMER_DEACTIVATED, customer).raise();
    }

    @Override
    @Transactional(value = "rcmTransactionManager")
    public void withDrawalCustomer(Customer customer) {

        // The withdrawal service receives a form marked as consented, with the dormancy reason and
        // its translated detail.
        CustomerWithdrawalForm form = new CustomerWithdrawalForm();
        form.setReason(CustomerWithdrawalType.DORMANCY.getType());
        // 탈퇴 사유 Detail
        form.setReasonDetail(CustomerWithdrawalType.DORMANCY.getTranslatedType());
        // 탈퇴 동의
        form.setAgree(true);

        customerWithdrawalService.withdrawCustomer(customer, form);

    }

    /**
     * Maps each dormancy stage to its month setting; any other type yields null.
     */
    protected Integer getCustomerDormancyPeriodByType(CustomerDormancyType type) {
        if (CustomerDormancyType.NOTIFICATION.equals(type)) {
            return getCustomerDormancyNotificationPeriod();
        } else if (CustomerDormancyType.DEACTIVATION.equals(type)) {
            return getCustomerDormancyDeactivationPeriod();
        } else if (CustomerDormancyType.WITHDRAWAL.equals(type)) {
            return getCustomerDormancyWithdrawalPeriod();
        }

        return null;
    }

    private Integer getCustomerDormancyNotificationPeriod() {
        // Defaults are 11, 12 and 18 months for notification, deactivation and withdrawal, each
        // overridable through its own system property.
        return BLCSystemProperty.resolveIntSystemProperty("platform.config.customer.account.dormancy.notification.before.month", 11);
    }

    private Integer getCustomerDormancyDeactivationPeriod() {
        return BLCSystemProperty.resolveIntSystemProperty("platform.config.customer.account.dormancy.deactivation.before.month", 12);
    }

    private Integer getCustomerDormancyWithdrawalPeriod() {
        return BLCSystemProperty.resolveIntSystemProperty("platform.config.customer.account.dormancy.withdrawal.before.month", 18);
    }
}
