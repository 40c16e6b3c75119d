/*
 * Reads countries with JPQL queries against the CountryImpl entity and saves them by merging, all
 * through PlatformEntityManager.
 */
package org.dalnovan.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.profile.core.domain.Country;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("blCountryDao")
public class CountryDaoImpl implements CountryDao {

    @Autowired
    protected PlatformEntityManager em;

    @Override
    public List<Country> findCountries() {
        // Sorted by name, as a country list is shown.
        return em.createQuery("SELECT c FROM CountryImpl c ORDER BY c.name", Country.class).getResultList();
    }

    @Override
    public Country findCountryByAbbreviation(String abbreviation) {
        // A result list is read instead of a single result, so having no match is not an error. A
        // null abbreviation compares as not equal to every row, so it also ends in null.
        List<Country> countries = em.createQuery("SELECT c FROM CountryImpl c WHERE c.abbreviation = :abbreviation", Country.class)
                .setParameter("abbreviation", abbreviation)
                .getResultList();
        // Example: an abbreviation with no matching row gives an empty list, and this returns
        // null. If several rows matched, the first one returned would be used.
        return CollectionUtils.isEmpty(countries) ? null : countries.get(0);
    }

    @Override
    public Country save(Country country) {
        return em.merge(country);
    }
}
