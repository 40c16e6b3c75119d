package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Kinds of device a customer uses, as told by the request's User-Agent.
 */
public class DeviceType extends EnumType<DeviceType> {

    public static final DeviceType PC = new DeviceType(10, "PC", "PC");

    public static final DeviceType MOBILE = new DeviceType(20, "MOBILE", "Mobile");

    public static final DeviceType TABLET = new DeviceType(30, "TABLET", "Tablet");

    public DeviceType(int order, String type, String friendlyType) {
        super(order, type, friendlyType);
    }
}
