/*
 * Reads and creates customer login records and login traces with JPA Criteria queries on the
 * platform entity manager. findCustomerLoginTrace filters on the customer plus three device
 * fields, turns null inputs into IS NULL tests through equalOrNull, and returns the newest match
 * by id. getLastFailedCustomerLogin reads only the newest login record and returns it only when it
 * failed. The two create methods return new instances from the entity manager.
 */
package io.lanrara.profile.web.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.domain.CustomerLogin;
import io.lanrara.profile.core.domain.CustomerLoginImpl;
import io.lanrara.profile.core.domain.CustomerLoginTrace;
import io.lanrara.profile.core.domain.CustomerLoginTraceImpl;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerLoginDao")
public class CustomerLoginDaoImpl implements CustomerLoginDao {
    @Autowired
    protected PlatformEntityManager em;

    @Override
    public CustomerLoginTrace findCustomerLoginTrace(Customer customer, String macAddress, String ipAddress, DeviceType deviceType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerLoginTrace> criteria = builder.createQuery(CustomerLoginTrace.class);
        Root<CustomerLoginTraceImpl> root = criteria.from(CustomerLoginTraceImpl.class);

        criteria.select(root);
        // The four predicates are combined with AND, so a null macAddress matches only traces
        // whose macAddress column is null, not any value.
        criteria.where(builder.equal(root.get("customer"), customer),
                equalOrNull(builder, root, "macAddress", macAddress),
                equalOrNull(builder, root, "ipAddress", ipAddress),
                // The column holds the DeviceType code.
                equalOrNull(builder, root, "deviceType", deviceType == null ? null : deviceType.getType()));
        criteria.orderBy(builder.desc(root.get("id")));

        // Ordering by id descending and keeping one row picks the newest trace when several match;
        // no match gives null.
        List<CustomerLoginTrace> traces = em.createQuery(criteria).setMaxResults(1).getResultList();
        return CollectionUtils.isEmpty(traces) ? null : traces.get(0);
    }

    @Override
    public CustomerLoginTrace createTrace() {
        return em.create(CustomerLoginTrace.class);
    }

    @Override
    public CustomerLogin create() {
        return em.create(CustomerLogin.class);
    }

    @Override
    public CustomerLogin getLastFailedCustomerLogin(Customer customer) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerLogin> criteria = builder.createQuery(CustomerLogin.class);
        Root<CustomerLoginImpl> root = criteria.from(CustomerLoginImpl.class);

        criteria.select(root);
        criteria.where(builder.equal(root.get("customer"), customer));
        criteria.orderBy(builder.desc(root.get("id")));

        List<CustomerLogin> logins = em.createQuery(criteria).setMaxResults(1).getResultList();
        // Only Boolean.FALSE counts as failed, so a newest record whose succeed is true or null
        // gives null, and a failure followed by a success is not returned.
        if (CollectionUtils.isEmpty(logins) || !Boolean.FALSE.equals(logins.get(0).getSucceed())) {
            return null;
        }
        return logins.get(0);
    }

    /**
     * SQL equality never matches NULL, so a null value becomes an IS NULL test instead of an
     * equal.
     */
    protected Predicate equalOrNull(CriteriaBuilder builder, Root<?> root, String attribute, Object value) {
        return value == null ? builder.isNull(root.get(attribute)) : builder.equal(root.get(attribute), value);
    }

}
