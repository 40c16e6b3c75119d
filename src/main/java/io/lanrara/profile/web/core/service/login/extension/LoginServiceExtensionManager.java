package io.lanrara.profile.web.core.service.login.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmLoginServiceExtensionManager")
public class LoginServiceExtensionManager extends ExtensionManager<LoginServiceExtensionHandler> {

    /**
     * The constructor accepts the type of the handler and passes it to the parent class
     */
    public LoginServiceExtensionManager() {
        // The handler type that getProxy() returns.
        super(LoginServiceExtensionHandler.class);
    }

    /**
     * All enabled handlers run even after one returns HANDLED.
     */
    @Override
    public boolean continueOnHandled() {
        return true;
    }

}
