/*
 * Caches customer segments as DTOs in two static maps, each guarded by synchronizing on itself.
 * The first maps a registered customer's username to the segments that were available when the
 * customer was first matched through the segment service. Later calls only drop DTOs whose
 * availability has ended, until evictCustomerSegmentMap clears every entry. The second maps each
 * fetch type to DTOs for all of that type's segments, with a status prefix on outdated and
 * inactive names. It is cleared and rebuilt whenever the service's latest version string differs
 * from the stored one. The service is found in the Spring context on first use and kept in a
 * static field.
 */
package io.lanrara.profile.core.domain.dto;

import io.lanrara.common.util.type.SegmentFetchType;
import io.lanrara.profile.core.domain.CustomerSegment;
import io.lanrara.profile.core.service.CustomerSegmentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.context.ApplicationContext;

public class CustomerSegmentHolder {
    /**
     * Keyed by username; each value set is replaced rather than edited, both when it is first
     * built and on every later refresh.
     */
    private final static HashMap<String, Set<CustomerSegmentDTO>> CUSTOMER_SEGMENT_MAP = new HashMap<>(10000);
    private final static HashMap<SegmentFetchType, List<CustomerSegmentDTO>> ALL_CUSTOMER_SEGMENTS = new HashMap<>(1000);
    /**
     * Compared with the service's latest version; any difference makes
     * refreshCachedCustomerSegments rebuild the fetch-type map.
     */
    private static String CACHED_VERSION = "";
    private static CustomerSegmentService customerSegmentService;

    /**
     * Holds the map lock across the check, the build or prune, and the read, so concurrent calls
     * for one username cannot interleave.
     */
    public static Set<CustomerSegmentDTO> getCustomerSegments(Customer customer) {
        // An unregistered customer gets null, while a registered one with no matching segments
        // gets an empty set.
        if (!customer.isRegistered()) return null;

        synchronized (CUSTOMER_SEGMENT_MAP) {
            String key = customer.getUsername();
            if (CUSTOMER_SEGMENT_MAP.containsKey(key)) {
                // For example, a cached set of two DTOs, one whose availability has ended, holds
                // only the other after this call; rules are not re-run.
                refreshSegmentValues(key);
            } else {
                // If no service bean is found, nothing is stored and the get below returns null.
                setSegmentValues(customer, key);
            }

            return CUSTOMER_SEGMENT_MAP.get(key);
        }
    }

    /**
     * A null or empty match result still stores an empty set, so later calls take the refresh path
     * and do not query the service again.
     */
    private static void setSegmentValues(Customer customer, String key) {
        if (getCustomerSegmentService() != null) {
            List<CustomerSegment> segments =  getCustomerSegmentService().getMatchedCustomerSegments(customer);
            if (CollectionUtils.isEmpty(segments)) {
                CUSTOMER_SEGMENT_MAP.put(key, new HashSet<>());
            } else {
                Set<CustomerSegmentDTO> segmentValues = new HashSet<>();
                for (CustomerSegment segment : segments) {
                    if (segment.isAvailable()) {
                        CustomerSegmentDTO dto = new CustomerSegmentDTO(segment.getName(), segment.getCode(), segment.getAvailableAt(), segment.getAvailableUntil()) ;
                        segmentValues.add(dto);
                    }
                }
                CUSTOMER_SEGMENT_MAP.put(key, segmentValues);
            }
        }
    }

    /**
     * An empty or missing set is left as it is, so a customer with no segments stays empty until
     * the map is evicted.
     */
    private static void refreshSegmentValues(String key) {
        Set<CustomerSegmentDTO> segmentValues = CUSTOMER_SEGMENT_MAP.get(key);
        if (CollectionUtils.isNotEmpty(segmentValues)) {
            Set<CustomerSegmentDTO> freshenValues = new HashSet<>();
            for (CustomerSegmentDTO dto: segmentValues) {
                if (dto.isAvailable()) {
                    freshenValues.add(dto);
                }
            }

            CUSTOMER_SEGMENT_MAP.put(key, freshenValues);
        }
    }


    /**
     * Looks up the bean by name on each call until it is found, then keeps it in the static field.
     */
    protected static CustomerSegmentService getCustomerSegmentService() {
        if (CustomerSegmentHolder.customerSegmentService == null) {
            ApplicationContext context = ApplicationContextHolder.getApplicationContext();
            Object object = context.getBean("rcmCustomerSegmentService");
            if (object != null) {
                CustomerSegmentHolder.customerSegmentService = (CustomerSegmentService)object;
            }
        }
        return CustomerSegmentHolder.customerSegmentService;
    }


    /**
     * Returns a copy of the shared map, taken under its lock, so a later rebuild does not change
     * it.
     */
    public final static HashMap<SegmentFetchType, List<CustomerSegmentDTO>> getCachedCustomerSegments() {
        synchronized (ALL_CUSTOMER_SEGMENTS) {
            // The refresh locks the same monitor again, which Java's reentrant monitors allow, so
            // the rebuild and the copy happen without another thread in between.
            refreshCachedCustomerSegments();
            return new HashMap<>(ALL_CUSTOMER_SEGMENTS);
        }
    }

    /**
     * After clearing, each customer's next request runs rule matching again from scratch.
     */
    public static void evictCustomerSegmentMap() {
        synchronized (CUSTOMER_SEGMENT_MAP) {
            if (MapUtils.isNotEmpty(CUSTOMER_SEGMENT_MAP)) {
                CUSTOMER_SEGMENT_MAP.clear();
            }
        }
    }

    /**
     * The version is read outside the lock, but the clear and refill both happen under it, so a
     * locked reader of the map never sees it half built.
     */
    public static void refreshCachedCustomerSegments() {
        String version = getLatestVersion();
        if (!StringUtils.equals(version, CACHED_VERSION)) {
            synchronized (ALL_CUSTOMER_SEGMENTS) {
                if (MapUtils.isNotEmpty(ALL_CUSTOMER_SEGMENTS)) {
                    ALL_CUSTOMER_SEGMENTS.clear();
                }

                // The service returns one list for every fetch type, so each type gets a key here,
                // even if its list is empty.
                Map<SegmentFetchType, List<CustomerSegment>> segments =getCustomerSegmentService().getCustomerSegments();
                for (Map.Entry<SegmentFetchType, List<CustomerSegment>> entry: segments.entrySet()) {
                    List<CustomerSegmentDTO> dtos = new ArrayList<>();
                    List<CustomerSegment> list = entry.getValue();
                    for (CustomerSegment segment: list) {
                        String  name = getNameByFetchType(segment.getName(),  entry.getKey());
                        dtos.add(new CustomerSegmentDTO(name, segment.getCode(), segment.getAvailableAt(), segment.getAvailableUntil()));
                    }

                    ALL_CUSTOMER_SEGMENTS.put(entry.getKey(), dtos);
                }

            }
        }
    }

    public static String getLatestVersion() {
        return getCustomerSegmentService().getLatestVersion();
    }

    /**
     * For example, "Gold" under OUTDATED becomes "[OutDated] :Gold". Any other type, such as
     * ACTIVE, keeps the name unchanged.
     */
    private static String getNameByFetchType(String name, SegmentFetchType key) {
        if (key.equals(SegmentFetchType.OUTDATED)) {
            return "[OutDated] :" + name;
        } else if (key.equals(SegmentFetchType.INACTIVE)) {
            return "[Inactive] :" + name;
        } else  {
            return name;
        }
    }

}
