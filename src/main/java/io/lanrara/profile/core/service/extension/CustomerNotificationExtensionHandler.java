package io.lanrara.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;

/**
 * Hook run after a customer notification was sent; the holder's context map holds the sent
 * message under "message". The default returns NOT_HANDLED.
 */
public interface CustomerNotificationExtensionHandler extends ExtensionHandler {

    default ExtensionResultStatusType postCustomerNotify(CustomerNotificationType customerNotificationType, ExtensionResultHolder erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Enabled by default; a handler must override this to opt out.
     */
    @Override
    default boolean isEnabled() {
        return true;
    }
}
