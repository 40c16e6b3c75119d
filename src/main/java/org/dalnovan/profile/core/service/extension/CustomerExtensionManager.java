/*
 * Spring service, registered as rcmCustomerExtensionManager, that holds the
 * CustomerExtensionHandler implementations; handlers join it through RegisterExtensionHandler with
 * this name.
 */
package org.dalnovan.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCustomerExtensionManager")
public class CustomerExtensionManager extends ExtensionManager<CustomerExtensionHandler> {

    public CustomerExtensionManager() {
        super(CustomerExtensionHandler.class);
    }

    /**
     * Answers true to the base manager's continueOnHandled setting for this handler group.
     */
    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
