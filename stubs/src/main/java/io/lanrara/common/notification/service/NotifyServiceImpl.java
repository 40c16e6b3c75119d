// Stand-in for the platform's notification sender (README, "Stand-ins"): delivers nothing outward, logs each
// message and keeps it in an outbox.
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.domain.dto.MessageDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Logs each message (channel, recipient, template alias, model keys) and appends it to the outbox.
 * A message counts as sent only when it has a non-blank recipient.
 */
@Service("rcmNotifyService")
public class NotifyServiceImpl implements NotifyService {

    private static final Logger log = LoggerFactory.getLogger(NotifyServiceImpl.class);

    protected final List<MessageDTO> outbox = new CopyOnWriteArrayList<>();

    @Override
    public Future<Boolean> notify(MessageDTO messageDTO) {
        log.info("notify channel={} recipient={} templateAlias={} modelKeys={}",
                messageDTO.getNotificationType().getType(),
                messageDTO.getRecipient(), messageDTO.getTemplateAlias(), messageDTO.getModelMap().keySet());
        outbox.add(messageDTO);
        return CompletableFuture.completedFuture(StringUtils.isNotBlank(messageDTO.getRecipient()));
    }

    /**
     * @return a copy of the messages received so far, oldest first
     */
    public List<MessageDTO> getOutbox() {
        return new ArrayList<>(outbox);
    }

    public void clear() {
        outbox.clear();
    }
}
