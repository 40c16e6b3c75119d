/*
 * Holds a static call log and veto message shared by three nested handlers registered with two
 * customer extension managers. Each handler appends its name to CALLS and returns HANDLED; those
 * that go through record also put an IllegalStateException carrying the veto text into the holder
 * when veto is set, while EarlyCustomerHandler never does. Tests call reset first because the
 * state is static and outlives each test.
 */
package org.dalnovan.example;

import java.util.ArrayList;
import java.util.List;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.extension.RegisterExtensionHandler;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.extension.CustomerDormancyExtensionHandler;
import org.dalnovan.profile.core.service.extension.CustomerExtensionHandler;

/**
 * Handlers the tests register with the module's managers: they record their calls and veto when
 * told to.
 */
public class TestExtensionHandlers {

    public static final List<String> CALLS = new ArrayList<>();
    /**
     * When non-null, its text becomes the message of the exception record sets.
     */
    public static String veto;

    public static void reset() {
        CALLS.clear();
        veto = null;
    }

    /**
     * A veto does not change the returned status; callers see it only as the holder's throwable.
     */
    static ExtensionResultStatusType record(String name, ExtensionResultHolder<Customer> erh) {
        CALLS.add(name);
        if (veto != null) {
            erh.setThrowable(new IllegalStateException(veto));
        }
        return ExtensionResultStatusType.HANDLED;
    }

    /**
     * Priority 300 makes this run after the priority 50 handler.
     */
    @RegisterExtensionHandler(manager = "rcmCustomerExtensionManager", priority = 300)
    public static class LateCustomerHandler implements CustomerExtensionHandler {
        @Override
        public ExtensionResultStatusType verifyCustomerWithdrawalProcess(ExtensionResultHolder<Customer> erh) {
            return record("late", erh);
        }
    }

    /**
     * Adds to CALLS directly, so a veto never applies to this handler.
     */
    @RegisterExtensionHandler(manager = "rcmCustomerExtensionManager", priority = 50)
    public static class EarlyCustomerHandler implements CustomerExtensionHandler {
        @Override
        public ExtensionResultStatusType verifyCustomerWithdrawalProcess(ExtensionResultHolder<Customer> erh) {
            CALLS.add("early");
            return ExtensionResultStatusType.HANDLED;
        }
    }

    /**
     * Registered with the dormancy manager, so the withdrawal call does not reach it.
     */
    @RegisterExtensionHandler(manager = "rcmCustomerDormancyExtensionManager", priority = 100)
    public static class DormancyHandler implements CustomerDormancyExtensionHandler {
        @Override
        public ExtensionResultStatusType activateCustomerDormancy(ExtensionResultHolder<Customer> erh) {
            return record("activate", erh);
        }

        @Override
        public ExtensionResultStatusType deactivateCustomerDormancy(ExtensionResultHolder<Customer> erh) {
            return record("deactivate", erh);
        }
    }
}
