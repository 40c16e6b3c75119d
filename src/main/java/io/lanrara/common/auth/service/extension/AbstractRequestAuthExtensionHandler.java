package io.lanrara.common.auth.service.extension;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.auth.service.type.AuthType;
import io.lanrara.common.notification.service.type.NotificationType;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * Base of the request-auth handlers: does nothing by default and names the template and endpoint
 * of a message from the notification type plus the auth type.
 */
public abstract class AbstractRequestAuthExtensionHandler implements RequestAuthExtensionHandler {

    @Override
    public ExtensionResultStatusType notifyRequestAuth(AuthType authType, NotificationType notificationType, ExtensionResultHolder<RequestAuth> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * E.g. EMAIL and CHANGE_PASSWORD give "email_change_password".
     */
    protected String getTemplateAlias(NotificationType notificationType, AuthType authType) {
        return notificationType.getType().toLowerCase() + "_" + authType.getType().toLowerCase();
    }

    /**
     * E.g. EMAIL and CHANGE_PASSWORD give "EMAIL_CHANGE_PASSWORD".
     */
    protected String getEndpointType(NotificationType notificationType, AuthType authType) {
        return notificationType.getType().toUpperCase() + "_" + authType.getType().toUpperCase();
    }
}
