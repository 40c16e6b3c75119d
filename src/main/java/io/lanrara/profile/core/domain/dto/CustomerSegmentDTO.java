package io.lanrara.profile.core.domain.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * A segment as cached for a customer: name, code and availability window.
 */
@Getter
@AllArgsConstructor
@EqualsAndHashCode
public class CustomerSegmentDTO implements Serializable {

    private final String name;
    private final String code;
    private final LocalDateTime availableAt;
    private final LocalDateTime availableUntil;

    /**
     * Whether now lies in the window: availableAt inclusive, availableUntil exclusive, a null bound
     * open.
     */
    public boolean isAvailable() {
        LocalDateTime now = LocalDateTime.now();
        return (availableAt == null || !availableAt.isAfter(now)) && (availableUntil == null || availableUntil.isAfter(now));
    }
}
