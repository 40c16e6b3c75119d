package io.lanrara.common.enumeration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An extensible enumeration: each constant is an instance of a subclass, identified by its type
 * code. Every instance is registered per class, so EnumTypeUtil can find it by code; the first
 * instance of a code wins.
 */
public abstract class EnumType<T extends EnumType<T>> implements Serializable {

    private static final Map<Class<?>, Map<String, EnumType<?>>> REGISTRY = new HashMap<>();

    /** Sort position among the instances of a class. */
    protected int order;
    /** The stored code. */
    protected String type;
    /** English label. */
    protected String friendlyType;
    /** Korean label. */
    protected String description;
    /** i18n message key. */
    protected String messageKey;

    protected EnumType(int order, String type, String friendlyType, String description, String messageKey) {
        this.order = order;
        this.type = type;
        this.friendlyType = friendlyType;
        this.description = description;
        this.messageKey = messageKey;
        synchronized (REGISTRY) {
            REGISTRY.computeIfAbsent(getClass(), c -> new LinkedHashMap<>()).putIfAbsent(type, this);
        }
    }

    protected EnumType(int order, String type, String friendlyType) {
        this(order, type, friendlyType, null, null);
    }

    protected EnumType(String type, String friendlyType) {
        this(0, type, friendlyType);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    /**
     * Every instance of exactly the given class, sorted by order (ties keep creation order).
     */
    public static List<EnumType<?>> getInstances(Class<?> cls) {
        List<EnumType<?>> result;
        synchronized (REGISTRY) {
            Map<String, EnumType<?>> instances = REGISTRY.get(cls);
            result = instances == null ? new ArrayList<>() : new ArrayList<>(instances.values());
        }
        result.sort(Comparator.comparingInt(e -> e.order));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return type == null ? ((EnumType<?>) o).type == null : type.equals(((EnumType<?>) o).type);
    }

    @Override
    public int hashCode() {
        return type == null ? 0 : type.hashCode();
    }
}
