/*
 * Contract for creating, saving, reading by id and copying Phone entities.
 */
package org.dalnovan.profile.core.service;

import org.dalnovan.profile.core.domain.Phone;

public interface PhoneService {

    Phone savePhone(Phone phone);

    Phone readPhoneById(Long id);

    Phone create();

    Phone copyPhone(Phone source, Phone destination);

}
