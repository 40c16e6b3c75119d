/*
 * JPA entity holding session counts for one time slot: a total active count, the
 * registered-customer count among them, and a map of per-device rows keyed by device type. The
 * entity and its device map share the same NONSTRICT_READ_WRITE cache region, so cached reads can
 * briefly lag an update.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Session 의 시간대별 통계
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_STATISTIC_SESSION")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "rcmStatisticElements")
public class ActiveSessionImpl implements ActiveSession {

    @Getter
    @Setter
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "ActiveSession", columnName = "SESSION_ID")
    protected Long id;

    @Getter
    @Setter
    @Column(name = "ACTIVE_COUNT")
    @Description(name = "활성 세션 수", comment = "해당 시간대 내의 누적 활성 세션 수")
    protected Integer activeCount;

    @Getter
    @Setter
    @Column(name = "REGISTERED_COUNT")
    @Description(name = "회원 세션 수", comment = "해당 시간대 내의 활성 세션 중 Customer 의 수")
    protected Integer registeredCustomerCount;

    /**
     * ActiveSessionDeviceImpl owns the foreign key through its activeSession field, so a device
     * must point back to this session to be saved with it. Removing a map entry deletes that row.
     * Each entry is keyed by the device's deviceType value, and the map stays null until set.
     */
    @Getter
    @Setter
    @OneToMany(targetEntity = ActiveSessionDeviceImpl.class, mappedBy = "activeSession", cascade = CascadeType.ALL, orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "rcmStatisticElements")
    @MapKey(name = "deviceType")
    @BatchSize(size = 50)
    protected Map<String, ActiveSessionDevice> activeSessionDevices;

}
