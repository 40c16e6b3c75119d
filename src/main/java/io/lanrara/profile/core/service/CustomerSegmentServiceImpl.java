/*
 * Implements segment lookup as the Spring bean named rcmCustomerSegmentService, reading segment
 * lists through the DAO. Matching takes the ACTIVE segments, with the optional reward-rate filter
 * passed through. It keeps each available segment whose match rules all evaluate true as MVEL
 * expressions with the variable "customer". A segment with no rules matches. Evaluation goes
 * through MvelHelper, which is given a shared expression cache and is called under that cache's
 * lock. Reward rates come from the matched segments in the order the DAO returns them.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.util.type.SegmentFetchType;
import io.lanrara.profile.core.dao.CustomerSegmentDao;
import io.lanrara.profile.core.domain.CustomerSegment;
import io.lanrara.profile.core.domain.CustomerSegmentRuleXref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.rule.MvelHelper;
import org.dalnovan.common.util.EfficientLRUMap;
import org.dalnovan.profile.core.domain.Customer;
import org.hibernate.LazyInitializationException;
import org.springframework.stereotype.Service;

@Service("rcmCustomerSegmentService")
public class CustomerSegmentServiceImpl implements CustomerSegmentService {
    @Resource(name = "rcmCustomerSegmentDao")
    protected CustomerSegmentDao customerSegmentDao;
    /**
     * Passed to MvelHelper as its expression cache and sized with 1000; all access goes through
     * executeExpression, which locks it.
     */
    protected Map<String, Serializable> EXPRESSION_CACHE = new EfficientLRUMap<>(1000);

    @Override
    public List<CustomerSegment> getAvailableCustomerSegments(Boolean rewardRateAble) {
        return getCustomerSegments(SegmentFetchType.ACTIVE, rewardRateAble);
    }

    @Override
    public List<CustomerSegment> getMatchedCustomerSegments(Customer customer) {
        return getMatchedCustomerSegments(customer, null);
    }

    /**
     * Returns null when there are no active segments, and an empty list when there are some but
     * none match. A null rewardRateAble is passed unchanged to the DAO.
     */
    @Override
    public List<CustomerSegment> getMatchedCustomerSegments(Customer customer, Boolean rewardRateAble) {
        List<CustomerSegment>  list = getAvailableCustomerSegments(rewardRateAble);
        if (CollectionUtils.isEmpty(list)) return null;

        List<CustomerSegment> matched = new ArrayList<>();
        Map<String, Object> ruleParameters = new HashMap<>();
        ruleParameters.put("customer", customer);

        for (CustomerSegment segment: list) {
            // Because of short-circuit evaluation, rules run only for segments that report
            // themselves available.
            if (segment.isAvailable() && evaluateRule(segment, ruleParameters)) matched.add(segment);
        }

        return matched;
    }

    /**
     * Every rule must pass. The first false result returns at once and skips the rest, in the rule
     * map's iteration order.
     */
    private boolean evaluateRule(CustomerSegment segment, Map<String, Object> ruleParameters) {
        Map<String, CustomerSegmentRuleXref> matchRules = getCustomerSegmentMatchRuleSafely(segment);
        if (MapUtils.isNotEmpty(matchRules)) {
            for (Map.Entry<String, CustomerSegmentRuleXref> entry : matchRules.entrySet()) {
                String rule = entry.getValue().getCustomerSegmentRule().getMatchRule();
                if (!executeExpression(rule, ruleParameters)) return false;
            }
        }
        return true;
    }


     /**
      * The rule map is copied inside the try, so it loads here; if it cannot be loaded lazily, the
      * rules are read through the DAO by segment id and keyed by xref key. A null result from the
      * DAO gives an empty map, which means match.
      */
     private Map<String, CustomerSegmentRuleXref> getCustomerSegmentMatchRuleSafely(CustomerSegment segment) {
        try {
            return new HashMap<>(MapUtils.emptyIfNull(segment.getCustomerSegmentMatchRules()));
        } catch (LazyInitializationException e) {
            // We are going to go ahead and get them now
            List<CustomerSegmentRuleXref> xrefs =
                    customerSegmentDao.getCustomerSegmentRuleXrefs(segment.getId());
            Map<String, CustomerSegmentRuleXref> rules = new HashMap<>();
            // If two xrefs share a key, the later one replaces the earlier.
            for (CustomerSegmentRuleXref xref : CollectionUtils.emptyIfNull(xrefs)) {
                rules.put(xref.getKey(), xref);
            }
            return rules;
        }
    }

    @Override
    public List<CustomerSegment> getCustomerSegments(SegmentFetchType fetchType) {
        return getCustomerSegments(fetchType, null);
    }

    @Override
    public List<CustomerSegment> getCustomerSegments(SegmentFetchType fetchType, Boolean rewardRateAble) {
        return customerSegmentDao.getCustomerSegments(fetchType, rewardRateAble);
    }

    @Override
    public Map<SegmentFetchType, List<CustomerSegment>> getCustomerSegments() {
        Map<SegmentFetchType, List<CustomerSegment>>map = new HashMap<>();

        // Makes one DAO call per enum constant, so the map holds a key for every fetch type.
        for (SegmentFetchType type: SegmentFetchType.values()) {
            map.put(type, getCustomerSegments(type));
        }
        return map;
    }

    @Override
    public String getLatestVersion() {
        String latestVersion = customerSegmentDao.getLatestVersion();
        // A null version from the DAO becomes "NO_RECORD", so callers comparing versions always
        // get a non-null string.
        return StringUtils.defaultString(latestVersion, "NO_RECORD");
    }

    /**
     * 회원의 조회 시점의 등급에 따른 적립율을 리턴한다.
     */
    @Override
    public List<Integer> getRewardRate(Customer customer) {
        // Inactive users get null, as do users with no matched reward-rate segments.
        if (!customer.isActiveUser()) return null;

        // The true argument limits matching to segments the DAO returns for reward rates.
        List<CustomerSegment> segments =  getMatchedCustomerSegments(customer, true);
        if (CollectionUtils.isEmpty(segments)) return null;

        List<Integer> rewardRates = new ArrayList<>();
        for (CustomerSegment segment: segments) {
            rewardRates.add(segment.getRewardRate());
            // For example, matched segments A (rate 3, combinable), B (rate 2, not combinable) and
            // C (rate 1) give [3, 2]. The first non-combinable segment's rate is included, and
            // then the loop stops.
            if (!segment.isRewardCombinable()) break;
        }

        return rewardRates;
    }

    /**
     * Evaluations across threads run one at a time because they share the cache map.
     */
    protected Boolean executeExpression(String expression, Map<String, Object> vars) {
        synchronized (EXPRESSION_CACHE) {
            return MvelHelper.evaluateRule(expression, vars, EXPRESSION_CACHE);
        }
    }


}
