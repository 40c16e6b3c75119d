package io.lanrara.common.auth.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

/**
 * Runs the request-auth handlers; the first one that handles the auth type ends the call.
 */
@Service("rcmRequestAuthExtensionManager")
public class RequestAuthExtensionManager extends ExtensionManager<RequestAuthExtensionHandler> {

    public RequestAuthExtensionManager() {
        super(RequestAuthExtensionHandler.class);
    }
}
