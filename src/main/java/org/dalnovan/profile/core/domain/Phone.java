package org.dalnovan.profile.core.domain;

import java.io.Serializable;

/**
 * Metadata and additional info that is specific to a customer phone number will be stored in a {@link Phone}.
 */
public interface Phone extends Serializable {

    /**
     * Returns this {@link Phone}'s unique Id.
     *
     * @return the Id
     */
    Long getId();

    /**
     * Sets this {@link Phone}'s unique Id.
     *
     * @param id
     */
    void setId(Long id);

    /**
     * Returns the iso regional representation of two-digit country code.
     *
     * @return the phone country code
     */
    String getCountryCode();

    /**
     * Sets the iso regional representation of two-digit country code.
     *
     * @param countryCode
     */
    void setCountryCode(String countryCode);

    /**
     * Returns the phone number as a {@code String}.
     *
     * @return the phone number
     */
    String getPhoneNumber();

    /**
     * Sets the phone number as a {@code String}.
     *
     * @param phoneNumber
     */
    void setPhoneNumber(String phoneNumber);

    /**
     * Returns this {@link Phone}'s extension.
     *
     * @return the phone extension
     */
    String getExtension();

    /**
     * Sets this {@link Phone}'s extension.
     *
     * @param extension
     */
    void setExtension(String extension);

    /**
     * Returns {@code true} if this {@link Phone} is the default one for the {@link Customer}.
     *
     * @return
     */
    boolean isDefault();

    /**
     * Sets if this {@link Phone} is the default one for the {@link Customer}.
     *
     * @param isDefault
     */
    void setDefault(boolean isDefault);

    /**
     * Return true if this is the current phone.
     *
     * @return the activity status
     */
    boolean isActive();

    /**
     * Sets the activity status.
     *
     * @param active
     */
    void setActive(boolean active);

    /**
     * Returns a complete phone number in the typical display format (country code + phone number).
     *
     * @return the phone number as a {@code String}
     */
    String getFullPhoneNumber();
}
