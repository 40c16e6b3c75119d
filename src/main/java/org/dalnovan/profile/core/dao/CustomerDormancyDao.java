/*
 * Declares a lookup of customer ids filtered by dormancy type and a cutoff date-time.
 */
package org.dalnovan.profile.core.dao;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.profile.core.service.type.CustomerDormancyType;

public interface CustomerDormancyDao {

    List<Long> getDormancyCustomerIds(CustomerDormancyType dormancyType, LocalDateTime date);

}
