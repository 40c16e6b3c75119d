/*
 * Declares saving, reading by id and creating of Phone entities; it declares no delete.
 */
package org.dalnovan.profile.core.dao;

import org.dalnovan.profile.core.domain.Phone;

/**
 * Persistence operations for Phone.
 */
public interface PhoneDao {

    Phone save(Phone phone);

    Phone readPhoneById(Long phoneId);

    Phone create();
}
