/*
 * Stores, loads, creates and deletes Address entities via the entity manager; new instances come
 * from the entity configuration keyed by the Address interface name.
 */
package org.dalnovan.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import javax.annotation.Resource;

import org.dalnovan.common.persistence.EntityConfiguration;
import org.dalnovan.profile.core.domain.Address;
import org.dalnovan.profile.core.domain.AddressImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("blAddressDao")
public class AddressDaoImpl implements AddressDao {

    @Autowired
    protected PlatformEntityManager em;

    @Resource(name = "blEntityConfiguration")
    protected EntityConfiguration entityConfiguration;

    @Override
    public Address save(Address address) {
        // Returns the instance merge gives back, so callers should keep using that result rather
        // than the argument they passed.
        return em.merge(address);
    }

    @Override
    public Address readAddressById(Long id) {
        return em.find(AddressImpl.class, id);
    }

    @Override
    public Address create() {
        return (Address) entityConfiguration.createEntityInstance(Address.class.getName());
    }

	@Override
	public void delete(Address address) {
		// An instance the manager does not hold is re-read by its id, so that remove is given the
		// managed copy.
		if (!em.contains(address)) {
			address = readAddressById(address.getId());
		}
		em.remove(address);
	}

}
