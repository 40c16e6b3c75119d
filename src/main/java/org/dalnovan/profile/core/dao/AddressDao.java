/*
 * Declares saving, reading by id, creating and deleting of Address entities.
 */
package org.dalnovan.profile.core.dao;

import org.dalnovan.profile.core.domain.Address;

/**
 * Persistence operations for Address.
 */
public interface AddressDao {

    Address save(Address address);

    Address readAddressById(Long id);

    Address create();

    void delete(Address address);
}
