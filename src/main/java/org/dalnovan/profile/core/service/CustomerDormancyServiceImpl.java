/*
 * Runs the customer dormancy cycle in three parts. First it reads the month thresholds from system
 * properties. Next it lists the ids of customers found by the DAO for a cutoff that many months
 * back. Last it acts on each customer: it notifies them by email and saves a flag, switches their
 * deactivated state through an extension hook followed by a save and a webhook, or withdraws them
 * through CustomerWithdrawalService. The month count returned for a type is the beforeMonth that
 * getDormancyCustomerIds takes for that same type.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.NotifyService;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.profile.core.webhook.event.WebhookProfileEvent;
import io.lanrara.profile.core.webhook.event.type.CustomerEndpointType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.profile.core.dao.CustomerDormancyDao;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.extension.CustomerDormancyExtensionManager;
import org.dalnovan.profile.core.service.type.CustomerDormancyType;
import org.dalnovan.profile.core.service.type.CustomerWithdrawalType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustomerDormancyServiceImpl implements CustomerDormancyService {

    @Autowired
    protected CustomerService customerService;

    @Autowired
    protected CustomerWithdrawalService customerWithdrawalService;


    @Autowired
    protected NotifyService notifyService;

    @Autowired
    protected CustomerDormancyDao customerDormancyDao;

    @Autowired
    protected CustomerDormancyExtensionManager extensionManager;

    protected static final String CUSTOMER_DORMANCY_ENDPOINT_TYPE = "CUSTOMER_DORMANCY_INFO";

    /**
     * Joined to the lower-cased channel type to form the template alias; a channel type string of
     * EMAIL would give email_dormancyCustomer.
     */
    protected static final String CUSTOMER_DORMANCY_MESSAGE_ALIAS = "dormancyCustomer";

    @Override
    public Integer getCustomerDormancyPeriodByType(final CustomerDormancyType type) {
        // equals is called on the constant, so a null type does not throw; it falls through all
        // three checks and returns null.
        if(CustomerDormancyType.NOTIFICATION.equals(type))
            return getCustomerDormancyNotificationPeriod();

        if(CustomerDormancyType.DEACTIVATION.equals(type))
            return getCustomerDormancyDeactivationPeriod();

        if(CustomerDormancyType.WITHDRAWAL.equals(type))
            return getCustomerDormancyWithdrawalPeriod();

        return null;
    }

    @Override
    public List<Long> getDormancyCustomerIds(final CustomerDormancyType type, final Integer beforeMonth) {
        // The cutoff is the last instant (LocalTime.MAX) of the day that lies beforeMonth months
        // back. Run on the 15th with beforeMonth 12, it is the end of the 15th a year earlier.
        // minusMonths clamps to month end, so the 31st minus one month can land on the 30th. A
        // null beforeMonth fails on unboxing.
        LocalDateTime endDate = LocalDate.from(LocalDateTime.now().minusMonths(beforeMonth)).atTime(LocalTime.MAX);
        return customerDormancyDao.getDormancyCustomerIds(type, endDate);
    }

    @Override
    public void notifyCustomer(final Customer customer) {

        // The message goes over the EMAIL channel for the customer's site discriminator, is sent
        // to the customer's email address, and carries the customer object as the template model.
        MessageDTO messageDTO = new MessageDTO(NotificationType.EMAIL, customer.getSiteDiscriminator())
            .withRecipient(customer.getEmailAddress())
            .withTemplateAlias(NotificationType.EMAIL.getType().toLowerCase() + "_" + CUSTOMER_DORMANCY_MESSAGE_ALIAS)
            .addModelMap("customer", customer);

        notifyService.notify(messageDTO);

        // The flag is set only after notify returns, so a send that throws leaves the flag
        // unsaved.
        customer.setNoticeDormancy(true);

        customerService.saveCustomer(customer);
    }

    @Transactional("rcmTransactionManager")
    @Override
    public void activateCustomer(final Customer customer) throws ServiceException {
        customer.setDeactivated(false);
        // The extension reports failure through the holder's throwable rather than by throwing.
        // The check below therefore stops the save and the webhook, and only the message travels
        // on in the ServiceException.
        ExtensionResultHolder<Customer> erh = new ExtensionResultHolder<Customer>().withResult(customer);
        extensionManager.getProxy().activateCustomerDormancy(erh);
        if (erh.getThrowable() != null) {
            throw new ServiceException(erh.getThrowable().getMessage());
        }
        customerService.saveCustomer(customer);
        // The webhook is raised only after the save call returns, so the event follows the
        // persisted state change.
        WebhookProfileEvent.event(CustomerEndpointType.CUSTOMER_ACTIVATED, customer).raise();
    }

    @Transactional("rcmTransactionManager")
    @Override
    public void deactivateCustomer(final Customer customer) throws ServiceException {
        customer.setDeactivated(true);
        // Mirrors activateCustomer with the flag set to true. A failure from the hook aborts the
        // call before the save and the CUSTOMER_DEACTIVATED webhook.
        ExtensionResultHolder<Customer> erh = new ExtensionResultHolder<Customer>().withResult(customer);
        extensionManager.getProxy().deactivateCustomerDormancy(erh);
        if (erh.getThrowable() != null) {
            throw new ServiceException(erh.getThrowable().getMessage());
        }
        customerService.saveCustomer(customer);
        WebhookProfileEvent.event(CustomerEndpointType.CUSTOMER_DEACTIVATED, customer).raise();
    }

    @Transactional("rcmTransactionManager")
    @Override
    public void withDrawalCustomer(final Customer customer) throws ServiceException {
        try {
            // The withdrawal reason is the DORMANCY type string, and the third argument is passed
            // as null.
            customerWithdrawalService.withdrawCustomer(customer, CustomerWithdrawalType.DORMANCY.getType(), null);
        } catch (ServiceException e) {
            e.printStackTrace();
            // The caller learns that this customer was not withdrawn.
            throw e;
        }
    }

    /**
     * @return 휴면 안내 발송 대상의 기준 개월 수 (기본 11개월)
     */
    private Integer getCustomerDormancyNotificationPeriod() {
        // The configuration key must match this exact spelling. When the property is not set, 11
        // is used.
        return BLCSystemProperty.resolveIntSystemProperty("platform.config.customer.account.dormancy.notification.beforMonth", 11);
    }

    /**
     * @return 계정 비활성화 대상의 기준 개월 수 (기본 12개월)
     */
    private Integer getCustomerDormancyDeactivationPeriod() {
        return BLCSystemProperty.resolveIntSystemProperty("platform.config.customer.account.dormancy.deactivation.beforMonth", 12);
    }

    /**
     * @return 장기미이용 탈퇴 대상의 기준 개월 수 (기본 18개월)
     */
    private Integer getCustomerDormancyWithdrawalPeriod() {
        return BLCSystemProperty.resolveIntSystemProperty("platform.config.customer.account.dormancy.withdrawal.beforMonth", 18);
    }
}
