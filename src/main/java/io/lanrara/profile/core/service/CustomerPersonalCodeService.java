package io.lanrara.profile.core.service;

/**
 * Service over a customer's personal codes (CustomerPersonalCode). The customer management
 * services hold it; no operation is called on it yet.
 */
public interface CustomerPersonalCodeService {
}
