/*
 * Builds JPA Criteria queries over CustomerSegmentImpl. getCustomerSegments combines a status
 * predicate, picked by fetch type, with an optional reward-rate filter and sorts by priority. The
 * date-based predicates get "now" from the CachedDateDao helper, which works with the cachedDate
 * and resolution accessors. getLatestVersion reduces the whole table to one aggregate row. Rule
 * cross-references come from a named query whose results may be held in Hibernate's query cache.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.dao.CachedDateDao;
import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.util.dto.VersionDTO;
import io.lanrara.common.util.type.SegmentFetchType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.profile.core.domain.CustomerSegment;
import org.dalnovan.profile.core.domain.CustomerSegmentImpl;
import org.dalnovan.profile.core.domain.CustomerSegmentRuleXref;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerSegmentDaoImpl implements CustomerSegmentDao, CachedDateDao {

    /**
     * The default time increment between successive calls to call System.currentTimeMilis() in nanoseconds.
     * Often, System.currentTimeMillis() is not a true millisecond resolution and will just return the same time until
     * a minimum time resolution has expired. Default to 10 seconds.
     *
     */
    protected Long currentDateResolutionNano = 10000000000L;

    protected LocalDateTime cachedDate = LocalDateTime.now();

    @Autowired
    protected PlatformEntityManager em;

    @Override
    public List<CustomerSegment> getCustomerSegments(final SegmentFetchType fetchType, final Boolean rewardRateAble) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerSegment> criteria = builder.createQuery(CustomerSegment.class);
        Root<CustomerSegmentImpl> root = criteria.from(CustomerSegmentImpl.class);
        criteria.select(root);

        List<Predicate> predicates = new ArrayList<Predicate>();
        // A null fetchType throws here. A fetch type that matches none of the four branches adds
        // no status predicate.
        if(fetchType.equals(SegmentFetchType.ACTIVE)) {
            predicates.add(getAvailablePredicates(builder, root));
        } else if(fetchType.equals(SegmentFetchType.OUTDATED)) {
            predicates.add(getOutdatedPredicates(builder, root));
        } else if(fetchType.equals(SegmentFetchType.INACTIVE)) {
            predicates.add(getInactivePredicates(builder, root));
        } else if(fetchType.equals(SegmentFetchType.ARCHIVED)) {
            predicates.add(getArchivedPredicates(builder, root));
        }

        // BooleanUtils.isTrue treats both null and false as "no filter". When the filter applies,
        // a segment needs the flag set and a rewardRate greater than zero.
        if(BooleanUtils.isTrue(rewardRateAble)) {
            predicates.add(builder.and(
                builder.equal(root.get("rewardRateAble"), true),
                root.get("rewardRate").isNotNull(),
                builder.greaterThan(root.get("rewardRate"), 0)
            ));
        }

        // With no predicates the query has no where clause. For example, an unmatched fetch type
        // with rewardRateAble null returns every segment.
        if (!predicates.isEmpty()) {
            criteria.where(ArrayUtil.toArray(Predicate.class, predicates));
        }
        criteria.orderBy(builder.asc(root.get("priority")));
        TypedQuery<CustomerSegment> query = em.createQuery(criteria);

        return query.getResultList();
    }

    @Override
    public String getLatestVersion() {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<VersionDTO> criteria = builder.createQuery(VersionDTO.class);
        Root<CustomerSegmentImpl> root = criteria.from(CustomerSegmentImpl.class);
        // An aggregate without grouping always yields exactly one row, so getSingleResult works
        // even on an empty table: the count is 0 and both maxima are null.
        criteria.multiselect(
            builder.count(root.get("id")).as(Long.class),
            builder.max(root.get("created").get("createdAt")),
            builder.max(root.get("updated").get("updatedAt"))
        );

        VersionDTO versionDTO = em.createQuery(criteria).getSingleResult();
        // The version is whatever VersionDTO's toString makes of the count, the latest creation
        // time and the latest update time.
        return versionDTO.toString();
    }

    @Override
    public List<CustomerSegmentRuleXref> getCustomerSegmentRuleXrefs(final Long segmentId) {
        Query query = em.createNamedQuery("BC_READ_CUSTOMER_SEGMENT_RULES");
        query.setParameter("SEGMENT_ID", segmentId);
        // These hints let Hibernate cache the result per SEGMENT_ID in the
        // blCustomerSegmentQueryElements region when its query cache is enabled.
        query.setHint(org.hibernate.annotations.QueryHints.CACHEABLE, true);
        query.setHint(org.hibernate.annotations.QueryHints.CACHE_REGION, "blCustomerSegmentQueryElements");
        return query.getResultList();
    }

    private Predicate getAvailablePredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
        // The start is inclusive and the end exclusive; a null bound means open-ended.
        LocalDateTime now = getCurrentDateAfterFactoringInDateResolution();
        // Example: a segment with no availableAt and an availableUntil exactly equal to now is
        // excluded, because the end check is strict. A segment with both bounds null always
        // matches. Archived and active flags are not consulted.
        return builder.and(
            builder.or(
                root.get("availableAt").isNull(),
                builder.lessThanOrEqualTo(root.get("availableAt").as(LocalDateTime.class),now)
            ),
            builder.or(
                root.get("availableUntil").isNull(),
                builder.greaterThan(root.get("availableUntil").as(LocalDateTime.class),now)
            )
        );
    }

    private Predicate getOutdatedPredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
        // The complement of the available filter: a segment not yet started or already ended.
        LocalDateTime now = getCurrentDateAfterFactoringInDateResolution();
        // A segment whose availableUntil equals now lands here, not in the available set. A
        // segment with both bounds null can never be outdated.
        return builder.or(
            builder.and(
                root.get("availableAt").isNotNull(),
                builder.greaterThan(root.get("availableAt").as(LocalDateTime.class),now)
            ),
            builder.and(
                root.get("availableUntil").isNotNull(),
                builder.lessThanOrEqualTo(root.get("availableUntil").as(LocalDateTime.class),now)
            )
        );
    }

    /**
     * Only an explicit active of false counts; a segment with active null matches neither this
     * filter nor its negation. Dates are not considered.
     */
    private Predicate getInactivePredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
        return builder.and(
            builder.or(
                builder.isNull(root.get("archived")),
                builder.equal(root.get("archived"), false)
            ),
            builder.and(
                builder.isNotNull(root.get("active")),
                builder.equal(root.get("active"), false)
            )
        );
    }

    private Predicate getArchivedPredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
        // Only an explicit true matches. Active flags and dates are ignored, so an archived
        // segment can still match the ACTIVE date filter.
        return builder.and(
            builder.isNotNull(root.get("archived")),
            builder.equal(root.get("archived"), true)
        );
    }

    /**
     * Returns the resolution in nanoseconds; the field's default of 10000000000 equals 10 seconds.
     */
    public Long getCurrentDateResolutionNano() {
        return currentDateResolutionNano;
    }

    public LocalDateTime getCachedDate() {
        return cachedDate;
    }

    /**
     * Replaces the stored date that the date-resolution logic works from; it starts as the time
     * this DAO was constructed.
     */
    public void setCachedDate(final LocalDateTime cachedDate) {
        this.cachedDate = cachedDate;
    }

}
