package org.dalnovan.profile.core.service;

import java.util.List;

import org.dalnovan.profile.core.domain.CountrySubdivision;

/**
 * Read access to country subdivisions, keyed by country and abbreviation strings.
 */
public interface CountrySubdivisionService {

    /**
     * @return a list of all subdivisions
     */
    List<CountrySubdivision> findSubdivisions();

    /**
     * @param country
     * @return a list of subdivisions in the given country
     */
    List<CountrySubdivision> findSubdivisions(String country);

    /**
     * Like findSubdivisions(country), but also narrowed by a category string.
     */
    List<CountrySubdivision> findSubdivisionsByCountryAndCategory(String country, String category);

    /**
     * @param abbreviation
     * @return return a subdivision with given abbreviation
     */
    CountrySubdivision findSubdivisionByAbbreviation(String abbreviation);

    CountrySubdivision save(final CountrySubdivision subdivision);
}
