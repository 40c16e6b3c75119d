/*
 * Boots the application and checks three things in turn: one merge of a new customer stores its
 * login, login trace and agreement children with ids and audit times filled; module settings can
 * be read from the environment; and the customer extension manager's proxy calls the handlers
 * registered by the tests in priority order. Saving and reading run in separate transactions so
 * the reads see committed rows.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerAgreementImpl;
import io.lanrara.profile.core.domain.CustomerLogin;
import io.lanrara.profile.core.domain.CustomerLoginImpl;
import io.lanrara.profile.core.domain.CustomerLoginTrace;
import io.lanrara.profile.core.domain.CustomerLoginTraceImpl;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.extension.CustomerExtensionManager;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * No test transaction wraps these methods, so the merged customer stays stored; the nanoTime
 * suffix keeps usernames distinct.
 */
@SpringBootTest
class ProfileStartTest {

    @Autowired
    PlatformEntityManager em;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Autowired
    Environment environment;

    @Autowired
    CustomerExtensionManager customerExtensionManager;

    @Test
    void oneMergeSavesCustomerWithNewChildrenAndAssignsIdsAndTimes() {
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        // execute returns the id computed inside the transaction once it has committed.
        Long id = tx.execute(status -> {
            Customer customer = new CustomerImpl();
            customer.setUsername("start-" + System.nanoTime());
            CustomerLogin login = new CustomerLoginImpl();
            // Each child is given its customer before it is added, so both sides of the link are
            // set before the merge.
            login.setCustomer(customer);
            login.setSucceed(true);
            customer.getCustomerLogins().add(login);
            CustomerLoginTrace trace = new CustomerLoginTraceImpl();
            trace.setCustomer(customer);
            customer.getCustomerLoginTraces().add(trace);
            CustomerAgreement agreement = new CustomerAgreementImpl();
            agreement.setCustomer(customer);
            agreement.setAgreementKey("terms");
            agreement.setAgree(true);
            customer.getCustomerAgreements().put("terms", agreement);
            // The id is read from the object merge returns, not from the new customer built above.
            return em.merge(customer).getId();
        });

        // A second transaction loads the customer afresh to check what the merge stored.
        tx.executeWithoutResult(status -> {
            CustomerImpl customer = em.find(CustomerImpl.class, id);
            assertThat(customer.getCreatedAt()).isNotNull();
            assertThat(customer.getUpdatedAt()).isNotNull();
            // The cast gives access to the audit getters asserted below.
            CustomerLoginImpl login = (CustomerLoginImpl) customer.getCustomerLogins().get(0);
            assertThat(login.getId()).isNotNull();
            assertThat(login.getCreatedAt()).isNotNull();
            assertThat(login.getUpdatedAt()).isNotNull();
            CustomerLoginTrace trace = customer.getCustomerLoginTraces().get(0);
            assertThat(trace.getId()).isNotNull();
            // Traces are checked through getLastUpdated instead of a created and updated pair.
            assertThat(trace.getLastUpdated()).isNotNull();
            CustomerAgreement agreement = customer.getCustomerAgreements().get("terms");
            assertThat(agreement.getId()).isNotNull();
            assertThat(((CustomerAgreementImpl) agreement).getCreatedAt()).isNotNull();
            assertThat(agreement.getUpdatedAt()).isNotNull();
        });
    }

    @Test
    void environmentHoldsModuleSettings() {
        // The key is used exactly as the module spells it.
        assertThat(environment.getProperty("platform.config.customer.account.dormancy.withdrawal.beforMonth")).isEqualTo("18");
        assertThat(environment.getProperty("platform.config.profile.customer.login.cookie.name")).isEqualTo("s_qa");
    }

    @Test
    void managerProxyCallsRegisteredHandlersInPriorityOrder() {
        // CALLS and veto are static and shared with other tests, so they are cleared first.
        TestExtensionHandlers.reset();
        // With veto null no throwable is set, and the dormancy handler is not reached because it
        // belongs to another manager.
        ExtensionResultStatusType status = customerExtensionManager.getProxy()
                .verifyCustomerWithdrawalProcess(new ExtensionResultHolder<Customer>().withResult(new CustomerImpl()));
        // The priority 50 handler runs before the priority 300 one.
        assertThat(TestExtensionHandlers.CALLS).containsExactly("early", "late");
        assertThat(status).isEqualTo(ExtensionResultStatusType.HANDLED);
    }
}
