/*
 * Contract to list countries, find one by abbreviation, and save one, returning the saved
 * instance.
 */
package org.dalnovan.profile.core.service;

import java.util.List;

import org.dalnovan.profile.core.domain.Country;

/**
 * Country lookups and saving.
 */
public interface CountryService {

    List<Country> findCountries();

    Country findCountryByAbbreviation(String abbreviation);

    Country save(Country country);
}
