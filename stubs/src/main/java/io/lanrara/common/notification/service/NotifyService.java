// Stand-in for the platform's notification module (README, "Stand-ins"): the notify service interface.
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.domain.dto.MessageDTO;

import java.util.concurrent.Future;

/**
 * Sends a notification message; the future tells whether it was sent.
 */
public interface NotifyService {

    Future<Boolean> notify(MessageDTO messageDTO);
}
