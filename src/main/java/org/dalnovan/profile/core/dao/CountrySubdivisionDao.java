package org.dalnovan.profile.core.dao;

import java.util.List;

import org.dalnovan.profile.core.domain.CountrySubdivision;

/**
 * An interface used to retrieve country subdivisions.
 * 
 */
public interface CountrySubdivisionDao {
	
	/**
	 * Retrieves the country subdivisions for all countries.
	 * 
	 * @return the list of country subdivisions
	 */
	public List<CountrySubdivision> findSubdivisions();
	
	/**
	 * Retrieves the country subdivisions for the given country abbreviation.
	 * 
	 * @param countryAbbreviation
	 * @return the list of country subdivisions
	 */
	public List<CountrySubdivision> findSubdivisions(String countryAbbreviation);
	
	/**
	 * Retrieves the country subdivisions for the given country abbreviation and category.
	 * 
	 * @param countryAbbreviation
	 * @param category
	 * @return the list of country subdivisions
	 */
	public List<CountrySubdivision> findSubdivisionsByCountryAndCategory(String countryAbbreviation, String category);
	
	/**
	 * Retrieves a country subdivision for the given subdivision abbreviation.
	 * 
	 * @param subdivisionAbbreviation
	 * @return the country subdivision
	 */
	public CountrySubdivision findSubdivisionByAbbreviation(String subdivisionAbbreviation);
	
	/**
	 * Creates a CountrySubdivision object.  
	 * 
	 * @return created object
	 */
	public CountrySubdivision create();
	
	/**
	 * Saves a CountrySubdivision object.
	 * 
	 * @return the persisted entity
	 */
	CountrySubdivision save(CountrySubdivision state);
}
