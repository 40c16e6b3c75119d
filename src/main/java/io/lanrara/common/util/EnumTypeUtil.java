package io.lanrara.common.util;

import io.lanrara.common.enumeration.EnumType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups over the registered instances of {@link EnumType} subclasses. The class is initialised
 * first, so its constants exist even if nothing has touched it yet.
 */
public final class EnumTypeUtil {

    private EnumTypeUtil() {
    }

    /**
     * The instance of the class with the given code, or null for a null or unknown code.
     */
    public static <T> T getEnumType(Class<T> cls, String type) {
        if (type == null) {
            return null;
        }
        for (T instance : getTypes(cls)) {
            if (type.equals(((EnumType<?>) instance).getType())) {
                return instance;
            }
        }
        return null;
    }

    /**
     * The code of the given instance; null for null.
     */
    public static String getType(EnumType<?> enumType) {
        return enumType == null ? null : enumType.getType();
    }

    /**
     * Every instance of the class, sorted by order.
     */
    public static <T> List<T> getTypes(Class<T> cls) {
        try {
            Class.forName(cls.getName(), true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        List<T> result = new ArrayList<>();
        for (EnumType<?> instance : EnumType.getInstances(cls)) {
            result.add(cls.cast(instance));
        }
        return result;
    }
}
