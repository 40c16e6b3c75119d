/*
 * Maps one phone record to the T_PHONE table. The record holds a country code, a number, an
 * extension and two flags, default and active. The accessors read and write the fields directly.
 * getFullPhoneNumber builds the display form from the stored country code and number.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

/**
 * The Phone entity.
 */
@Entity
@Table(name = "T_PHONE")
public class PhoneImpl implements Phone {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "PhoneId", columnName = "PHONE_ID")
    protected Long id;

    @Column(name = "COUNTRY_CODE")
    protected String countryCode;

    @Column(name = "PHONE_NUMBER")
    protected String phoneNumber;

    @Column(name = "EXTENSION")
    protected String extension;

    @Column(name = "IS_DEFAULT")
    protected boolean isDefault;

    /**
     * A new phone starts active. isDefault has no initializer, so it starts false.
     */
    @Column(name = "IS_ACTIVE")
    protected boolean isActive = true;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The boolean field isDefault is exposed through the name setDefault, matching isDefault()
     * above.
     */
    @Override
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void setActive(boolean active) {
        this.isActive = active;
    }

    /**
     * The country code, a space and the number; just the number when there is no country code.
     */
    @Override
    public String getFullPhoneNumber() {
        // isBlank treats null, empty and whitespace-only codes alike. For example, "82" with
        // "5551234" gives "82 5551234", while "  " with the same number gives "5551234".
        if (StringUtils.isBlank(countryCode)) {
            return phoneNumber;
        }
        return countryCode + " " + phoneNumber;
    }
}
