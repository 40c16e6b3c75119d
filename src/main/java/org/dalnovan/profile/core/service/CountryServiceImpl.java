/*
 * Spring service, registered as blCountryService, that passes country lookups and saves straight
 * to the injected CountryDao. Only save opens a transaction, on rcmTransactionManager; the two
 * finders declare no transaction of their own.
 */
package org.dalnovan.profile.core.service;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.profile.core.dao.CountryDao;
import org.dalnovan.profile.core.domain.Country;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "blCountryService")
public class CountryServiceImpl implements CountryService {

    @Resource(name = "blCountryDao")
    protected CountryDao countryDao;

    @Override
    public List<Country> findCountries() {
        return countryDao.findCountries();
    }

    @Override
    public Country findCountryByAbbreviation(final String abbreviation) {
        return countryDao.findCountryByAbbreviation(abbreviation);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Country save(final Country country) {
        return countryDao.save(country);
    }
}
