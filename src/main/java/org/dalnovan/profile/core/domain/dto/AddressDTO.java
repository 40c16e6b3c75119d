/*
 * Holds address data as a flat, serializable value object with no persistence mapping of its own.
 * An instance starts either from the no-argument constructor, with every field null, or from the
 * constructor that reads an Address entity and feeds each value through the same with* chain. No
 * value is checked or validated on the way in, so whatever the caller or entity holds is stored as
 * it is. Changing a field means updating its with* method and the copying constructor together, or
 * the new field stays null after conversion.
 */
package org.dalnovan.profile.core.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.dalnovan.profile.core.domain.Address;

/**
 * Serializable copy of an Address. Only getters are generated, so values are set through the with*
 * methods, each of which returns this for chaining.
 */
@Getter
@NoArgsConstructor
public class AddressDTO implements Serializable {

    /**
     * Pins the serialization version, so Java serialization accepts streams from any build that
     * kept this value; it has to be changed by hand when fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null on an instance that was never filled, such as one made with the no-argument constructor
     * and no call to withId.
     */
    protected Long id;
    protected String addressLine1;
    protected String addressLine2;
    protected String addressLine3;
    protected String postalCode;
    /**
     * Kept beside firstName and lastName; the constructor copies all three on their own, so
     * nothing here keeps them consistent with one another.
     */
    protected String fullName;
    protected String firstName;
    protected String lastName;
    protected String emailAddress;
    protected String city;
    protected String county;
    protected String isoCountrySubdivision;
    protected String stateProvinceRegion;
    /**
     * Set from a string rather than a country object, so withIsoCountryAlpha2 accepts any text
     * without a format check.
     */
    protected String isoCountryAlpha2;
    /**
     * Holds the number text only, so two phones that differ just in country code or extension look
     * the same here.
     */
    protected String phonePrimary;
    protected String phoneSecondary;
    /**
     * Boxed, so it stays null when withDefault is never called.
     */
    protected Boolean isDefault;

    /**
     * Each with* method overwrites its field without a null check, so passing null clears a value
     * set earlier; the returned reference is this same object, not a copy.
     */
    public AddressDTO withId(final Long id) {
        this.id = id;
        return this;
    }

    public AddressDTO withAddressLine1(final String addressLine1) {
        this.addressLine1 = addressLine1;
        return this;
    }

    public AddressDTO withAddressLine2(final String addressLine2) {
        this.addressLine2 = addressLine2;
        return this;
    }

    public AddressDTO withAddressLine3(final String addressLine3) {
        this.addressLine3 = addressLine3;
        return this;
    }

    public AddressDTO withPostalCode(final String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public AddressDTO withFullName(final String fullName) {
        this.fullName = fullName;
        return this;
    }

    public AddressDTO withFirstName(final String firstName) {
        this.firstName = firstName;
        return this;
    }

    public AddressDTO withLastName(final String lastName) {
        this.lastName = lastName;
        return this;
    }

    public AddressDTO withEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
        return this;
    }

    public AddressDTO withCity(final String city) {
        this.city = city;
        return this;
    }

    public AddressDTO withCounty(final String county) {
        this.county = county;
        return this;
    }

    public AddressDTO withIsoCountrySubdivision(final String isoCountrySubdivision) {
        this.isoCountrySubdivision = isoCountrySubdivision;
        return this;
    }

    public AddressDTO withStateProvinceRegion(final String stateProvinceRegion) {
        this.stateProvinceRegion = stateProvinceRegion;
        return this;
    }

    public AddressDTO withIsoCountryAlpha2(final String isoCountryAlpha2) {
        this.isoCountryAlpha2 = isoCountryAlpha2;
        return this;
    }

    public AddressDTO withPhonePrimary(final String phonePrimary) {
        this.phonePrimary = phonePrimary;
        return this;
    }

    public AddressDTO withPhoneSecondary(final String phoneSecondary) {
        this.phoneSecondary = phoneSecondary;
        return this;
    }

    /**
     * Passing null leaves the flag unknown rather than false. Because the field is a boxed
     * Boolean, Lombok names its getter getIsDefault, and callers must check for null before
     * unboxing.
     */
    public AddressDTO withDefault(final Boolean isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    /**
     * Copies the entity field by field; the address itself must not be null.
     */
    public AddressDTO(final Address address) {
        // Country and phones become plain strings: the country's alpha-2 code and each phone's
        // number, with null kept where the entity has none. Phone country code and extension are
        // not copied.
        this.withId(address.getId())
            .withAddressLine1(address.getAddressLine1())
            .withAddressLine2(address.getAddressLine2())
            .withAddressLine3(address.getAddressLine3())
            .withPostalCode(address.getPostalCode())
            .withFullName(address.getFullName())
            .withFirstName(address.getFirstName())
            .withLastName(address.getLastName())
            .withEmailAddress(address.getEmailAddress())
            .withCity(address.getCity())
            .withCounty(address.getCounty())
            .withIsoCountrySubdivision(address.getIsoCountrySubdivision())
            .withStateProvinceRegion(address.getStateProvinceRegion())
            .withIsoCountryAlpha2(address.getIsoCountryAlpha2() != null ? address.getIsoCountryAlpha2().getAbbreviation() : null)
            .withPhonePrimary(address.getPhonePrimary() != null ? address.getPhonePrimary().getPhoneNumber() : null)
            .withPhoneSecondary(address.getPhoneSecondary() != null ? address.getPhoneSecondary().getPhoneNumber() : null)
            .withDefault(address.isDefault());
    }
}
