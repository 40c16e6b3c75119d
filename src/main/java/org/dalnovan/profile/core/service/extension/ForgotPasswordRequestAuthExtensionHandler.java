/*
 * Sends the password-change notification when a request-auth round reaches this handler, which is
 * registered with priority 100 on rcmRequestAuthExtensionManager. It pulls the RequestAuth from
 * the holder's context map, loads the customer by user name, picks a recipient, and builds a
 * MessageDTO whose template alias and endpoint come from the inherited helpers for the
 * notification and auth type. NotifyService then sends it, and the handler reports HANDLED.
 */
package org.dalnovan.profile.core.service.extension;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.auth.service.extension.AbstractRequestAuthExtensionHandler;
import io.lanrara.common.auth.service.type.AuthType;
import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.NotifyService;
import io.lanrara.common.notification.service.type.NotificationType;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.extension.RegisterExtensionHandler;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.beans.factory.annotation.Autowired;

@RegisterExtensionHandler(manager = "rcmRequestAuthExtensionManager", priority = 100)
public class ForgotPasswordRequestAuthExtensionHandler extends AbstractRequestAuthExtensionHandler {

    @Autowired
    protected CustomerService customerService;

    @Autowired
    protected NotifyService notifyService;

    @Override
    public ExtensionResultStatusType notifyRequestAuth(AuthType authType, NotificationType notificationType, ExtensionResultHolder<RequestAuth> erh) {
        // Any auth type other than CHANGE_PASSWORD falls through to NOT_HANDLED with nothing sent.
        if (authType.equals(AuthType.CHANGE_PASSWORD)) {
            // The caller must put the RequestAuth into the context map under the key requestAuth;
            // this handler does not read it from the holder's result.
            RequestAuth requestAuth = (RequestAuth) erh.getContextMap().get("requestAuth");
            BroadleafRequestContext brc = BroadleafRequestContext.getBroadleafRequestContext();
            // The customer is loaded even when an explicit target exists, because the message
            // still needs the customer's site discriminator and the customer in its model.
            Customer customer = customerService.readCustomerByUsername(requestAuth.getUserName());
            String encodedUrl = requestAuth.getEncodedUrl();

            String recipient;
            // An explicit target wins over the stored contact details. Otherwise EMAIL sends to
            // the email address and every other notification type sends to the phone number; for
            // example, a blank target with SMS goes to the customer's phone.
            if (StringUtils.isNotBlank(requestAuth.getTarget())) {
                recipient = requestAuth.getTarget();
            } else {
                recipient = notificationType.equals(NotificationType.EMAIL) ? customer.getEmailAddress(): customer.getPhoneNumber();
            }

            // The template model exposes the keys customer, site and encodedUrl, so templates for
            // this alias must use these names.
            MessageDTO messageDTO = new MessageDTO(notificationType, customer.getSiteDiscriminator())
                    .withTemplateAlias(getTemplateAlias(notificationType, authType))
                    .withRecipient(recipient)
                    .withEndpointType(getEndpointType(notificationType, authType))
                    .addModelMap("customer", customer)
                    .addModelMap("site", brc.getNonPersistentSite())
                    .addModelMap("encodedUrl", encodedUrl)
            ;
            notifyService.notify(messageDTO);

            return ExtensionResultStatusType.HANDLED;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
