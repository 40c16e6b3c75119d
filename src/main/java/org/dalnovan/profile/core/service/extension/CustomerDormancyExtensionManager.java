/*
 * Spring service, registered as rcmCustomerDormancyExtensionManager, that groups the
 * CustomerDormancyExtensionHandler implementations for the shared ExtensionManager base class.
 */
package org.dalnovan.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCustomerDormancyExtensionManager")
public class CustomerDormancyExtensionManager extends ExtensionManager<CustomerDormancyExtensionHandler> {

    public CustomerDormancyExtensionManager() {
        super(CustomerDormancyExtensionHandler.class);
    }

    /**
     * Returns true for the base manager's continueOnHandled setting, so a HANDLED result from one
     * handler is not set up to end the round.
     */
    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
