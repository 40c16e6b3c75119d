package org.dalnovan.profile.core.domain;

import java.io.Serializable;

/**
 * A subdivision of a country (state, province, region), as returned by CountrySubdivisionDao.
 */
public interface CountrySubdivision extends Serializable {
}
