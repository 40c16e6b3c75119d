/*
 * Builds JPA Criteria and named queries against CustomerSegmentImpl to list segments, summarize
 * the table as a version string, and load a segment's rule links. The fetch-type and reward
 * filters are built by private predicate helpers and combined with AND before ordering by
 * priority. ACTIVE and OUTDATED compare against a shared "now" taken from
 * getCurrentDateAfterFactoringInDateResolution. The resolution and cached date used for that
 * moment live in this object's fields, which are exposed through the accessors at the end.
 */
package io.lanrara.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.dao.CachedDateDao;
import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.util.dto.VersionDTO;
import io.lanrara.common.util.type.SegmentFetchType;
import io.lanrara.profile.core.domain.CustomerSegment;
import io.lanrara.profile.core.domain.CustomerSegmentImpl;
import io.lanrara.profile.core.domain.CustomerSegmentRuleXref;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerSegmentDao")
public class CustomerSegmentDaoImpl implements CustomerSegmentDao, CachedDateDao {

	/**
	 * 1000*1000*1000 is 1,000,000,000, which still fits in an int, and the final 10L makes the
	 * product a long: 10,000,000,000 ns, or 10 seconds.
	 */
	protected Long currentDateResolutionNano = 1000 * 1000 * 1000 * 10L; // 10 seconds

	/**
	 * Starts at construction time and is replaced only through setCachedDate.
	 */
	protected LocalDateTime cachedDate = LocalDateTime.now();

	@Resource(name = "platformEntityManager")
	protected PlatformEntityManager em;

	@Override
	public List<CustomerSegment> getCustomerSegments(SegmentFetchType fetchType, Boolean rewardRateAble) {
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<CustomerSegment> criteria = builder.createQuery(CustomerSegment.class);
		Root<CustomerSegmentImpl> root = criteria.from(CustomerSegmentImpl.class);
		criteria.select(root);

		List<Predicate> predicates = new ArrayList<>();
		// A null fetchType throws here. Any value other than ACTIVE, OUTDATED or INACTIVE adds no
		// date or state condition.
		if (fetchType.equals(SegmentFetchType.ACTIVE)) { // active segments
			predicates.add(getAvailablePredicates(builder, root));
		} else if (fetchType.equals(SegmentFetchType.OUTDATED)) { // outdated segments
			predicates.add(getOutdatedPredicates(builder, root));
		} else if (fetchType.equals(SegmentFetchType.INACTIVE)) {
			predicates.add(getInactivePredicates(builder, root));
		}

		// BooleanUtils.isTrue treats null like false, so the reward filter applies only for an
		// explicit TRUE.
		if (BooleanUtils.isTrue(rewardRateAble)) { // 리워드가 가능한 세그먼트만 검색
			predicates.add(builder.and(builder.equal(root.get("rewardRateAble"), true), // 리워드 가능이고,
				root.get("rewardRate").isNotNull(), // 리워드가 null이 아니면서,
				builder.greaterThan(root.get("rewardRate"), 0) // 0% 초과인 것만 검색
			));
		}

		// With no predicates, no where clause is set and every segment row is returned.
		if (!predicates.isEmpty()) {
			criteria.where(ArrayUtil.toArray(Predicate.class, predicates));
		}
		// Ascending priority, so lower priority values come first.
		criteria.orderBy(builder.asc(root.get("priority")));

		TypedQuery<CustomerSegment> query = em.createQuery(criteria);
		return query.getResultList();
	}

	@Override
	public String getLatestVersion() {
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<VersionDTO> criteria = builder.createQuery(VersionDTO.class);
		Root<CustomerSegmentImpl> root = criteria.from(CustomerSegmentImpl.class);
		// Three aggregates go to VersionDTO's constructor: the row count, the latest creation time
		// and the latest update time. On an empty table the count is 0 and both maxima are null.
		criteria.multiselect(
			builder.count(root.get("id")).as(Long.class),
			builder.max(root.get("created").get("createdAt")),
			builder.max(root.get("updated").get("updatedAt")));

		// The version string is whatever VersionDTO.toString renders from the single aggregate
		// row.
		return em.createQuery(criteria).getSingleResult().toString();
	}

	@Override
	public List<CustomerSegmentRuleXref> getCustomerSegmentRuleXrefs(Long segmentId) {
		// Named query declared on CustomerSegmentRuleXrefImpl; it selects links whose segment id
		// equals SEGMENT_ID.
		final Query query = em.createNamedQuery("BC_READ_CUSTOMER_SEGMENT_RULES");
		query.setParameter("SEGMENT_ID", segmentId);
		// Caches the result in the segment query region, so repeated lookups for the same segment
		// can be served from Hibernate's query cache.
		query.setHint(org.hibernate.annotations.QueryHints.CACHEABLE, true);
		query.setHint(org.hibernate.annotations.QueryHints.CACHE_REGION, CustomerSegment.CACHE_QUERY_REGION_NAME);
		return query.getResultList();
	}

	/**
	 * A segment is active when its window contains now. For example, availableAt 09:00 and
	 * availableUntil 18:00: at 12:00 it matches; at exactly 18:00 it does not, because the end is
	 * exclusive.
	 */
	private Predicate getAvailablePredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
		final LocalDateTime now = getCurrentDateAfterFactoringInDateResolution();

		return builder.and(
			// availableAt 설정이 없거나 시작시간이 지난 것만..
			builder.or(
				root.get("availableAt").isNull(),
				builder.lessThanOrEqualTo(root.get("availableAt").as(LocalDateTime.class), now)
			),
			// availableUntil 설정이 없거나 끝시간이 지나지 않은 것만...
			builder.or(
				root.get("availableUntil").isNull(),
				builder.greaterThan(root.get("availableUntil").as(LocalDateTime.class), now)
			)
		);
	}

	/**
	 * This is the logical negation of the active predicate, null checks included, so ACTIVE and
	 * OUTDATED split all rows between them. For example, a segment whose availableUntil is now or
	 * earlier lands here.
	 */
	private Predicate getOutdatedPredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
		final LocalDateTime now = getCurrentDateAfterFactoringInDateResolution();

		return builder.or(
			// availableAt 설정이 있으면서, 아직 시작시간이 되지 않은 것만..
			builder.and(
				root.get("availableAt").isNotNull(),
				builder.greaterThan(root.get("availableAt").as(LocalDateTime.class), now)
			),
			// availableUntil 설정이 있으면서, 지나간것만..
			builder.and(
				root.get("availableUntil").isNotNull(),
				builder.lessThanOrEqualTo(root.get("availableUntil").as(LocalDateTime.class), now)
			)
		);
	}

	/**
	 * Uses only the archived and active flags and ignores the date window, so an inactive segment
	 * can also match ACTIVE.
	 */
	private Predicate getInactivePredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
		return builder.and(
			// 삭제되지 않았으면서..
			builder.or(
				builder.isNull(root.get("archived")),
				builder.equal(root.get("archived"), false)
			),
			// 비 활성인것만...
			builder.and(
				builder.isNotNull(root.get("active")),
				builder.equal(root.get("active"), false)
			)
		);
	}

	private Predicate getArchivedPredicates(CriteriaBuilder builder, Root<CustomerSegmentImpl> root) {
		return builder.or(
			// archived 값이 있거나 true인 것..
			builder.isNotNull(root.get("archived")),
			builder.equal(root.get("archived"), true)
		);
	}

	/**
	 * Exposes the 10-second resolution stored above.
	 */
	public Long getCurrentDateResolutionNano() {
		return currentDateResolutionNano;
	}

	public LocalDateTime getCachedDate() {
		return cachedDate;
	}

	/**
	 * Replaces the stored moment; nothing in this class calls it.
	 */
	public void setCachedDate(final LocalDateTime cachedDate) {
		this.cachedDate = cachedDate;
	}
}
