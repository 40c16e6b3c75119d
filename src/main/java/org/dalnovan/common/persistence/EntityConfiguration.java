/*
 * createEntityInstance loads the interface named, scans the JPA metamodel for an entity class
 * assignable to it, and caches that class by name. On each call it builds a new instance through
 * the class's no-argument constructor.
 */
package org.dalnovan.common.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManagerFactory;
import javax.persistence.metamodel.EntityType;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * Instantiates the entity class configured for an entity interface: the mapped entity that
 * implements it.
 */
@Component("blEntityConfiguration")
public class EntityConfiguration {

    protected final EntityManagerFactory entityManagerFactory;
    /**
     * computeIfAbsent runs the scan once per name. A failed lookup stores nothing, so it is tried
     * again on the next call.
     */
    protected final Map<String, Class<?>> entityClasses = new ConcurrentHashMap<>();

    public EntityConfiguration(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
    }

    public Object createEntityInstance(String interfaceName) {
        return BeanUtils.instantiateClass(entityClasses.computeIfAbsent(interfaceName, this::findEntityClass));
    }

    protected Class<?> findEntityClass(String interfaceName) {
        // Throws IllegalArgumentException when the name cannot be loaded as a class.
        Class<?> type = ClassUtils.resolveClassName(interfaceName, getClass().getClassLoader());
        for (EntityType<?> entity : entityManagerFactory.getMetamodel().getEntities()) {
            // When several entities implement the interface, the one the metamodel's set yields
            // first is taken.
            if (type.isAssignableFrom(entity.getJavaType())) {
                return entity.getJavaType();
            }
        }
        throw new IllegalArgumentException("No entity is configured for " + interfaceName);
    }
}
