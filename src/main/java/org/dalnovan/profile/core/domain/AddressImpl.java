/*
 * JPA entity for T_ADDRESS behind the read-only Address interface. Its columns hold the address
 * lines, names, e-mail and region fields. The country and the two phones are many-to-one links to
 * CountryImpl and PhoneImpl rows. Only getters are defined, so the fields are filled when JPA
 * loads a row, or by code in this package or in subclasses. None of the links declares a cascade,
 * so a country or phone an address points to must already be persisted before the address is
 * saved.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The Address entity. Country and phones are references to their own rows.
 */
@Entity
@Table(name = "T_ADDRESS")
public class AddressImpl implements Address {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "AddressId", columnName = "ADDRESS_ID")
    protected Long id;

    @Column(name = "ADDRESS_LINE1")
    protected String addressLine1;

    @Column(name = "ADDRESS_LINE2")
    protected String addressLine2;

    @Column(name = "ADDRESS_LINE3")
    protected String addressLine3;

    @Column(name = "POSTAL_CODE")
    protected String postalCode;

    /**
     * This is its own column. Nothing here builds it from firstName and lastName, unlike
     * CustomerImpl.getFullName, so it can differ from them.
     */
    @Column(name = "FULL_NAME")
    protected String fullName;

    @Column(name = "FIRST_NAME")
    protected String firstName;

    @Column(name = "LAST_NAME")
    protected String lastName;

    @Column(name = "EMAIL_ADDRESS")
    protected String emailAddress;

    @Column(name = "CITY")
    protected String city;

    @Column(name = "COUNTY")
    protected String county;

    /**
     * Both this field and stateProvinceRegion are plain strings; neither one is a link to a
     * CountrySubdivision row.
     */
    @Column(name = "ISO_COUNTRY_SUB")
    protected String isoCountrySubdivision;

    @Column(name = "SUB_STATE_PROV_REG")
    protected String stateProvinceRegion;

    /**
     * Despite the field name, this holds the whole Country entity, joined by COUNTRY_ID. The
     * two-letter code itself is that country's getAbbreviation().
     */
    @ManyToOne(targetEntity = CountryImpl.class)
    @JoinColumn(name = "COUNTRY_ID")
    protected Country isoCountryAlpha2;

    /**
     * The primary and secondary phones are separate links to PhoneImpl with their own join
     * columns, and either one may be null.
     */
    @ManyToOne(targetEntity = PhoneImpl.class)
    @JoinColumn(name = "PHONE_PRIMARY_ID")
    protected Phone phonePrimary;

    @ManyToOne(targetEntity = PhoneImpl.class)
    @JoinColumn(name = "PHONE_SECONDARY_ID")
    protected Phone phoneSecondary;

    /**
     * A primitive, so a new instance is not the default address until JPA loads a true value.
     */
    @Column(name = "IS_DEFAULT")
    protected boolean isDefault;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getAddressLine1() {
        return addressLine1;
    }

    @Override
    public String getAddressLine2() {
        return addressLine2;
    }

    @Override
    public String getAddressLine3() {
        return addressLine3;
    }

    @Override
    public String getPostalCode() {
        return postalCode;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCounty() {
        return county;
    }

    @Override
    public String getIsoCountrySubdivision() {
        return isoCountrySubdivision;
    }

    @Override
    public String getStateProvinceRegion() {
        return stateProvinceRegion;
    }

    @Override
    public Country getIsoCountryAlpha2() {
        return isoCountryAlpha2;
    }

    @Override
    public Phone getPhonePrimary() {
        return phonePrimary;
    }

    @Override
    public Phone getPhoneSecondary() {
        return phoneSecondary;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }
}
