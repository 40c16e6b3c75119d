/*
 * Holds a start and end time; Lombok adds getters and an all-argument constructor, but no setters.
 */
package io.lanrara.common.util.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A period from start to end.
 */
@Getter @AllArgsConstructor
public class SimplePeriodDTO implements Serializable {

    private LocalDateTime start;

    private LocalDateTime end;
}
