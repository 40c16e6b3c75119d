package org.dalnovan.profile.core.domain;

import java.io.Serializable;

/**
 * A country, found by its ISO 3166-1 alpha-2 abbreviation.
 */
public interface Country extends Serializable {

    String getName();

    String getAbbreviation();
}
