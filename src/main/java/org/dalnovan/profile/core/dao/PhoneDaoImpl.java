/*
 * Saves, loads and creates Phone entities with the same pattern as the address DAO, but with no
 * delete.
 */
package org.dalnovan.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import javax.annotation.Resource;

import org.dalnovan.common.persistence.EntityConfiguration;
import org.dalnovan.profile.core.domain.Phone;
import org.dalnovan.profile.core.domain.PhoneImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("blPhoneDao")
public class PhoneDaoImpl implements PhoneDao {

    @Autowired
    protected PlatformEntityManager em;

    @Resource(name = "blEntityConfiguration")
    protected EntityConfiguration entityConfiguration;

    @Override
    public Phone save(Phone phone) {
        // Callers should keep the returned merged instance, not the argument.
        return em.merge(phone);
    }

    @Override
    public Phone readPhoneById(Long phoneId) {
        return em.find(PhoneImpl.class, phoneId);
    }

    @Override
    public Phone create() {
        // The entity configuration picks the concrete class for the Phone interface name, and the
        // result is cast back to Phone.
        return (Phone) entityConfiguration.createEntityInstance(Phone.class.getName());
    }
}
