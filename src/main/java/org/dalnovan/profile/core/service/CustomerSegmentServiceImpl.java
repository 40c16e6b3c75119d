/*
 * Selects the customer segments a customer belongs to by evaluating each segment's MVEL match
 * rules against that customer, and derives reward rates from those matches. Segment lists come
 * from the DAO, filtered by fetch type and the reward flag. getMatchedCustomerSegments walks the
 * ACTIVE list, and getRewardRate builds on it. All rule evaluations share one expression cache, so
 * evaluation is serialized on that cache's monitor.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.util.type.SegmentFetchType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.rule.MvelHelper;
import org.dalnovan.common.util.EfficientLRUMap;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerSegment;
import org.dalnovan.profile.core.domain.CustomerSegmentRuleXref;
import org.hibernate.LazyInitializationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 고객 그룹 관련 비지니스 로직 구현체.
 */
@Service("blCustomerSegmentService")
public class CustomerSegmentServiceImpl implements CustomerSegmentService {

    @Autowired
    protected CustomerSegmentDao customerSegmentDao;

    /**
     * Shared by all calls and threads, created with 1000 as its size argument, and only touched
     * inside the synchronized block of executeExpression.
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

    @Override
    public List<CustomerSegment> getMatchedCustomerSegments(Customer customer, Boolean rewardRateAble) {
        // A null rewardRateAble is passed to the DAO unchanged, so any filtering on it is left to
        // the query.
        List<CustomerSegment> list = getAvailableCustomerSegments(rewardRateAble);
        // A null or empty segment list yields null, but segments that exist and none match yield
        // an empty list, so callers must handle both.
        if (CollectionUtils.isEmpty(list)) // no customer segment found
            return null;

        List<CustomerSegment> matched = new ArrayList<>();

        // 매칭 룰 평가에 사용될 변수를 정의한다.
        Map<String, Object> ruleParameters = new HashMap<>();
        // Rules reach the customer through the variable name "customer", so renaming this key
        // breaks stored rules that use it.
        ruleParameters.put("customer", customer);

        for (CustomerSegment segment : list) {
            // 매칭 룰을 평가하여 추가한다.
            if (segment.isAvailable() && evaluateRule(segment, ruleParameters)) {
                matched.add(segment);
            }
        }

        return matched;
    }

    /**
     * 매칭 룰을 평가하여 해당 고객이 매칭 여부를 판단한다.
     */
    private boolean evaluateRule(CustomerSegment segment, Map<String, Object> ruleParameters) {
        Map<String, CustomerSegmentRuleXref> matchRules = getCustomerSegmentMatchRuleSafely(segment);
        // Rules combine with AND: a segment with no rules matches every customer, and evaluation
        // stops at the first failing rule, so later rules are not run.
        if (MapUtils.isNotEmpty(matchRules)) {
            for (Map.Entry<String, CustomerSegmentRuleXref> entry : matchRules.entrySet()) {
                String rule = entry.getValue().getCustomerSegmentRule().getMatchRule();
                if (!executeExpression(rule, ruleParameters)) {
                    return false; // 매칭 규칙 중 하나라도 매칭이 실패하면 false 리턴
                }
            }
        }

        // 모든 규칙이 매칭되면 true 리턴
        return true;
    }

    /**
     * CustomerSegment에서 매칭 규칙을 안전하게 가져온다.
     */
    private Map<String, CustomerSegmentRuleXref> getCustomerSegmentMatchRuleSafely(CustomerSegment segment) {
        try {
            // If reading the mapped rules throws LazyInitializationException, as Hibernate does
            // when a lazy association cannot be loaded outside its session, the rules are read
            // again through the DAO by segment id.
            return segment.getCustomerSegmentMatchRules();
        } catch (LazyInitializationException e) {
            // 로딩이 아직 되지 않은 상태라면 셀렉트한다
            List<CustomerSegmentRuleXref> xrefs = customerSegmentDao.getCustomerSegmentRuleXrefs(segment.getId());
            Map<String, CustomerSegmentRuleXref> rules = new HashMap<>();
            // A null xref list gives an empty map, and xrefs sharing a key overwrite each other,
            // so the last one wins.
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
        Map<SegmentFetchType, List<CustomerSegment>> map = new HashMap<>();
        // Runs one DAO query per fetch type, each without reward filtering, so the map has an
        // entry for every SegmentFetchType value.
        for (SegmentFetchType type : SegmentFetchType.values()) {
            map.put(type, getCustomerSegments(type));
        }

        return map;
    }

    @Override
    public String getLatestVersion() {
        String latestVersion = customerSegmentDao.getLatestVersion();
        // A null version from the DAO becomes the string NO_RECORD, so callers never receive null.
        return StringUtils.defaultString(latestVersion, "NO_RECORD");
    }

    @Override
    public List<Integer> getRewardRate(Customer customer) {
        // Inactive customers get null without any segment lookup.
        if (!customer.isActiveUser())
            return null;

        // true limits the lookup to segments the DAO returns for reward-rate use.
        List<CustomerSegment> segments = getMatchedCustomerSegments(customer, true);
        if (CollectionUtils.isEmpty(segments))
            return null;

        List<Integer> rewardRates = new ArrayList<>();
        // Rates follow the DAO's segment order. A non-combinable segment's own rate is kept and
        // then the loop stops. For example, rates 5 (combinable), 3 (not combinable) and 2 give
        // [5, 3].
        for (CustomerSegment segment : segments) {
            rewardRates.add(segment.getRewardRate());

            // 이 그룹이 타 보상률과 결합해서 적용할 수 없다면, 중지한다
            if (!segment.isRewardCombinable())
                break;
        }

        return rewardRates;
    }

    /**
     * 로컬 cache 를 사용하여 MVEL 룰을 평가한다. cache 는 공유되므로 동기화하여 사용한다.
     */
    protected Boolean executeExpression(String expression, Map<String, Object> vars) {
        // MvelHelper is handed the shared cache, so access is serialized here, and this also
        // serializes whole evaluations across threads.
        synchronized (EXPRESSION_CACHE) {
            return MvelHelper.evaluateRule(expression, vars, EXPRESSION_CACHE);
        }
    }
}
