/*
 * Integration tests for customer segments: each test builds segments with the segment and reward
 * helpers, persists them through save in one transaction, and checks what CustomerSegmentService
 * and the static CustomerSegmentHolder return. Every segment code starts with the per-instance
 * tag, and names keeps only tagged results, so segments already in the database do not disturb the
 * ordered assertions. save records each generated id in saved, and removeSegments deletes those
 * segments after every test. Customers are built in memory by customer and are not persisted here;
 * matching depends on their registered flag and login count.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.type.SegmentFetchType;
import io.lanrara.profile.core.domain.CustomerSegment;
import io.lanrara.profile.core.domain.CustomerSegmentImpl;
import io.lanrara.profile.core.domain.CustomerSegmentRuleXrefImpl;
import io.lanrara.profile.core.domain.dto.CustomerSegmentDTO;
import io.lanrara.profile.core.domain.dto.CustomerSegmentHolder;
import io.lanrara.profile.core.service.CustomerSegmentService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
class CustomerSegmentTest {

    @Autowired
    CustomerSegmentService segmentService;

    @Autowired
    PlatformEntityManager em;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * The nanosecond suffix makes the prefix differ per test instance, and JUnit creates a new
     * instance for each test method, so one test's segments are never counted by another test's
     * names call.
     */
    final String tag = "seg" + System.nanoTime() + "-";
    /**
     * Filled by save once persist has assigned each id, and read by removeSegments.
     */
    final List<Long> saved = new ArrayList<>();

    @AfterEach
    void removeSegments() {
        // Entities from save are detached once its transaction commits, so each one is looked up
        // again by id inside a new transaction before it is removed.
        tx().executeWithoutResult(s -> saved.forEach(id -> em.remove(em.find(CustomerSegmentImpl.class, id))));
    }

    @Test
    void segmentsAreListedMatchedRewardedVersionedAndHeld() {
        // The version is read before saving so the next assertion can show that persisting
        // segments changes it.
        String before = segmentService.getLatestVersion();
        // Priority 6 with an end time already past, so it is expected only under OUTDATED.
        CustomerSegmentImpl ended = segment("ended", 6);
        ended.setAvailableUntil(LocalDateTime.now().minusDays(1));
        CustomerSegmentImpl inactive = segment("inactive", 5);
        inactive.setActive(false);
        save(ended, inactive, reward("reward3", 4, 3, true), reward("reward5", 3, 5, false),
                segment("login", 2, "customer.loginCount >= 3"), segment("registered", 1, "customer.registered == true"));
        assertThat(segmentService.getLatestVersion()).isNotEqualTo(before);

        // Results come in ascending priority, from registered at 1 up to inactive at 5. inactive
        // is still listed here although its active flag is off, while ended is left out because
        // its window has closed.
        assertThat(names(segmentService.getCustomerSegments(SegmentFetchType.ACTIVE)))
                .containsExactly("registered", "login", "reward5", "reward3", "inactive");
        // The true argument narrows the list to the segments set up by reward, still in priority
        // order.
        assertThat(names(segmentService.getCustomerSegments(SegmentFetchType.ACTIVE, true))).containsExactly("reward5", "reward3");
        assertThat(names(segmentService.getCustomerSegments(SegmentFetchType.OUTDATED))).containsExactly("ended");
        assertThat(names(segmentService.getCustomerSegments(SegmentFetchType.INACTIVE))).containsExactly("inactive");
        // The no-argument form returns one list per fetch type, and each list must equal the
        // single-type call for that key.
        assertThat(segmentService.getCustomerSegments()).allSatisfy((type, list) ->
                assertThat(names(list)).isEqualTo(names(segmentService.getCustomerSegments(type))))
                .containsOnlyKeys(SegmentFetchType.values());

        Customer member = customer(true, 3);
        Customer guest = customer(false, 0);
        // member is registered with three logins, so both rule segments pass, along with the two
        // segments that have no rules; inactive is not matched.
        assertThat(names(segmentService.getMatchedCustomerSegments(member)))
                .containsExactly("registered", "login", "reward5", "reward3");
        assertThat(names(segmentService.getMatchedCustomerSegments(guest))).containsExactly("reward5", "reward3");
        assertThat(names(segmentService.getMatchedCustomerSegments(member, true))).containsExactly("reward5", "reward3");
        // Walking by priority, reward5 (priority 3, rate 5) comes before reward3 and is not
        // combinable, so the list stops after it: [5].
        assertThat(segmentService.getRewardRate(member)).containsExactly(5);

        // The holder gives the member's matched segments as DTOs, with no fixed order.
        assertThat(names(CustomerSegmentHolder.getCustomerSegments(member)))
                .containsExactlyInAnyOrder("registered", "login", "reward5", "reward3");
        // For guest the holder returns null, although the service matched two segments for it
        // above.
        assertThat(CustomerSegmentHolder.getCustomerSegments(guest)).isNull();
        // DTO names in the cached map carry a label for their fetch type, as in "[OutDated]
        // :ended". The tag filter still works because the code is unchanged.
        assertThat(names(CustomerSegmentHolder.getCachedCustomerSegments().get(SegmentFetchType.OUTDATED)))
                .containsExactly("[OutDated] :ended");
        assertThat(names(CustomerSegmentHolder.getCachedCustomerSegments().get(SegmentFetchType.INACTIVE)))
                .containsExactly("[Inactive] :inactive");
    }

    @Test
    void everyRuleMustPassWhetherRulesLoadLazilyOrThroughTheDao() {
        // Two rules under different keys, CUSTOMER and LOGIN, and the segment matches only when
        // both hold.
        CustomerSegmentImpl both = segment("both", 1, "customer.registered == true");
        both.getCustomerSegmentMatchRules().put("LOGIN", xref(both, "LOGIN", "customer.loginCount >= 3"));
        save(both);

        // Registered with 2 logins fails the login rule, and unregistered with 3 logins fails the
        // registration rule.
        assertThat(names(segmentService.getMatchedCustomerSegments(customer(true, 2)))).isEmpty();
        assertThat(names(segmentService.getMatchedCustomerSegments(customer(false, 3)))).isEmpty();
        assertThat(names(segmentService.getMatchedCustomerSegments(customer(true, 3)))).containsExactly("both");
        // The same checks inside a transaction must give the same answers as outside one.
        List<String> inTransaction = tx().execute(s -> names(segmentService.getMatchedCustomerSegments(customer(true, 2))));
        assertThat(inTransaction).isEmpty();
        inTransaction = tx().execute(s -> names(segmentService.getMatchedCustomerSegments(customer(true, 3))));
        assertThat(inTransaction).containsExactly("both");
    }

    @Test
    void fetchTypesFollowWindowFlagsAndRewardConditions() {
        // Starts tomorrow, so it stays OUTDATED rather than ACTIVE until then.
        CustomerSegmentImpl future = segment("future", 1);
        future.setAvailableAt(LocalDateTime.now().plusDays(1));
        CustomerSegmentImpl window = segment("window", 2);
        window.setAvailableAt(LocalDateTime.now().minusDays(1));
        window.setAvailableUntil(LocalDateTime.now().plusDays(1));
        // Archived and inactive: still listed under ACTIVE, yet absent from INACTIVE and from
        // matches.
        CustomerSegmentImpl archived = segment("archived", 3);
        archived.setArchived(true);
        archived.setActive(false);
        CustomerSegmentImpl notAble = reward("notAble", 5, 5, true);
        notAble.setRewardRateAble(false);
        // zeroRate has rate 0, and notAble has its reward flag turned off after reward set it.
        save(future, window, archived, reward("zeroRate", 4, 0, true), notAble);

        assertThat(names(segmentService.getCustomerSegments(SegmentFetchType.ACTIVE)))
                .containsExactly("window", "archived", "zeroRate", "notAble");
        assertThat(names(segmentService.getCustomerSegments(SegmentFetchType.OUTDATED))).containsExactly("future");
        assertThat(names(segmentService.getCustomerSegments(SegmentFetchType.INACTIVE))).isEmpty();
        // Neither reward segment counts as available for rewards: one has rate 0 and the other is
        // not reward-able.
        assertThat(names(segmentService.getAvailableCustomerSegments(true))).isEmpty();
        // Reward settings do not affect matching, so both reward segments match a customer that
        // has no rules to fail; future and archived do not match.
        assertThat(names(segmentService.getMatchedCustomerSegments(customer(true, 0))))
                .containsExactly("window", "zeroRate", "notAble");
    }

    @Test
    void rewardRatesRunUpToTheFirstNotCombinableSegmentForActiveUsersOnly() {
        // Priorities 1, 2 and 3 with rates 5, 3 and 2; only r3 is not combinable.
        save(reward("r5", 1, 5, true), reward("r3", 2, 3, false), reward("r2", 3, 2, true));

        // r5 is combinable, so the walk goes on. r3 is taken and stops it, so r2 is never reached:
        // [5, 3].
        assertThat(segmentService.getRewardRate(customer(true, 0))).containsExactly(5, 3);
        Customer deactivated = customer(true, 0);
        deactivated.setDeactivated(true);
        // A deactivated customer gets null rather than an empty list.
        assertThat(segmentService.getRewardRate(deactivated)).isNull();
    }

    @Test
    void holderKeepsACustomersSegmentsUntilEvictedAndRebuildsTheListOnANewVersion() {
        save(segment("first", 1));
        Customer member = customer(true, 0);
        // The first call fills the holder's entry for member.
        assertThat(names(CustomerSegmentHolder.getCustomerSegments(member))).containsExactly("first");
        Map<SegmentFetchType, List<CustomerSegmentDTO>> earlier = CustomerSegmentHolder.getCachedCustomerSegments();

        // Saving changes the version, yet the cached entry for member is still returned unchanged.
        save(segment("second", 2));
        assertThat(names(CustomerSegmentHolder.getCustomerSegments(member))).containsExactly("first");
        // The cached map, however, is rebuilt for the new version and includes second.
        assertThat(names(CustomerSegmentHolder.getCachedCustomerSegments().get(SegmentFetchType.ACTIVE)))
                .containsExactly("first", "second");
        // A map handed out earlier is not changed by the rebuild.
        assertThat(names(earlier.get(SegmentFetchType.ACTIVE))).containsExactly("first");
        // Evicting drops the per-customer entries, so the next call matches again and sees second.
        CustomerSegmentHolder.evictCustomerSegmentMap();
        assertThat(names(CustomerSegmentHolder.getCustomerSegments(member))).containsExactlyInAnyOrder("first", "second");
    }

    private TransactionTemplate tx() {
        return new TransactionTemplate(transactionManager);
    }

    /**
     * All segments are persisted in one transaction. Ids are recorded after each persist so
     * cleanup can find the segments even if a later assertion fails.
     */
    private void save(CustomerSegmentImpl... segments) {
        tx().executeWithoutResult(s -> {
            for (CustomerSegmentImpl segment : segments) {
                em.persist(segment);
                saved.add(segment.getId());
            }
        });
    }

    /**
     * Each rule is stored under the key CUSTOMER, so passing more than one rule keeps only the
     * last; the rule test adds its second rule under another key instead.
     */
    private CustomerSegmentImpl segment(String name, int priority, String... rules) {
        CustomerSegmentImpl segment = new CustomerSegmentImpl();
        segment.setName(name);
        segment.setCode(tag + name);
        segment.setPriority(priority);
        for (String rule : rules) {
            segment.getCustomerSegmentMatchRules().put("CUSTOMER", xref(segment, "CUSTOMER", rule));
        }
        return segment;
    }

    /**
     * Turns on the reward flag, and the rate and combinable values drive getRewardRate.
     */
    private CustomerSegmentImpl reward(String name, int priority, int rate, boolean combinable) {
        CustomerSegmentImpl segment = segment(name, priority);
        segment.setRewardRateAble(true);
        segment.setRewardRate(rate);
        segment.setRewardCombinable(combinable);
        return segment;
    }

    private CustomerSegmentRuleXrefImpl xref(CustomerSegment segment, String key, String rule) {
        CustomerSegmentRuleXrefImpl xref = new CustomerSegmentRuleXrefImpl(segment, null, key);
        xref.setMatchRule(rule);
        return xref;
    }

    /**
     * Built in memory only, with a username made unique per call.
     */
    private Customer customer(boolean registered, int loginCount) {
        Customer customer = new CustomerImpl();
        customer.setUsername("seg-" + System.nanoTime());
        customer.setRegistered(registered);
        customer.setLoginCount(loginCount);
        return customer;
    }

    /** Names of this test's segments (or segment DTOs), in the order given. */
    private List<String> names(Collection<?> segments) {
        // Entities and DTOs both offer getCode and getName but are handled as separate types here,
        // so each element is cast by kind; any other element type would fail the cast.
        return segments.stream()
                .filter(o -> (o instanceof CustomerSegment ? ((CustomerSegment) o).getCode() : ((CustomerSegmentDTO) o).getCode()).startsWith(tag))
                .map(o -> o instanceof CustomerSegment ? ((CustomerSegment) o).getName() : ((CustomerSegmentDTO) o).getName())
                .collect(Collectors.toList());
    }
}
