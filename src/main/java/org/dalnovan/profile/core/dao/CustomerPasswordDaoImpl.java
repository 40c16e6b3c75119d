/*
 * Stores and queries CustomerPasswordHistory rows for a customer with JPA criteria queries. Saving
 * persists a new row. The latest-row lookup orders by update time and then by id. The count checks
 * whether a given encoded password already appears in that customer's history. Both reads set the
 * Hibernate cacheable hint, and the latest-row lookup also names a query cache region.
 */
package org.dalnovan.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;
import org.dalnovan.profile.core.domain.CustomerPasswordHistoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerPasswordDao")
public class CustomerPasswordDaoImpl implements CustomerPasswordDao {
    @Autowired
    protected PlatformEntityManager em;
    
    /*
     * (non-Javadoc)
     * @see org.dalnovan.profile.core.dao.CustomerPasswordDao#findCustomerPasswordHistory(org.dalnovan.profile.core.domain.Customer)
     */
    @Override
    public CustomerPasswordHistory findCustomerPasswordHistory(Customer customer) {
        // Returns the customer's most recently updated history row (the higher id breaking ties),
        // or null when there is none.
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerPasswordHistory> criteria = builder.createQuery(CustomerPasswordHistory.class);
        Root<CustomerPasswordHistoryImpl> root = criteria.from(CustomerPasswordHistoryImpl.class);
        
        criteria.select(root);
        criteria.where(builder.equal(root.get("customer"), customer));
        criteria.orderBy(builder.desc(root.get("updated").get("updatedAt")), builder.desc(root.get("id")));

        TypedQuery<CustomerPasswordHistory> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        // Cached results go to the region named query.Customer instead of the default query cache
        // region.
        query.setHint("org.hibernate.cacheRegion","query.Customer");
        // Every matching row is fetched with no result limit, and only the first is returned
        // below.
        List<CustomerPasswordHistory> histories = query.getResultList();
        
        return CollectionUtils.isEmpty(histories) ? null : histories.get(0);
    }

    /*
     * (non-Javadoc)
     * @see org.dalnovan.profile.core.dao.CustomerPasswordDao#saveCustomerPasswordHistory(org.dalnovan.profile.core.domain.CustomerPasswordHistory)
     */
    @Override
    public void saveCustomerPasswordHistory(CustomerPasswordHistory passwordHistory) {
        // Uses persist, not merge, so callers pass a new history row and get nothing back.
        em.persist(passwordHistory);
    }
    
    /**
     * Counts history rows for this customer whose encodedPassword equals the given string exactly,
     * so the caller must pass the password encoded the same way. For example, two matching rows
     * give 2 and none gives 0.
     */
    @Override
    public Integer getCustomerPasswordHistoryCount(Customer customer, String encodedPassword) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        Root<CustomerPasswordHistoryImpl> root = criteria.from(CustomerPasswordHistoryImpl.class);

        criteria.select(builder.count(root));

        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(builder.equal(root.get("customer"), customer));
        predicates.add(builder.equal(root.get("encodedPassword"), encodedPassword));

        criteria.where(predicates.toArray(new Predicate[predicates.size()]));

        TypedQuery<Long> query = em.createQuery(criteria);

        query.setHint("org.hibernate.cacheable", true);

        Long count = query.getSingleResult();

        // COUNT yields 0 when no rows match. The null check guards the unboxing, and intValue
        // narrows the long.
        return (count != null) ? count.intValue() : 0;
    }
}
