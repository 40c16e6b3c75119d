/*
 * JPA entity recording where a customer connected from: MAC address, IP address and device type,
 * tied to a customer. The device type is kept as a String column and converted to and from
 * DeviceType through EnumTypeUtil in the accessors. isEqual lets callers check whether an existing
 * trace matches a new MAC and IP pair.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import com.fasterxml.jackson.annotation.JsonBackReference;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.presentation.client.ModifiableType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.type.DeviceType;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.thymeleaf.util.StringUtils;

/**
 * 고객 접속 trace.
 *
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_LOGIN_TRACE")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerLoginTraceImpl")
public class CustomerLoginTraceImpl extends AbstractAuditableEntity implements CustomerLoginTrace {
    @Getter
    @Setter
    @Id
    @IdGenerator(value = "CustomerLoginTrace", columnName = "TRACE_ID")
    protected Long id;

    @Getter
    @Setter
    @IndexField
    @ManyToOne(targetEntity = CustomerImpl.class, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "CUSTOMER_ID")
    @AdminPresentation(friendlyName = "CustomerLoginImpl_Customer", order = 600, prominent = true, gridOrder = 600, modifiableType = ModifiableType.ADD_ONLY)
    @AdminPresentationToOneLookup(lookupDisplayProperty = "firstName")
    @JsonBackReference
    protected Customer customer;

    /**
     * The index annotation here names a composite index over CUSTOMER_ID, MAC_ADDRESS and
     * IP_ADDRESS, the same customer, MAC and IP values that isEqual compares.
     */
    @Getter
    @Setter
    @IndexField(name = "LOGIN_TRACE_SEARCH_INDEX", columnNames = {"CUSTOMER_ID", "MAC_ADDRESS", "IP_ADDRESS"})
    @Column(name = "MAC_ADDRESS")
    @Description(name = "MacAddress", comment = "로그인한 기기의 mac address")
    protected String macAddress;

    @Getter
    @Setter
    @Column(name = "IP_ADDRESS")
    @Description(name = "IpAddress", comment = "로그인한 IP Address")
    protected String ipAddress;

    /**
     * Stored as text with no Lombok accessors, so reads and writes through the interface go via
     * the DeviceType methods below. The column holds whatever EnumTypeUtil.getType returns.
     */
    @Column(name = "DEVICE_TYPE")
    @Description(name = "Device", comment = "로그인한 기기의 유형. DeviceType")
    protected String deviceType;

    @Override
    public boolean isEqual(String macAddress, String ipAddress) {
        // The parameter order is MAC then IP, while the comparison checks IP first; a mismatched
        // IP returns false without checking MAC. Both fields must match for true.
        return StringUtils.equals(this.getIpAddress(), ipAddress) &&
                StringUtils.equals(this.getMacAddress(), macAddress);
    }

    @Override
    public DeviceType getDeviceType() {
        // Converts on every call with nothing cached, so a change to the deviceType field shows up
        // on the next call.
        return EnumTypeUtil.getEnumType(DeviceType.class, this.deviceType);
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = EnumTypeUtil.getType(deviceType);
    }

}
