package org.dalnovan.profile.core.domain;

import java.io.Serializable;

/**
 * A postal address with its contact name, country and phones; read through AddressDTO.
 */
public interface Address extends Serializable {

    Long getId();

    String getAddressLine1();

    String getAddressLine2();

    String getAddressLine3();

    String getPostalCode();

    String getFullName();

    String getFirstName();

    String getLastName();

    String getEmailAddress();

    String getCity();

    String getCounty();

    String getIsoCountrySubdivision();

    String getStateProvinceRegion();

    /**
     * The country of the address, named by its ISO 3166-1 alpha-2 code; may be null.
     */
    Country getIsoCountryAlpha2();

    Phone getPhonePrimary();

    Phone getPhoneSecondary();

    boolean isDefault();
}
