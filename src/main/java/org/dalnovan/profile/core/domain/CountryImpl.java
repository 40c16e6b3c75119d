/*
 * JPA entity for T_COUNTRY, holding a generated key, an abbreviation and a name. It exposes
 * getters only.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Country entity; the abbreviation is the ISO 3166-1 alpha-2 code CountryDao looks up.
 */
@Entity
@Table(name = "T_COUNTRY")
public class CountryImpl implements Country {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "CountryId", columnName = "COUNTRY_ID")
    protected Long id;

    /**
     * The unique flag is applied when the schema is generated from the mapping. It is what makes
     * the first match in CountryDaoImpl's lookup the only one.
     */
    @Column(name = "ABBREVIATION", unique = true)
    protected String abbreviation;

    @Column(name = "NAME")
    protected String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }
}
