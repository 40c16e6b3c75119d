/*
 * Sends one templated message to a customer over the chosen channel and waits for the send result.
 * It runs post-notify extensions when the send succeeded and always records a history row. The
 * template alias is built from the two notification types, and the customer's DTO is given to the
 * template under the model key customer.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.notification.service.NotifyService;
import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.profile.core.dao.CustomerNotificationDao;
import io.lanrara.profile.core.service.dto.CustomerDTO;
import io.lanrara.profile.core.service.extension.CustomerNotificationExtensionManager;

import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerNotificationHistory;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerNotificationService")
public class CustomerNotificationServiceImpl implements CustomerNotificationService {

    @Resource(name = "rcmCustomerNotificationDao")
    protected CustomerNotificationDao customerNotificationDao;

    @Resource(name = "rcmNotifyService")
    protected NotifyService notifyService;

    @Resource(name = "rcmCustomerNotificationExtensionManager")
    protected CustomerNotificationExtensionManager extensionManager;

    @Override
    public void notifyCustomer(Customer customer, CustomerNotificationType customerNotificationType, NotificationType notificationType) {
        // Phone number is the default recipient; only the EMAIL type switches to the email
        // address.
        String recipient = customer.getPhoneNumber();
        if (notificationType.equals(NotificationType.EMAIL)) {
            recipient = customer.getEmailAddress();
        }

        // template을 결정한다.
        String templateAlias = getTemplateAlias(customerNotificationType, notificationType);
        CustomerDTO customerDTO = customer.transform();
        MessageDTO messageDTO = new MessageDTO(notificationType, customer.getSiteDiscriminator())
                .withRecipient(notificationType, customer.getFullName(), recipient)
                .withTemplateAlias(templateAlias)
                .addModelMap("customer", customerDTO);

        Boolean result = false;
        try {
            // get() blocks this thread until the notify future completes.
            result = notifyService.notify(messageDTO).get();

            if (result) {
                // Extensions run only after a successful send and find the sent message in the
                // context map under the key message.
                ExtensionResultHolder erh = new ExtensionResultHolder();
                erh.getContextMap().put("message", messageDTO);

                extensionManager.getProxy().postCustomerNotify(customerNotificationType, erh);
            }
        } catch (InterruptedException e) {
            // Returning here still runs the finally block, so a failed or interrupted send is
            // recorded with sent=false. The interrupt flag is restored for the caller.
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs on every exit path, including the returns from the catch blocks. Received
            // starts false, and sent holds the send result, false if the send never completed.
            CustomerNotificationHistory history = createCustomerNotificationHistory();
            history.setCustomer(customer);
            history.setReceived(false);
            history.setSent(result);
            history.setNotificationType(notificationType);
            history.setTemplateAlias(templateAlias);
            history.setCustomerNotificationType(customerNotificationType);

            saveCustomerNotificationServiceHistory(history);
        }
    }

    @Override
    @Transactional(value = "rcmTransactionManager")
    public void saveCustomerNotificationServiceHistory(CustomerNotificationHistory history) {
        customerNotificationDao.saveCustomerNotificationServiceHistory(history);
    }

    public CustomerNotificationHistory createCustomerNotificationHistory() {
        return customerNotificationDao.createCustomerNotificationHistory();
    }

    protected String getTemplateAlias(CustomerNotificationType customerNotificationType, NotificationType notificationType) {
        // Lower-cased channel type, an underscore, then the lower-cased notification type. For
        // example, getType() values EMAIL and WELCOME give email_welcome.
        return notificationType.getType().toLowerCase() + "_" + customerNotificationType.getType().toLowerCase();
    }
}
