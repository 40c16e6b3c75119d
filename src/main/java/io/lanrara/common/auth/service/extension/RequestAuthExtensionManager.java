package io.lanrara.common.auth.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

/**
 * Runs the request-auth handlers in priority order; each acts only on its own auth type.
 */
@Service("rcmRequestAuthExtensionManager")
public class RequestAuthExtensionManager extends ExtensionManager<RequestAuthExtensionHandler> {

    public RequestAuthExtensionManager() {
        super(RequestAuthExtensionHandler.class);
    }

    /**
     * Handlers after one that returns HANDLED still run, so every enabled handler sees each call.
     */
    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
