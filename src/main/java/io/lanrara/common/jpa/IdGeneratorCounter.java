package io.lanrara.common.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A row of the id counter table that {@link IdGeneratorListener} reads and advances; mapped so
 * that the schema holds the table.
 */
@Entity
@Table(name = "T_ID_GENERATOR")
public class IdGeneratorCounter {

    @Id
    @Column(name = "ID_NAME")
    protected String name;

    @Column(name = "ID_VAL")
    protected Long value;
}
