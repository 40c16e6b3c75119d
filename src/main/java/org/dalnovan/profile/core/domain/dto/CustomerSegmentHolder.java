/*
 * Keeps process-wide static caches of customer segments, fetched from a CustomerSegmentService
 * that is looked up lazily by bean name from the Spring context. One map, keyed by username, holds
 * the available segments matched for each registered customer; each later read prunes entries that
 * are no longer available, and evictCustomerSegmentMap empties the map. The other map groups every
 * segment by SegmentFetchType, prefixing the names of outdated, inactive and archived segments,
 * and is rebuilt when the service's latest version differs from CACHED_VERSION. Each map is
 * guarded by synchronizing on the map itself.
 */
package org.dalnovan.profile.core.domain.dto;

import io.lanrara.common.util.type.SegmentFetchType;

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
import org.dalnovan.profile.core.domain.CustomerSegment;
import org.dalnovan.profile.core.service.CustomerSegmentService;
import org.springframework.context.ApplicationContext;

public class CustomerSegmentHolder {

    /**
     * Keyed by username; an empty set means the service matched no segments for that customer.
     */
    private static final HashMap<String, Set<CustomerSegmentDTO>> CUSTOMER_SEGMENT_MAP = new HashMap<>(10000);
    private static final HashMap<SegmentFetchType, List<CustomerSegmentDTO>> ALL_CUSTOMER_SEGMENTS = new HashMap<>(1000);

    /**
     * Compared with the service's latest version to decide whether the grouped map must be
     * rebuilt.
     */
    private static String CACHED_VERSION = "";
    private static CustomerSegmentService customerSegmentService;

    /**
     * Returns null for unregistered customers. Otherwise it returns the cached set, building it on
     * the first request for that username; the result is null when the service cannot be obtained.
     */
    public static Set<CustomerSegmentDTO> getCustomerSegments(Customer customer) {
        if (!customer.isRegistered()) {
            return null;
        }

        // The lock is held for the whole lookup, including the service call on a first request, so
        // two threads cannot build the same key twice.
        synchronized (CUSTOMER_SEGMENT_MAP) {
            String key = customer.getUsername();
            if (CUSTOMER_SEGMENT_MAP.containsKey(key)) {
                refreshSegmentValues(key);
            } else {
                setSegmentValues(customer, key);
            }
            return CUSTOMER_SEGMENT_MAP.get(key);
        }
    }

    private static void setSegmentValues(Customer customer, String key) {
        if (getCustomerSegmentService() != null) {
            List<CustomerSegment> segments = getCustomerSegmentService().getMatchedCustomerSegments(customer);
            // An empty set is stored even when nothing matches, so the next call takes the refresh
            // path instead of asking the service again.
            if (CollectionUtils.isEmpty(segments)) {
                CUSTOMER_SEGMENT_MAP.put(key, new HashSet<>());
            } else {
                Set<CustomerSegmentDTO> segmentValues = new HashSet<>();
                for (CustomerSegment segment : segments) {
                    // Only segments available right now are cached; segments that become available
                    // later are not added until the map is evicted.
                    if (segment.isAvailable()) {
                        CustomerSegmentDTO dto = new CustomerSegmentDTO(segment.getName(), segment.getCode(),
                                segment.getAvailableAt(), segment.getAvailableUntil());
                        segmentValues.add(dto);
                    }
                }
                CUSTOMER_SEGMENT_MAP.put(key, segmentValues);
            }
        }
    }

    /**
     * Drops cached segments whose availability has lapsed; an empty cached set is left untouched.
     */
    private static void refreshSegmentValues(String key) {
        Set<CustomerSegmentDTO> segmentValues = CUSTOMER_SEGMENT_MAP.get(key);
        if (CollectionUtils.isNotEmpty(segmentValues)) {
            Set<CustomerSegmentDTO> freshenValues = new HashSet<>();
            for (CustomerSegmentDTO dto : segmentValues) {
                if (dto.isAvailable()) {
                    freshenValues.add(dto);
                }
            }
            CUSTOMER_SEGMENT_MAP.put(key, freshenValues);
        }
    }

    protected static CustomerSegmentService getCustomerSegmentService() {
        if (customerSegmentService == null) {
            ApplicationContext context = ApplicationContextHolder.getApplicationContext();
            // The bean is fetched by name and cached in the static field after the first
            // successful lookup.
            Object object = context.getBean("blCustomerSegmentService");
            if (object != null) {
                customerSegmentService = (CustomerSegmentService) object;
            }
        }
        return customerSegmentService;
    }

    /**
     * Returns a copy of the shared map, taken under its lock, so a later rebuild does not change
     * it. The nested lock taken inside refresh is reentrant for the same thread.
     */
    public static final HashMap<SegmentFetchType, List<CustomerSegmentDTO>> getCachedCustomerSegments() {
        synchronized (ALL_CUSTOMER_SEGMENTS) {
            refreshCachedCustomerSegments();
            // The copy is shallow: the lists inside it are the same objects held by the shared
            // map.
            return new HashMap<>(ALL_CUSTOMER_SEGMENTS);
        }
    }

    /**
     * After clearing, each customer's segments are rebuilt from the service on that customer's
     * next request.
     */
    public static void evictCustomerSegmentMap() {
        synchronized (CUSTOMER_SEGMENT_MAP) {
            if (MapUtils.isNotEmpty(CUSTOMER_SEGMENT_MAP)) {
                CUSTOMER_SEGMENT_MAP.clear();
            }
        }
    }

    public static void refreshCachedCustomerSegments() {
        String version = getLatestVersion();

        // StringUtils.equals is null-safe, so a null version counts as different from the initial
        // empty string.
        if (!StringUtils.equals(version, CACHED_VERSION)) {
            synchronized (ALL_CUSTOMER_SEGMENTS) {
                if (MapUtils.isNotEmpty(ALL_CUSTOMER_SEGMENTS)) {
                    ALL_CUSTOMER_SEGMENTS.clear();
                }

                // The old contents are cleared before the service is called.
                Map<SegmentFetchType, List<CustomerSegment>> segments = getCustomerSegmentService().getCustomerSegments();
                for (Map.Entry<SegmentFetchType, List<CustomerSegment>> entry : segments.entrySet()) {
                    List<CustomerSegmentDTO> dtos = new ArrayList<>();
                    List<CustomerSegment> list = entry.getValue();
                    for (CustomerSegment segment : list) {
                        String name = getNameByFetchType(segment.getName(), entry.getKey());
                        dtos.add(new CustomerSegmentDTO(name, segment.getCode(), segment.getAvailableAt(),
                                segment.getAvailableUntil()));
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
     * Prefixes a label by group; for example, OUTDATED with name VIP gives "[OutDated] :VIP".
     * Names in any other group are returned unchanged.
     */
    private static String getNameByFetchType(String name, SegmentFetchType key) {
        if (key.equals(SegmentFetchType.OUTDATED)) {
            return "[OutDated] :" + name;
        } else if (key.equals(SegmentFetchType.INACTIVE)) {
            return "[Inactive] :" + name;
        } else if (key.equals(SegmentFetchType.ARCHIVED)) {
            return "[Archived] :" + name;
        } else {
            return name;
        }
    }
}
