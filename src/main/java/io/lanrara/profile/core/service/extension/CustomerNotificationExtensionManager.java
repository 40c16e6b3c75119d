/*
 * Spring bean that hands notification hooks to the CustomerNotificationExtensionHandler
 * implementations through its proxy.
 */
package io.lanrara.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCustomerNotificationExtensionManager")
public class CustomerNotificationExtensionManager extends ExtensionManager<CustomerNotificationExtensionHandler> {

    public CustomerNotificationExtensionManager() {
        super(CustomerNotificationExtensionHandler.class);
    }

    /**
     * With true, a handler's HANDLED lets later handlers still run; only HANDLED_STOP ends the
     * chain.
     */
    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
