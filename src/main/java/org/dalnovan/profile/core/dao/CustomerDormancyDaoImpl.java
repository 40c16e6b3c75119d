/*
 * Builds a criteria query that returns the ids of registered customers with an e-mail address
 * whose last login is before a cutoff. The dormancy type picks the condition on the notice flag,
 * and every other condition is shared. All predicates end up joined with AND in the where clause.
 */
package org.dalnovan.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.type.CustomerDormancyType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerDormancyDaoImpl implements CustomerDormancyDao {

    @Autowired
    protected PlatformEntityManager em;

    @Override
    public List<Long> getDormancyCustomerIds(CustomerDormancyType dormancyType, LocalDateTime date) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        Root<CustomerImpl> root = criteria.from(CustomerImpl.class);
        // Only the id column is selected, so no customer entities are loaded.
        criteria.select(root.get("id"));

        List<Predicate> predicates = new ArrayList<Predicate>();

        // NOTIFICATION keeps customers whose noticeDormancy is false or null; any other type,
        // including a null type, keeps only those where it is true.
        if (CustomerDormancyType.NOTIFICATION.equals(dormancyType)) {
            // notice dormancy status check 한다.
            predicates.add(builder.or(
                    builder.equal(root.get("noticeDormancy"), false)
                    , builder.isNull(root.get("noticeDormancy"))
            ));
        } else {
            predicates.add(builder.equal(root.get("noticeDormancy"), true));
        }
        // Null archived and null active count as not archived and active. The id is compared with
        // the username column, not with a value. A null lastLoginDate makes the date comparison
        // unknown in SQL, so such customers are never returned.
        predicates.add(builder.and(
                // 회원 가입을 통해서 로그인한 대상자만 추출한다.
                builder.equal(root.get("registered"), true)
                , builder.isNotNull(root.get("emailAddress")) // 이메일이 입력되어 있는 대상자만 추출한다.
                , builder.and(
                        builder.or(
                            builder.isNull(root.get("archived")),
                            builder.equal(root.get("archived"), false)
                        )
                        , builder.or(
                            builder.isNull(root.get("active")),
                            builder.equal(root.get("active"), true)
                        )
                )
                ,builder.notEqual(root.get("id"), root.get("username"))
                ,builder.lessThan(root.get("lastLoginDate"), date)
        ));

        criteria.where(predicates.toArray(new Predicate[predicates.size()]));
        TypedQuery<Long> query = em.createQuery(criteria);
        // Lets the Hibernate query cache serve repeated calls made with the same type and date.
        query.setHint("org.hibernate.cacheable", true);
        return query.getResultList();
    }
}
