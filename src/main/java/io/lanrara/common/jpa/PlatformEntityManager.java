/*
 * Wraps a container-managed EntityManager for the module's data access. Every method except create
 * forwards to the EntityManager bound to the current transaction. create asks EntityConfiguration
 * for an instance of the class registered under a type's name, so callers can work with entity
 * interfaces. Instances from create are not saved until persist or merge is called.
 */
package io.lanrara.common.jpa;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;

import org.dalnovan.common.persistence.EntityConfiguration;
import org.springframework.stereotype.Component;

/**
 * The module's entity manager: a thin layer over the shared, transaction-bound EntityManager.
 */
@Component("platformEntityManager")
public class PlatformEntityManager {

    /**
     * PersistenceContext injects a shared proxy that resolves to the current transaction's
     * EntityManager, which lets this singleton hold it.
     */
    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "blEntityConfiguration")
    protected EntityConfiguration entityConfiguration;

    /**
     * merge returns the managed copy, and the argument itself stays detached.
     */
    public <T> T merge(T entity) {
        return em.merge(entity);
    }

    public <T> T find(Class<T> entityClass, Object id) {
        return em.find(entityClass, id);
    }

    public boolean contains(Object entity) {
        return em.contains(entity);
    }

    public void remove(Object entity) {
        em.remove(entity);
    }

    public void persist(Object entity) {
        em.persist(entity);
    }

    public void flush() {
        em.flush();
    }

    public CriteriaBuilder getCriteriaBuilder() {
        return em.getCriteriaBuilder();
    }

    public <T> TypedQuery<T> createQuery(CriteriaQuery<T> criteriaQuery) {
        return em.createQuery(criteriaQuery);
    }

    public <T> TypedQuery<T> createQuery(String jpql, Class<T> resultClass) {
        return em.createQuery(jpql, resultClass);
    }

    public Query createNamedQuery(String name) {
        return em.createNamedQuery(name);
    }

    /**
     * A new, unsaved instance of the entity that implements the given interface (or of the given
     * entity class).
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> entityType) {
        // The type's full class name is the lookup key. The cast is unchecked, so a registration
        // of an unrelated class fails only where the result is used.
        return (T) entityConfiguration.createEntityInstance(entityType.getName());
    }
}
