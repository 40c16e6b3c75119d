package org.dalnovan.profile.core.dao;

import java.util.List;

import org.dalnovan.profile.core.domain.Country;

/**
 * Reads and saves countries.
 */
public interface CountryDao {

    List<Country> findCountries();

    /**
     * @return the country with this ISO alpha-2 abbreviation, or null
     */
    Country findCountryByAbbreviation(String abbreviation);

    Country save(Country country);
}
