/*
 * Checks plain rules held by domain and type classes: the register form's username default from
 * the email and the setting that turns it off, error type statuses, start dates of accumulated
 * periods, which withdrawal reason is hidden, segment reward rate and availability, login trace
 * matching, and customer default methods. Only the first test touches the environment, adding a
 * property source and removing it in a finally block.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.profile.core.domain.CustomerLoginTraceImpl;
import io.lanrara.profile.core.domain.CustomerSegmentImpl;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.stream.Stream;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.type.AccumulatedPeriodType;
import org.dalnovan.profile.core.service.type.CustomerErrorType;
import org.dalnovan.profile.core.service.type.CustomerWithdrawalType;
import org.dalnovan.profile.web.core.form.RegisterCustomerForm;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

@SpringBootTest
class RuleTypesTest {

    @Autowired
    ConfigurableEnvironment environment;

    @Test
    void registerFormCopiesEmailIntoUsernameUnlessTheSettingIsFalse() {
        RegisterCustomerForm form = new RegisterCustomerForm();
        form.setEmailAddress("a@example.com");
        // With no username set, the email address is returned as the username.
        assertThat(form.getUsername()).isEqualTo("a@example.com");
        form.setUsername("other");
        // An explicit username wins over the email.
        assertThat(form.getUsername()).isEqualTo("other");

        // Added first so this false value overrides any other source for the key.
        environment.getPropertySources().addFirst(new MapPropertySource("ruleTypesTest",
                Map.of("use.email.for.site.login", "false")));
        try {
            RegisterCustomerForm off = new RegisterCustomerForm();
            off.setEmailAddress("b@example.com");
            assertThat(off.getUsername()).isNull();
        } finally {
            environment.getPropertySources().remove("ruleTypesTest");
        }
    }

    @Test
    void errorTypesReportTheirStatus() {
        // getTypes lists the declared types; exactly one of them has status 401.
        assertThat(EnumTypeUtil.getTypes(CustomerErrorType.class))
                .filteredOn(type -> type.getStatus() == 401)
                .containsExactly(CustomerErrorType.CUSTOMER_NEED_LOGGED_IN);
        assertThat(CustomerErrorType.CUSTOMER_NOT_FOUNDED.getStatus()).isEqualTo(404);
        assertThat(CustomerErrorType.PASSWORD_CHANGE_EXCEPTION.getStatus()).isEqualTo(500);
    }

    @Test
    void accumulatedPeriodsStartOnTheirDocumentedDates() {
        LocalDateTime compare = LocalDateTime.of(2024, 5, 31, 10, 0);
        // THIS_YEAR runs from midnight at the start of compare's year up to compare itself.
        assertThat(AccumulatedPeriodType.THIS_YEAR.getRestrictDate(compare))
                .extracting("start", "end").containsExactly(LocalDateTime.of(2024, 1, 1, 0, 0), compare);
        // Month periods clamp to the last valid day (May 31 minus 3 months is February 29).
        assertThat(Stream.of(AccumulatedPeriodType.MONTH_1, AccumulatedPeriodType.MONTH_3,
                        AccumulatedPeriodType.MONTH_6, AccumulatedPeriodType.MONTH_12)
                .map(type -> type.getRestrictDate(compare).getStart()))
                .containsExactly(LocalDateTime.of(2024, 4, 30, 10, 0), LocalDateTime.of(2024, 2, 29, 10, 0),
                        LocalDateTime.of(2023, 11, 30, 10, 0), LocalDateTime.of(2023, 5, 31, 10, 0));
    }

    @Test
    void onlyDormancyIsAHiddenWithdrawalReason() {
        // DORMANCY is the only type whose isDisplay is false.
        assertThat(EnumTypeUtil.getTypes(CustomerWithdrawalType.class))
                .filteredOn(type -> !type.isDisplay())
                .containsExactly(CustomerWithdrawalType.DORMANCY);
    }

    @Test
    void segmentRewardRateNeedsAnAvailableRewardingSegment() {
        CustomerSegmentImpl segment = new CustomerSegmentImpl();
        segment.setRewardRate(5);
        // A fresh segment with no window counts as available.
        assertThat(segment.isAvailable()).isTrue();
        // A rate is set but rate use is off, so the rate reads as zero.
        assertThat(segment.getRewardRate()).isZero();
        segment.setRewardRateAble(true);
        assertThat(segment.getRewardRate()).isEqualTo(5);

        segment.setAvailableAt(LocalDateTime.now().minusDays(1));
        // A window that ended a minute ago makes the segment unavailable, which zeroes the rate
        // even with rate use on.
        segment.setAvailableUntil(LocalDateTime.now().minusMinutes(1));
        assertThat(segment.isAvailable()).isFalse();
        assertThat(segment.getRewardRate()).isZero();
        // Clearing the end reopens the window, so the next failures come from the active and
        // archived flags alone.
        segment.setAvailableUntil(null);

        segment.setActive(false);
        assertThat(segment.isAvailable()).isFalse();
        segment.setActive(true);
        segment.setArchived(true);
        assertThat(segment.isAvailable()).isFalse();
    }

    @Test
    void loginTraceMatchesOnlyTheSameIpAndMac() {
        CustomerLoginTraceImpl trace = new CustomerLoginTraceImpl();
        trace.setIpAddress("10.0.0.1");
        trace.setMacAddress("aa:bb");
        // The arguments are MAC first, then IP; both must match.
        assertThat(trace.isEqual("aa:bb", "10.0.0.1")).isTrue();
        assertThat(trace.isEqual("aa:cc", "10.0.0.1")).isFalse();
        assertThat(trace.isEqual("aa:bb", "10.0.0.2")).isFalse();
        trace.setMacAddress(null);
        // A null MAC on record matches a null MAC passed in.
        assertThat(trace.isEqual(null, "10.0.0.1")).isTrue();
    }

    @Test
    void customerDefaultMethods() {
        Customer customer = new CustomerImpl();
        // A customer counts as null until it has an id.
        assertThat(customer.isNullCustomer()).isTrue();
        ((CustomerImpl) customer).setId(1L);
        assertThat(customer.isNullCustomer()).isFalse();

        customer.getTransientProperties().put("kept", 1);
        customer.getTransientProperties().put("shared", "old");
        Customer preMerged = new CustomerImpl();
        preMerged.getTransientProperties().put("shared", "new");
        preMerged.getTransientProperties().put("added", 2);
        preMerged.setUnencodedPassword("secret");
        preMerged.setLoggedIn(true);

        // Keys from preMerged overwrite shared ones, keys only on the customer are kept, and the
        // password and logged-in flag are copied over.
        customer.resetTransientFields(preMerged);

        assertThat(customer.getTransientProperties())
                .containsOnly(Map.entry("kept", 1), Map.entry("shared", "new"), Map.entry("added", 2));
        assertThat(customer.getUnencodedPassword()).isEqualTo("secret");
        assertThat(customer.isLoggedIn()).isTrue();
    }
}
